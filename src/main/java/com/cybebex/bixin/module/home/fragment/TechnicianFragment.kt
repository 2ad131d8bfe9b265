/*
 * Shows a paged, pull-to-refresh list of technicians, with a sort popup and a filter popup that
 * change the query and reload the list from page 1. getServiceData sends the stored city and
 * coordinates, the filter strings auth and label, sort and page to TechnicianDataTool. Its
 * callback either replaces the list or appends to it. Filter options are fetched once into
 * filtrateAuthData and filtrateFuwuData. The filter adapter and itemClick toggle each entry's show
 * flag, and filtrateSuccess turns the flagged ids into comma-joined strings. onRefresh and
 * onLoadMore own the page counter, and a failed load-more undoes the increment.
 */
package com.cybebex.bixin.module.home.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.home.adapter.ItemClickListener
import com.cybebex.bixin.module.home.adapter.NearTechnicianAdapter
import com.cybebex.bixin.module.home.adapter.ServiceFiltratePopModelAdapter
import com.cybebex.bixin.module.home.adapter.ServiceSortPopModelAdapter
import com.cybebex.bixin.module.home.adapter.decoration.FiltrateDecoration
import com.cybebex.bixin.module.home.bean.ServiceFiltrateBean
import com.cybebex.bixin.module.shop.model.TestCouponBean
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.TechnicianListBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.widget.AndroidFiltratePopWindows
import com.cybebex.bixin.widget.AndroidNougatPopWindows
import kotlinx.android.synthetic.main.service_fragment_model.*

class TechnicianFragment : BaseFragment() ,ItemClickListener, OnRefreshListener,
    OnLoadMoreListener {
    // Sort labels shown in the sort popup; the first starts selected, and a row's index becomes
    // the sort code sent to the server.
    private var sortDataList: MutableList<TestCouponBean> = mutableListOf(
        TestCouponBean(true, "综合排序"),
        TestCouponBean(false, "销量最高"),
        TestCouponBean(false, "离我最近"),
        TestCouponBean(false, "好评优先")
    )
    // sort, auth and label start empty and are sent as-is with every list request until the user
    // picks a sort or confirms filters.
    private var sort: String = ""
    private var auth: String = ""
    private var label: String = ""
    private var page = 1
    // Each flag records whether its popup should be open and is flipped on every press of its
    // button.
    var sortPopIsShow: Boolean = false
    var filtratePopIsShow: Boolean = false
    // Stay null until getServiceFiltrateData succeeds; each entry's show flag is the filter
    // selection, shared between the popup adapter and this fragment.
    var filtrateAuthData: List<ServiceFiltrateBean.AuthBean>? = null
    var filtrateFuwuData: List<ServiceFiltrateBean.FuwuBean>? = null
    var filtrateAdapter: ServiceFiltratePopModelAdapter? = null
    var adapter: ServiceFiltratePopModelAdapter? = null
    var sortPop: AndroidNougatPopWindows = AndroidNougatPopWindows(activity)
    var filtratePop: AndroidFiltratePopWindows = AndroidFiltratePopWindows(activity)
    private var dataList: MutableList<TechnicianListBean.DataBean> = ArrayList()
    private var technicianAdapter: NearTechnicianAdapter? = NearTechnicianAdapter(R.layout.near_technician_layout, dataList)
    override fun initViews() {
        getServiceFiltrateData()
        getServiceData(false)
        // The observer is tied to this fragment's lifecycle; autoRefresh starts a refresh that
        // reaches onRefresh through the listener set in onViewCreated.
        LiveEventBus.get("autoFresh",Int::class.java).observe(this, Observer {
            technician_fresh?.autoRefresh()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        service_sort.setOnClickListener {
            showServiceSortPop()
        }
        service_filtrate.setOnClickListener {
            showServiceFiltratePop()
        }
        technician_fresh.setOnRefreshListener(this)
        technician_fresh.setOnLoadMoreListener(this)
        technician_fresh.setEnableRefresh(true)
        technician_fresh.setEnableLoadMore(true)
        // Load-more is offered only once the list is taller than the screen.
        technician_fresh.setEnableLoadMoreWhenContentNotFull(false)
        technician_recycler.layoutManager = LinearLayoutManager(activity)
        technician_recycler.adapter = technicianAdapter
        technicianAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, TechnicianDetailsAty::class.java)
            // position indexes dataList, whose shop_address_id is passed to the details screen
            // under the key "shopAddressId".
            intent.putExtra("shopAddressId", dataList[position].shop_address_id)
            activity!!.startActivity(intent)
        }
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.service_fragment_model
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again the list restarts at page 1 with the
        // current sort and filters.
        if (!hidden) {
            page = 1
            getServiceData(false)
        }
    }

    /**
     * 展示服务排序PopWindow
     */
    private fun showServiceSortPop() {
        // Closes the filter popup first so the two popups never overlap.
        if (filtratePopIsShow) {
            drop_down_image_icon2.rotation = 0F
            filtratePop.dismiss()
        }
        sortPopIsShow = !sortPopIsShow
        // A new content view and adapter are built on every press; the selection survives because
        // it lives in the sortDataList field.
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.service_sort_pop_model, null)
        val serviceSortList = inflate.findViewById<RecyclerView>(R.id.service_sort_list)
        sortPop.width = WindowManager.LayoutParams.MATCH_PARENT
        sortPop.height = WindowManager.LayoutParams.MATCH_PARENT
        //自定义布局
        sortPop.contentView = inflate
        sortPop.setBackgroundDrawable(null)
        serviceSortList.layoutManager = LinearLayoutManager(activity)
        val serviceSortPopModelAdapter =
            ServiceSortPopModelAdapter(R.layout.service_sort_item, sortDataList)
        serviceSortList.adapter = serviceSortPopModelAdapter
        sortPop.isOutsideTouchable = true
        if (sortPopIsShow) {
            sortPop.showAsDropDown(service_filtrate)
            drop_down_image_icon.rotation = 180F
            serviceSortPopModelAdapter.setOnItemClickListener { adapter, view, position ->
                for (index in sortDataList.indices) {
                    val testCouponBean = sortDataList[index]
                    // Only the tapped row stays marked; every other row is cleared, so exactly one
                    // sort is selected.
                    testCouponBean.isShow = index == position
                }
                adapter.notifyDataSetChanged()
                // Positions 0 to 3 map to the codes "0" to "3"; any other position keeps the
                // previous code, e.g. tapping row 2 sets sort to "2".
                sort = when (position) {
                    0 -> "0"
                    1 -> "1"
                    2 -> "2"
                    3 -> "3"
                    else -> sort
                }

                if (sortPop.isShowing) {
                    sortPop.dismiss()
                }
                drop_down_image_icon.rotation = 0F
                service_sort_text.text = sortDataList[position].title
                service_sort_text.setTextColor(Color.parseColor("#6B46FF"))
                // onRefresh resets page to 1 and reloads with the new sort.
                onRefresh(technician_fresh)
            }
        } else {
            if (sortPop.isShowing) {
                sortPop.dismiss()
            }
            drop_down_image_icon.rotation = 0F
        }
    }


    private fun showServiceFiltratePop() {
        // Closes an open sort popup so only the filter popup is shown.
        if (sortPopIsShow) {
            sortPop.dismiss()
            drop_down_image_icon.rotation = 0F
        }
        filtratePopIsShow = !filtratePopIsShow
        filtratePop.width = WindowManager.LayoutParams.MATCH_PARENT
        filtratePop.height = WindowManager.LayoutParams.MATCH_PARENT
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.service_filtrate_pop_model, null)
        filtratePop.contentView = inflate
        val serviceFiltrateOver = inflate.findViewById<TextView>(R.id.service_filtrate_over)
        val serviceFiltrateReSet = inflate.findViewById<TextView>(R.id.service_filtrate_reset)
        // The confirm button applies the selection, closes the popup and turns the arrow back.
        serviceFiltrateOver.setOnClickListener {
            filtrateSuccess()
            filtratePop.dismiss()
            drop_down_image_icon2.rotation = 0F
        }
        serviceFiltrateReSet.setOnClickListener { filtrateReSet() }
        val serviceFiltrateList = inflate.findViewById<RecyclerView>(R.id.service_filtrate_list)
        serviceFiltrateList.layoutManager = LinearLayoutManager(activity)
        serviceFiltrateList.addItemDecoration(FiltrateDecoration(activity as Context))
        filtrateAdapter =
            ServiceFiltratePopModelAdapter(context, filtrateAuthData, filtrateFuwuData)
        filtrateAdapter!!.setItemClicked(this)
        serviceFiltrateList.adapter = filtrateAdapter!!
        filtratePop.isOutsideTouchable = true
        filtratePop.setBackgroundDrawable(null)
        if (filtratePopIsShow) {
            filtratePop.showAsDropDown(service_filtrate)
            drop_down_image_icon2.rotation = 180F
        } else {
            if (filtratePop.isShowing) {
                filtratePop.dismiss()
            }
            drop_down_image_icon2.rotation = 0F
        }
    }

    // Joins the ids of every flagged auth entry into auth and every flagged fuwu entry into label,
    // then reloads from page 1.
    private fun filtrateSuccess() {
        val auth: StringBuilder = StringBuilder()
        val label: StringBuilder = StringBuilder()
        if (filtrateAuthData != null) {
            if (filtrateAuthData!!.size > 0) {
                for (i in 0 until filtrateAuthData!!.size) {
                    val show = filtrateAuthData!![i].show
                    if (show) {
                        auth.append(filtrateAuthData!![i].id).append(",")
                    }
                }
            }
        }
        // Drops the trailing comma, e.g. flagged ids 3 and 7 give "3,7," and then "3,7"; with
        // nothing flagged the string stays empty.
        if (auth.isNotEmpty()) auth.deleteCharAt(auth.length - 1)

        if (filtrateFuwuData != null) {
            if (filtrateFuwuData!!.size > 0) {
                for (i in 0 until filtrateFuwuData!!.size) {
                    val show = filtrateFuwuData!![i].show
                    if (show) {
                        label.append(filtrateFuwuData!![i].id).append(",")
                    }
                }
            }
        }
        if (label.isNotEmpty()) label.deleteCharAt(label.length - 1)

        this.auth = auth.toString()
        this.label = label.toString()
        // The filter label is black when no filter is set and highlighted when either string is
        // non-empty.
        filtrate_text.setTextColor(if (this.auth.isEmpty() && this.label.isEmpty()) Color.BLACK else Color.parseColor(
            "#6B46FF"
        ))
        onRefresh(technician_fresh)
    }

    // Clears every flag in the popup only; the auth and label sent to the server keep their old
    // values until the confirm button runs filtrateSuccess.
    private fun filtrateReSet() {
        if (filtrateAuthData != null) {
            if (filtrateAuthData!!.size > 0) {
                for (i in 0 until filtrateAuthData!!.size) {
                    filtrateAuthData!![i].show = false
                }
            }
        }
        if (filtrateFuwuData != null) {
            if (filtrateFuwuData!!.size > 0) {
                for (i in 0 until filtrateFuwuData!!.size) {
                    val show = filtrateFuwuData!![i].show
                    if (show) {
                        filtrateFuwuData!![i].show = false
                    }
                }
            }
        }
        filtrateAdapter!!.notifyDataSetChanged()
    }

    // Type "1" toggles an auth entry and "2" a fuwu entry, with position indexing that list; any
    // other type only redraws the adapter.
    override fun itemClick(type: String?, position: Int?) {
        if (type == "1") {
            filtrateAuthData!![position!!].show = !filtrateAuthData!![position].show
        } else if (type == "2") {
            filtrateFuwuData!![position!!].show = !filtrateFuwuData!![position].show
        }
        filtrateAdapter?.notifyDataSetChanged()
        filtrateAdapter?.notifyData()
    }

    private fun getServiceData(isLoadMore: Boolean) {
        // City, latitude and longitude come from preferences, falling back to the given defaults
        // when nothing is stored.
        TechnicianDataTool.getInstance().getTechnicianList(true,context, PreferenceHelper.getString("city","北京市"),
            PreferenceHelper.getString("latitude","40.22077"),
            PreferenceHelper.getString("longitude","116.23128"),
            auth,
            label,
            sort,
            page.toString(),object:VolleyCallBack<TechnicianListBean>{
                override fun loadSucceed(result: TechnicianListBean?) {
                    // The view is gone when the screen was left before the answer came.
                    if (view == null) return
                    // Only result 1 changes the list; any other value leaves the rows as they
                    // were, but the refresh and load-more indicators are still finished.
                    if (result!!.result==1){

                        // A load-more appends the next page after the current rows, while a
                        // refresh or filter change replaces all rows with page 1.
                        if (isLoadMore){
                            dataList.addAll(result.data)
                        }else{
                            technicianAdapter!!.replaceData(result.data)
                        }
                    }
                    technicianAdapter!!.notifyDataSetChanged()
                    technician_fresh.finishLoadMore()
                    technician_fresh.finishRefresh()
                }

                override fun loadFailed(error: VolleyError?) {
                    if (view == null) return
                    // A failed load-more asks for the same page again next time.
                    if (isLoadMore) page -= 1
                    technician_fresh.finishLoadMore()
                    technician_fresh.finishRefresh()
                }
            })
    }

    /**
     * 获取服务筛选数据
     */
    private fun getServiceFiltrateData() {
        TechnicianDataTool.getInstance().getServiceFiltrate(context,object:
            VolleyCallBack<ServiceFiltrateBean> {
            override fun loadSucceed(result: ServiceFiltrateBean?) {
                // A null result leaves both option lists null.
                filtrateAuthData = result?.auth
                filtrateFuwuData = result?.fuwu
                filtrateAdapter?.addDatat(filtrateAuthData, filtrateFuwuData)
            }

            // A failure is ignored, so the filter popup stays empty until the lists are loaded.
            override fun loadFailed(error: VolleyError?) {
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Any refresh starts again from the first page and replaces the whole list.
        page = 1
        getServiceData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, and loadFailed rolls it back if the request
        // fails.
        page += 1
        getServiceData(true)
    }
}
