/*
 * Shows a paged list of orders filtered by a status tab, fetching each page through
 * ApponintmentDataTool and feeding the list behind OrderAdapter. Picking a tab sets stype and
 * restarts from page 1, and so do pull-to-refresh, resume and becoming unhidden, while load-more
 * steps mPage forward. Every reply passes through getOrderList, which either fills the list via
 * initListData or rolls mPage back, then stops both spinners. mPage and stype are shared state
 * read by each request, so they must be set before getOrderList is called.
 */
package com.cybebex.bixin.module.order.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.module.order.adapter.OrderAdapter
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool
import com.cybebex.bixin.module.self.act.TechOrderDetailAct
import com.cybebex.bixin.module.shop.model.OrderResult
import com.cybebex.bixin.net.VolleyCallBack
import kotlinx.android.synthetic.main.fra_appointment.*

class OrderFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, OrderAdapter.NotifyData {

    // Backs the adapter; item clicks index into it by adapter position, so it must hold the same
    // rows the adapter shows.
    private val orderBeanArrayList = mutableListOf<OrderResult.DataBean.OrderListBean>()

    private var orderAdapter = OrderAdapter(R.layout.item_order_list_new, orderBeanArrayList)

    // Number of the last page requested, starting at 1; load-more raises it before asking and a
    // failed or refused reply lowers it back.
    private var mPage = 1

    // Tab labels in display order; each label's index is the position matched in onTabSelected, so
    // reordering here changes which stype each tab sends.
    var orderStatuses:Array<String> = arrayOf("全部","预约中","已付款","已完成","售后订单")

    // Status filter sent with every request; it starts as the all-orders value to match tab 0.
    private var stype = "order_all"

    override fun initViews() {
        setTitleMiddleText("订单")
        hideLeftButton()
        ConfigServerInterface.isOrder = true
        orderAdapter.notifyData = this
        // initListener runs first so the tab listener is already attached when the first tab is
        // added as selected, which fires onTabSelected and loads page 1.
        initListener()
        addTabLayoutData()
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setEnableRefresh(true)
        // Load-more stays off while the rows do not fill the screen, so a short first page does
        // not trigger a second request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        lv_content.layoutManager = LinearLayoutManager(this@OrderFragment.activity)
        lv_content.adapter = orderAdapter
        orderAdapter.run {
            // i is the adapter position, used directly as an index into the shared list.
            setOnItemClickListener { _, _, i ->
                val result = orderBeanArrayList[i]
                val intent = Intent(this@OrderFragment.activity, TechOrderDetailAct::class.java)
                intent.putExtra(TechOrderDetailAct.ID, result.id)
                intent.putExtra(TechOrderDetailAct.ORDERNO, result.id)
                intent.putExtra(TechOrderDetailAct.STATUS, result.status)
                intent.putExtra("shopAddressId", result.shop_address_id)
                this@OrderFragment.activity!!.startActivity(intent)
            }
        }
        /** 订单状态菜单切换事件*/
        order_menu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Restores the unselected look that addTabLayoutData also gives tabs after the first;
            // the two styles must be kept in step.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val customView: View = tab.customView!!
                    val textView = customView.findViewById<TextView>(R.id.service_menu_item)
                    val checkTagTxt = customView.findViewById<View>(R.id.check_tag)
                    textView.textSize = 13f
                    textView.setTextColor(Color.parseColor("#333333"))
                    checkTagTxt.visibility = View.INVISIBLE
                    textView?.paint?.isFakeBoldText = false
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val customView: View = tab.customView!!
                    val textView = customView.findViewById<TextView>(R.id.service_menu_item)
                    val checkTagTxt = customView.findViewById<View>(R.id.check_tag)
                    textView.textSize = 13f
                    textView.setTextColor(Color.BLACK)
                    checkTagTxt.visibility = View.VISIBLE
                    checkTagTxt.setBackgroundColor(ContextCompat.getColor(this@OrderFragment.activity!!, R.color.heliotrope))
                    textView?.paint?.isFakeBoldText = true
                }
                // Clearing and notifying before the request empties the screen at once, so orders
                // of the previous status never show under the new tab.
                orderBeanArrayList.clear()
                // Example: the tab at position 2 sends order_pay; any position beyond 4 falls back
                // to order_all.
                stype = when(tab.position){
                    0-> "order_all"
                    1-> "order_new"
                    2->"order_pay"
                    3->"order_success"
                    4->"order_complaint"
                    else->"order_all"
                }
                mPage = 1
                orderAdapter.notifyDataSetChanged()
                getOrderList(mPage, false)
            }

        })
        pay_order.setOnClickListener {
            // Posts 0 on the GotoHome channel; what happens next is up to that channel's
            // observers.
            LiveEventBus.get<Int>("GotoHome").post(0)
        }
    }


    // Asks for 10 rows of the given page under the current stype; isLoadMore decides whether rows
    // are appended or replace the list, and whether mPage is rolled back. Example: with page 2
    // shown, load-more asks for page 3; if that fails mPage returns to 2, so the next pull asks
    // for page 3 again.
    private fun getOrderList(page: Int, isLoadMore: Boolean) {
        ApponintmentDataTool.getInstance()
                .getOrderList(true, this.activity, "10",
                        page.toString() + "", stype, object : VolleyCallBack<OrderResult> {
                    override fun loadSucceed(result: OrderResult) {
                        // The view is gone when the screen was left before the answer came.
                        if (view == null) return
                        if (result.isSucc) {
                            initListData(result.data.order_list, isLoadMore)
                        } else if (isLoadMore) {
                            // A refused load-more asks for the same page again next time.
                            mPage--
                        }
                        refreshSetting()
                    }

                    override fun loadFailed(error: VolleyError) {
                        if (view == null) return
                        if (isLoadMore) mPage--
                        refreshSetting()
                    }
                })
    }

    // Stops both spinners whichever one started the request, since one callback serves refresh and
    // load-more alike.
    private fun refreshSetting() {
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
    }

    private fun initListData(order_list: List<OrderResult.DataBean.OrderListBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            // A first page replaces everything, so a refresh never keeps rows from an earlier
            // load.
            orderAdapter.replaceData(order_list)
        } else {
            orderBeanArrayList.addAll(order_list)
        }
        orderAdapter.notifyDataSetChanged()

        // The empty view follows the adapter's data after the update, so an empty first page shows
        // it and any non-empty result hides it.
        if (orderAdapter.data.isEmpty()) {
            order_empty.visibility = View.VISIBLE
        } else {
            order_empty.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // isVisible is false while the fragment is hidden, so a hidden fragment does not fetch on
        // resume; onHiddenChanged loads it once it is shown.
        if (isVisible) {
            refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }
    /*
    * 添加标题菜单数据
    * */
    private fun addTabLayoutData() {
        val inflater = LayoutInflater.from(this.activity)
        var tab: TabLayout.Tab? = null
        for ((i, value) in orderStatuses.withIndex()) {
            val view = inflater.inflate(R.layout.service_menu_item_adapter_model, null)
            val textView = view.findViewById<TextView>(R.id.service_menu_item)
            textView.text = value
            tab = order_menu.newTab()
            tab.customView = view
            // Only the first tab starts selected and styled as such; the others get the unselected
            // style.
            if (i == 0) {
                val checkTagTxt = view.findViewById<View>(R.id.check_tag)
                textView.textSize = 13f
                textView.setTextColor(Color.BLACK)
                checkTagTxt.visibility = View.VISIBLE
                checkTagTxt.setBackgroundColor(ContextCompat.getColor(this.activity!!, R.color.heliotrope))
                textView?.paint?.isFakeBoldText = true
                order_menu.addTab(tab, true)
            }else{
                val checkTagTxt = view.findViewById<View>(R.id.check_tag)
                textView.textSize = 13f
                textView.setTextColor(Color.parseColor("#333333"))
                checkTagTxt.visibility = View.INVISIBLE
                textView?.paint?.isFakeBoldText = false
                order_menu.addTab(tab)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number moves before the request; getOrderList moves it back on a failed or
        // refused reply.
        mPage++
        getOrderList(mPage, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getOrderList(mPage, false)
    }

    // Shared by onResume and onHiddenChanged; always restarts from page 1 with the current tab's
    // stype.
    override fun refreshData() {
        mPage = 1
        getOrderList(mPage, false)
    }

    // BaseFragment inflates this layout; the synthetic view references such as mRefreshLayout and
    // order_menu come from it.
    override fun getChildInflateLayout(): Int = R.layout.fra_appointment
}
