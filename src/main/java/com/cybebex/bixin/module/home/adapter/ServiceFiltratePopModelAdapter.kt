/*
 * Drives a two-row filter popup. Row 0 holds a merchant grid built from authData, and row 1 holds
 * a service grid built from fuwuData. Each row wraps a nested three-column RecyclerView, and every
 * bind gives it a fresh child adapter that receives the shared itemClicked listener, so
 * setItemClicked must be called before the rows first bind. addDatat swaps both lists and rebinds
 * the rows, while notifyData only refreshes the existing child adapters, which suits a selection
 * change within the same lists.
 */
package com.cybebex.bixin.module.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cybebex.bixin.R
import com.cybebex.bixin.module.home.adapter.decoration.GridItemDecoration
import com.cybebex.bixin.module.home.bean.ServiceFiltrateBean

class ServiceFiltratePopModelAdapter(
    context: Context?,
    authData: List<ServiceFiltrateBean.AuthBean>?,
    fuwuData: List<ServiceFiltrateBean.FuwuBean>?
) :
    RecyclerView.Adapter<ServiceFiltratePopModelAdapter.BaseViewHolder>() {
    /**
     * These three fields are filled from the constructor parameters by the init block at the end
     * of the class.
     */
    private var authData: List<ServiceFiltrateBean.AuthBean>?
    private var fuwuData: List<ServiceFiltrateBean.FuwuBean>?
    var context: Context?
    private val MERCHANT = 1001
    private val SERVICE = 1002
    private var itemClicked: ItemClickListener? = null
    /**
     * notifyDataSetChanged rebinds both rows, and that rebind builds new child adapters from the
     * new lists, so the grids show the replaced data.
     */
    public fun addDatat(
        auth: List<ServiceFiltrateBean.AuthBean>?,
        fuwu: List<ServiceFiltrateBean.FuwuBean>?
    ) {
        this.authData = auth
        this.fuwuData = fuwu
        notifyDataSetChanged()
    }

    open class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {}
    /**
     * getItemCount is fixed at 2, so in practice only positions 0 and 1 reach this method.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return MERCHANT
        } else if (position == 1) {
            return SERVICE
        }
        return super.getItemViewType(position)
    }

    /**
     * Each layout is inflated against parent with attachToRoot false, so it takes its layout
     * params from the RecyclerView without being added to it here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View? = null
        var convertView: View
        //商户类型
        if (viewType == MERCHANT) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.filtrate_merchant, parent, false)
            return MerchantViewHolder(convertView)
        }
        //服务类型
        if (viewType == SERVICE) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.filtrate_service, parent, false)
            return ServiceViewHolder(convertView)
        }
        return BaseViewHolder(view)
    }

    /**
     * These hold the child adapters made by the latest bind, and notifyData works through them.
     */
    var merchantAdapter: FiltrateGridListAdapter? = null
    var serviceAdapter: FiltrateGridListAdapter2? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // A new child adapter is made on every bind, so the grid always reflects the current
        // authData; itemClicked must already be set, or the !! throws.
        if (holder is MerchantViewHolder) {
            merchantAdapter = FiltrateGridListAdapter(context, authData)
            merchantAdapter!!.setItemClicked(itemClicked!!)
            holder.recyclerView?.adapter = merchantAdapter
        }

        if (holder is ServiceViewHolder) {
            serviceAdapter = FiltrateGridListAdapter2(context, fuwuData)
            serviceAdapter!!.setItemClicked(itemClicked!!)
            holder.recyclerView?.adapter = serviceAdapter
        }

    }

    fun setItemClicked(listener: ItemClickListener?) {
        itemClicked = listener
    }

    /**
     * Refreshes the grids in place without making new adapters; a row that has not been bound yet
     * has a null adapter, and the call skips it.
     */
    fun notifyData() {
        merchantAdapter?.notifyDataSetChanged()
        serviceAdapter?.notifyDataSetChanged()
    }
    /**
     * The init block sets up the nested grid once for each holder, with three vertical columns and
     * spacing from cp_grid_item_space. Adding the decoration here rather than in onBindViewHolder
     * stops the spacing from stacking on every rebind.
     */
    class MerchantViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recyclerView1)
            recyclerView!!.setHasFixedSize(true) // 如果Item够简单，高度是确定的，打开FixSize将提高性能
            recyclerView!!.setLayoutManager(
                GridLayoutManager(
                    itemView.context,
                    3,
                    RecyclerView.VERTICAL,
                    false
                )
            )
            val space =
                itemView.context.resources.getDimensionPixelSize(R.dimen.cp_grid_item_space)
            recyclerView!!.addItemDecoration(GridItemDecoration(3, space))
        }
    }

    /**
     * This works the same as MerchantViewHolder but looks up recyclerView2 in the service layout.
     */
    class ServiceViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recyclerView2)
            recyclerView!!.setHasFixedSize(true) // 如果Item够简单，高度是确定的，打开FixSize将提高性能
            recyclerView!!.setLayoutManager(
                GridLayoutManager(
                    itemView.context,
                    3,
                    RecyclerView.VERTICAL,
                    false
                )
            )
            val space =
                itemView.context.resources.getDimensionPixelSize(R.dimen.cp_grid_item_space)
            recyclerView!!.addItemDecoration(GridItemDecoration(3, space))
        }
    }

    /**
     * Both rows are always present, whether the lists are null or empty.
     */
    override fun getItemCount(): Int {
        return 2
    }

    init {
        this.authData = authData
        this.fuwuData = fuwuData
        this.context = context
    }
}
