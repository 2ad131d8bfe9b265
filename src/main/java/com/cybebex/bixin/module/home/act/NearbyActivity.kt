/*
 * Shows a paged list of nearby technicians, fetched with the city and coordinates kept in
 * preferences, inside a layout that supports pull-to-refresh and load-more. The refresh, load-more
 * and callback paths share the page counter and dataList: onRefresh resets both, onLoadMore
 * advances the page, and getServiceData's callback appends rows and stops the indicators. Tapping
 * a row opens TechnicianDetailsAty with that row's shop address id, and an "autoFresh" event
 * starts a refresh.
 */
package com.cybebex.bixin.module.home.act

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.home.adapter.NearTechnicianAdapter
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.TechnicianListBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.PreferenceHelper

class NearbyActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener
{
    override fun initViews() {
        setTitleMiddleText("附近技师")
        findViewById<SmartRefreshLayout>(R.id.near_fresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.near_fresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.near_fresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.near_fresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.near_fresh).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<RecyclerView>(R.id.nearby_recycler).layoutManager = LinearLayoutManager(this@NearbyActivity)
        findViewById<RecyclerView>(R.id.nearby_recycler).adapter = technicianAdapter
        // The click position indexes dataList directly, so the rows must stay in the same order as
        // that list.
        technicianAdapter.setOnItemClickListener { _, view, position ->
            val intent = Intent(this@NearbyActivity, TechnicianDetailsAty::class.java)
            intent.putExtra("shopAddressId", dataList[position].shop_address_id)
            startActivity(intent)

        }
        // The first fetch passes loadMore false, so an empty first page adds nothing and never
        // shows the no-more-data footer.
        getServiceData(false)
        // autoRefresh plays the refresh animation and leads to onRefresh, which reloads from page
        // 1; the posted Int value is ignored.
        LiveEventBus.get("autoFresh", Int::class.java).observe(this) {
            findViewById<SmartRefreshLayout>(R.id.near_fresh).autoRefresh()
        }
    }




    // One-based page number sent with each request; onLoadMore raises it before fetching, and a
    // failed load-more lowers it back.
    private var page = 1
    private var dataList: MutableList<TechnicianListBean.DataBean> = ArrayList()
    // Declared after dataList because this initializer reads it; the adapter is built with the
    // same list that the callback fills.
    private var technicianAdapter: NearTechnicianAdapter = NearTechnicianAdapter(R.layout.near_technician_layout, dataList)
    private fun getServiceData(loadMore: Boolean) {
        // Missing preferences fall back to the literal city and coordinates; these values and the
        // page go out as strings.
        TechnicianDataTool.getInstance().getNearTechnicianList(true, context, PreferenceHelper.getString("city", "北京市"), PreferenceHelper.getString("latitude", "40.22077"), PreferenceHelper.getString("longitude", "116.23128"), "2", page.toString(), object : VolleyCallBack<TechnicianListBean?> {
            override fun loadSucceed(result: TechnicianListBean?) {
                if (result == null) {
                    throw NullPointerException()
                }
                if (result.result == 1) {
                    // Example: a load-more for page 3 that returns no rows shows the no-more-data
                    // footer and leaves page at 3, while the same empty result on a refresh just
                    // appends nothing.
                    if ((result.data == null || result.data.isEmpty()) && loadMore) {
                        findViewById<SmartRefreshLayout>(R.id.near_fresh).finishLoadMoreWithNoMoreData()
                    } else {
                        dataList.addAll(result.data ?: emptyList())
                    }
                    technicianAdapter.notifyDataSetChanged()
                }
                // Both indicators are finished on every success path, so whichever of refresh or
                // load-more started the request stops.
                findViewById<SmartRefreshLayout>(R.id.near_fresh).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.near_fresh).finishRefresh()
            }

            override fun loadFailed(error: VolleyError) {
                // A failed load-more asks for the same page again next time.
                if (loadMore) page--
                findViewById<SmartRefreshLayout>(R.id.near_fresh).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.near_fresh).finishRefresh()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting the page and clearing the list before fetching makes the response replace the
        // old rows instead of being appended. The adapter is told at once, so no row of the emptied
        // list stays tappable.
        page = 1
        dataList.clear()
        technicianAdapter.notifyDataSetChanged()
        getServiceData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: from page 2 this requests page 3; if that request fails, loadFailed puts page
        // back to 2.
        page++
        getServiceData(true)
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_nearby
    }

}
