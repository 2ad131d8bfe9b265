/*
 * Shows a list of FAQ items fetched from TechnicianDataTool in a RecyclerView, with a footer whose
 * two entries both call CommonUtil.callPhone. listdata is the same list FaqAdapter renders, so the
 * fetch appends into it and then notifies the adapter. Child taps on items act as an accordion:
 * pos and isReClick track the last tapped row, so at most one item is expanded at a time.
 */
package com.cybebex.bixin.module.self.act

import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.home.bean.FaqBean
import com.cybebex.bixin.module.self.adapter.FaqAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.CommonUtil

class FaqActivity : BaseActivity() {
    var listdata: MutableList<FaqBean.Item> = mutableListOf<FaqBean.Item>()
    val faqAdapter: FaqAdapter = FaqAdapter(R.layout.faq_paert_item, listdata)
    /**
     * pos is the index of the last tapped row. isReClick is true while that row is the one left
     * open.
     */
    private var pos = 0
    private var isReClick = false
    override fun initViews() {
        setTitleMiddleText("常见问题")
        findViewById<RecyclerView>(R.id.faq_recycler).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val inflate = LayoutInflater.from(this).inflate(R.layout.faq_footview, null)
        inflate.findViewById<LinearLayout>(R.id.faq_service).setOnClickListener {
            CommonUtil.callPhone(this)
        }
        inflate.findViewById<LinearLayout>(R.id.faq_phone).setOnClickListener {
            CommonUtil.callPhone(this)
        }
        faqAdapter.addFooterView(inflate)
        findViewById<RecyclerView>(R.id.faq_recycler).adapter = faqAdapter
        faqAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (pos != position || !isReClick) {
                listdata.forEachIndexed { index, item ->
                    item.isExpand = index == position
                }
                isReClick = true
            } else {
                listdata[pos].isExpand = false
                isReClick = false
            }
            pos = position
            // Refreshes the whole list, because every item's isExpand may have changed.
            faqAdapter.notifyDataSetChanged()
        }
        getProblem()
    }

    fun getProblem() {
        TechnicianDataTool.getInstance().getProblem(
            context,
            "0",
            object : VolleyCallBack<FaqBean> {
                override fun loadSucceed(result: FaqBean?) {
                    // Appends rather than replaces, so each successful call adds to the rows
                    // already shown. initViews calls getProblem once. The `!!` operators throw if
                    // the result or its data is null.
                    listdata.addAll(result!!.data!!)
                    faqAdapter.notifyDataSetChanged()
                }

                override fun loadFailed(error: VolleyError?) {

                }
            })
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_faq
    }
}
