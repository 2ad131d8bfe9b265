/*
 * Shows the user's own evaluations in a list that supports pull-to-refresh and load-more, fetched
 * 20 at a time. initViews asks for page 1, and the refresh and load-more callbacks then set the
 * shared page counter before calling getEvaluateData. A refresh replaces the adapter's rows, while
 * a load-more appends to dataList. Every success or failure path finishes both indicators of
 * evaluate_fresh.
 */
package com.cybebex.bixin.module.self.act

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.adapter.BusinessEvaluateAdapter
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean
import com.cybebex.bixin.net.VolleyCallBack
import kotlinx.android.synthetic.main.activity_my_evaluate.*

class MyEvaluateActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_my_evaluate
    }

    private var dataList: MutableList<BusinessEvaluateBean.DataBean.CommentListBean> = mutableListOf()
    private val adapter = BusinessEvaluateAdapter(R.layout.business_evaluate_item, dataList)

    // One-based page index, sent as a string next to the fixed page size "20".
    private var page = 1;


    override fun initViews() {
        setTitleMiddleText("我的评价")
        getEvaluateData(false)
        evaluate_fresh.setEnableRefresh(true)
        evaluate_fresh.setEnableLoadMore(true)
        evaluate_fresh.setOnRefreshListener(this)
        evaluate_fresh.setOnLoadMoreListener(this)
        goods_evaluate.layoutManager = LinearLayoutManager(this)
        goods_evaluate.adapter = adapter
    }


    // isLoad is true only for load-more and selects append versus replace; it also decides whether
    // an empty result may show empty_layout.
    private fun getEvaluateData(isLoad: Boolean) {
        SelfDataTool.getInstance()
            .getTechEvaluate(true, this,page.toString(), "20", object :
                VolleyCallBack<BusinessEvaluateBean> {
                override fun loadSucceed(result: BusinessEvaluateBean?) {
                    if (result?.result == 1) {
                        // An empty page on load-more keeps the rows already shown, and on refresh
                        // or first load it reveals empty_layout.
                        if (result.data.comment_list.isNotEmpty()) {
                            empty_layout.visibility = View.GONE
                            if (isLoad) dataList.addAll(result.data.comment_list) else adapter.replaceData(result.data.comment_list)
                            adapter.notifyDataSetChanged()
                            evaluate_fresh.finishLoadMore()
                            evaluate_fresh.finishRefresh()
                        } else {
                            if (!isLoad) empty_layout.visibility = View.VISIBLE
                            evaluate_fresh.finishLoadMore()
                            evaluate_fresh.finishRefresh()
                        }
                    } else {
                        // Any result code other than 1 is handled like an empty page.
                        if (!isLoad) empty_layout.visibility = View.VISIBLE
                        evaluate_fresh.finishLoadMore()
                        evaluate_fresh.finishRefresh()
                    }
                }

                override fun loadFailed(error: VolleyError?) {
                    // The failed page is asked for again by the next load-more, and both spinners stop.
                    if (isLoad) page--
                    evaluate_fresh.finishLoadMore()
                    evaluate_fresh.finishRefresh()
                }

            })
        // Runs right after the request is queued, before any Volley callback delivers data.
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, page 3 becomes 4 here, and if that request fails, loadFailed sets it back
        // to 3.
        page++
        getEvaluateData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts from the first page.
        page = 1
        getEvaluateData(false)
    }
}
