/*
 * Shows a paged list of service reviews for the shop address passed in the intent, filtered by
 * rating level. The init code reads that id, loads the first page, and wires up pull-to-refresh,
 * load-more and a radio-button filter. Each of these sets the page and level fields and then calls
 * getEvaluateData, which asks TechnicianDataTool for 20 reviews per page. On success a first-page
 * result replaces the adapter's items, while later pages are appended to dataList, the list passed
 * to the adapter at construction. The rating counts on the filter buttons are updated too, and
 * every outcome stops both refresh indicators.
 */
package com.cybebex.bixin.module.shop.act

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.technician.adapter.BusinessEvaluateAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean
import com.cybebex.bixin.net.VolleyCallBack
import kotlinx.android.synthetic.main.activity_service_evaluate.*

class ServiceEvaluateActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    // The 1-based page number sent with each request: refresh and filter changes reset it to 1,
    // and load-more increments it.
    private var page = 1
    // The rating filter sent with each request: "1" to "3" for the good, middle and bad buttons,
    // and "0" for any other checked id.
    private var level: String = "0"
    private var dataList = arrayListOf<BusinessEvaluateBean.DataBean.CommentListBean>()
    // Built on dataList, so items appended to dataList appear after notifyDataSetChanged.
    private val adapter = BusinessEvaluateAdapter(R.layout.business_evaluate_item, dataList)
    var shopAddressId: String = ""
    override fun initViews() {
        setTitleMiddleText("服务评价")
        // This throws if the intent has no shop_address_id, and it must run before the first
        // getEvaluateData call because every request sends this id.
        shopAddressId=intent.getStringExtra("shop_address_id")!!
        getEvaluateData(false)
        evaluate_fresh.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnLoadMoreListener(this@ServiceEvaluateActivity)
            setOnRefreshListener(this@ServiceEvaluateActivity)
        }
        goods_evaluate.layoutManager = LinearLayoutManager(this)
        goods_evaluate.adapter = adapter
        // Changing the filter restarts from page 1 and replaces the list rather than appending to
        // it.
        evaluate_filter.setOnCheckedChangeListener { group, checkedId ->
            level = when (checkedId) {
                R.id.good_total -> "1"
                R.id.middle_total -> "2"
                R.id.bad_total -> "3"
                else -> "0"
            }
            page = 1
            getEvaluateData(false)
        }
    }
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_evaluate
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, page 1 becomes 2 and the results are appended.
        page++
        getEvaluateData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getEvaluateData(false)
    }
    private fun getEvaluateData(isLoad: Boolean) {
        TechnicianDataTool.getInstance()
            .getTechEvaluate(true, this, shopAddressId,level, "$page", "20",
                object : VolleyCallBack<BusinessEvaluateBean> {
                    override fun loadSucceed(result: BusinessEvaluateBean?) {
                        if (result != null) {
                            // Result 1 with an empty comment list is handled like a failed
                            // response and falls through to the code below.
                            if (result.result == 1 && result.data.comment_list.isNotEmpty()) {
                                empty_layout.visibility = View.GONE
                                setEvaluateFilter(result.data)
                                if (!isLoad) {
                                    adapter.replaceData(result.data.comment_list)
                                } else {
                                    dataList.addAll(result.data.comment_list)
                                }
                                adapter.notifyDataSetChanged()
                                evaluate_fresh.finishLoadMore()
                                evaluate_fresh.finishRefresh()
                                return
                            }
                        }
                        // The empty view is shown only for first-page requests, so a load-more
                        // that returns nothing keeps the current items visible.
                        if (!isLoad) {
                            empty_layout.visibility = View.VISIBLE
                        }
                        evaluate_fresh.finishLoadMore()
                        evaluate_fresh.finishRefresh()
                    }
                    override fun loadFailed(error: VolleyError) {
                        // A failed load-more asks for the same page again next time.
                        if (isLoad) page--
                        evaluate_fresh.finishLoadMore()
                        evaluate_fresh.finishRefresh()
                    }
                })
        adapter.notifyDataSetChanged()
    }

    // Called only on a non-empty success, so after an empty or failed load the labels keep their
    // previous counts.
    private fun setEvaluateFilter(data: BusinessEvaluateBean.DataBean) {
        all_total.text = "全部 ${data.all_total}"
        good_total.text = "好评 ${data.good_total}"
        middle_total.text = "中评 ${data.middle_total}"
        bad_total.text = "差评 ${data.bad_total}"
    }
}
