/*
 * Lists system or order messages, chosen by the op value, which comes from the launching intent
 * or, after recreation, from the saved state. getList fetches pages and appends them to itemList,
 * which the adapter displays. Only load-more is enabled, so page moves forward and is stepped back
 * only when a load-more fails or is refused. A first page with no data shows the empty-message
 * view, and a later one shows the no-more-data footer.
 */
package com.cybebex.bixin.module.home.act

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.home.adapter.StytemMsgListAdapter
import com.cybebex.bixin.module.home.bean.StytemMsgListReulst
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.net.VolleyCallBack

class SystemOrderListActivity:BaseActivity(),OnLoadMoreListener{

    private val itemList: MutableList<StytemMsgListReulst.DataBeanX.DataBean> = ArrayList()
    private var stytemOrderListAdapter: StytemMsgListAdapter? = null
    private var page = 1
    /**
     * "1" selects the system-message title and any other value the order-message title; op is also
     * sent with the request and handed to the adapter.
     */
    private var op = ""
    /**
     * Set by onLoadMore and cleared only in loadFailed, so after one load-more it stays true
     * through later successes.
     */
    private var isLoad = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // op must be set before getList, which sends it; the !! throws if neither the intent extra
        // nor the saved value holds it.
        op= if (savedInstanceState==null) {
            intent.getStringExtra("op")!!
        }else{
            savedInstanceState.getString("op")!!
        }
        getList()
        super.onCreate(savedInstanceState)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("op",op)
    }

    override fun initViews() {
         if (op == "1"){
             setTitleMiddleText("系统消息")
         }else{
             setTitleMiddleText("订单消息")
         }
        findViewById<RecyclerView>(R.id.rv_stytem_order).layoutManager=LinearLayoutManager(this)
        // Built in initViews, which is why the field is nullable and the callback updates the
        // adapter through a safe call.
        stytemOrderListAdapter = StytemMsgListAdapter(R.layout.item_stytem_order, itemList, op)
        (stytemOrderListAdapter as StytemMsgListAdapter).openLoadAnimation(3)
        findViewById<RecyclerView>(R.id.rv_stytem_order).adapter=stytemOrderListAdapter
        findViewById<SmartRefreshLayout>(R.id.msg_fresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.msg_fresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.msg_fresh).setOnLoadMoreListener(this)

    }

    private fun getList(){
        SelfDataTool.getInstance()
            .msgDetailsList(
                true,
                this,
                op, page.toString(),
                object : VolleyCallBack<StytemMsgListReulst> {
                    override fun loadSucceed(result: StytemMsgListReulst) {
                        if (result.result==1) {
                            // A null inner list means no more rows; a non-null list is appended
                            // even when empty, and the footer finishes normally.
                            if (result.data.data != null) {
                                findViewById<LinearLayout>(R.id.empty_message).visibility = View.GONE
                                itemList.addAll(result.data.data)
                                stytemOrderListAdapter?.notifyDataSetChanged()
                                findViewById<SmartRefreshLayout>(R.id.msg_fresh).finishLoadMore()
                            }else{
                                findViewById<SmartRefreshLayout>(R.id.msg_fresh).finishLoadMoreWithNoMoreData()
                                // Example: if page 1 returns null, the empty view appears; if page
                                // 3 returns null, only the footer changes.
                                if (page == 1) {
                                    findViewById<LinearLayout>(R.id.empty_message).visibility = View.VISIBLE
                                }
                                findViewById<SmartRefreshLayout>(R.id.msg_fresh).finishLoadMore()
                            }
                        } else {
                            // A refused load-more stops its footer and asks for the same page again.
                            if (isLoad) page--
                            findViewById<SmartRefreshLayout>(R.id.msg_fresh).finishLoadMore()
                        }
                    }
                    override fun loadFailed(error: VolleyError) {
                        // Example: a load-more to page 4 that fails sets page back to 3, so the
                        // next load-more asks for page 4 again.
                        if (isLoad) page--
                        isLoad = false
                        findViewById<SmartRefreshLayout>(R.id.msg_fresh).finishLoadMore()
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoad = true
        page++
        getList()
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_stytem_order_list
    }

}
