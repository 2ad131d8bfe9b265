/*
 * Shows a shop's reviews in a list that loads 20 per page and is filtered by level. dataList is
 * the same list the adapter draws from, so each change to it is followed by notifyDataSetChanged.
 * The page and level fields hold the request state. A radio-group change sets level and resets
 * page to 1, load-more increases page, and a failed load-more moves page back. A fresh load clears
 * the list before sending the request, while a load-more appends to it. Pull-to-refresh is turned
 * off, so a filter change is the only way to reload from page 1.
 */
package com.cybebex.bixin.module.technician.fragment

import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.technician.adapter.BusinessEvaluateAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean
import com.cybebex.bixin.net.VolleyCallBack
import kotlinx.android.synthetic.main.fragment_evaluate.*

class TechEvaluateFragment : BaseFragment(), OnLoadMoreListener {
    // The adapter holds this exact instance, so the list must be changed in place and never
    // reassigned.
    private var dataList: MutableList<BusinessEvaluateBean.DataBean.CommentListBean> = ArrayList()
    private var isLoading = false
    // This is the page number of the last request sent, and it is passed to the request as a
    // string.
    private var page = 1
    private var level = "0"
    private var shopAddressId: String = ""
    // Built at construction with dataList, which is why the field order matters: dataList is
    // initialised first.
    private val adapter = BusinessEvaluateAdapter(R.layout.business_evaluate_item, dataList)

    override fun initViews() {
        // The host activity must provide a "shopAddressId" extra before the first request at the
        // next line.
        shopAddressId = activity?.intent!!.getStringExtra("shopAddressId")
        getEvaluateData(false)
        evaluate_fresh.setEnableRefresh(false)
        evaluate_fresh.setEnableLoadMore(true)
        evaluate_fresh.setOnLoadMoreListener(this)
        evaluation_list.setLayoutManager(LinearLayoutManager(activity))
        evaluation_list.setAdapter(adapter)
        evaluate_filter.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // For example, checking bad_total sends level "3"; any other id, all_total
                // included, sends "0".
                level = when (checkedId) {
                    R.id.good_total -> "1"
                    R.id.middle_total -> "2"
                    R.id.bad_total -> "3"
                    else -> "0"
                }
                // A filter change starts again at page 1 and replaces the rows, and may page on
                // even where the last filter had no more.
                page = 1
                evaluate_fresh.setNoMoreData(false)
                getEvaluateData(false)
            }
        })
    }

    private fun getEvaluateData(isLoadMore: Boolean) {
        // Clearing before the request empties the list at once, and the notify at the end of this
        // method shows the empty list while the answer is pending.
        if (!isLoadMore) dataList.clear()
        TechnicianDataTool.getInstance().getTechEvaluate(true, activity, shopAddressId, level, page.toString(), "20", object : VolleyCallBack<BusinessEvaluateBean> {
            override fun loadSucceed(result: BusinessEvaluateBean) {
                // The view is gone when the screen was left before the answer came.
                if (view == null) return
                if (result.result == 1) {
                    // An empty page during load-more marks the end, so the footer stops paging; on
                    // a fresh load it shows empty_layout instead.
                    if (result.data.comment_list.isEmpty()) {
                        if (isLoadMore) {
                            evaluate_fresh.finishLoadMoreWithNoMoreData()
                        } else {
                            empty_layout.visibility = View.VISIBLE
                        }
                    } else {
                        empty_layout.visibility = View.GONE
                        // The counts on the filter buttons are refreshed from every non-empty
                        // answer.
                        setEvaluateFilter(result.data)
                        dataList.addAll(result.data.comment_list)
                    }
                }
                // This also runs when result is not 1, so a list cleared by a fresh load is still
                // redrawn, and the load-more footer is always closed.
                adapter.notifyDataSetChanged()
                evaluate_fresh.finishLoadMore()
            }

            override fun loadFailed(error: VolleyError?) {
                if (view == null) return
                // A failed load-more asks for the same page again next time.
                if (isLoadMore) page--
                evaluate_fresh.finishLoadMore()
            }
        })
        adapter.notifyDataSetChanged()
    }

    private fun setEvaluateFilter(data: BusinessEvaluateBean.DataBean) {
        all_total.text = "全部 ${data.all_total}"
        good_total.text = "好评 ${data.good_total}"
        middle_total.text = "中评 ${data.middle_total}"
        bad_total.text = "差评 ${data.bad_total}"
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is raised before the request, so after page 1 the first load-more asks for "2".
        page++
        getEvaluateData(true)
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_evaluate
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

}
