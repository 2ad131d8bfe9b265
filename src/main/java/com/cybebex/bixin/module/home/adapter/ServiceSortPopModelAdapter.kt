/*
 * Renders the sort options in a popup list. Each row shows its title in the accent colour when
 * isShow is true and in gray otherwise.
 */
package com.cybebex.bixin.module.home.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.shop.model.TestCouponBean

class ServiceSortPopModelAdapter(layoutId: Int, dataList: MutableList<TestCouponBean>) :
    BaseQuickAdapter<TestCouponBean, BaseViewHolder>(layoutId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: TestCouponBean?) {
        helper!!.setText(R.id.service_sort_title, item!!.title)
        // Both branches set a colour, so a recycled row never keeps a highlight from the item it
        // showed before.
        if (item.isShow) {
            helper.setTextColor(R.id.service_sort_title, Color.parseColor("#6A46FF"))
        } else {
            helper.setTextColor(R.id.service_sort_title, Color.GRAY)
        }
    }

}
