/*
 * Binds each coupon on a service detail page: amount, minimum-spend text, date and rule name. The
 * card and divider artwork are chosen by claim status.
 */
package com.cybebex.bixin.module.technician.adapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.self.model.NewUserCouponBean

class ServiceDetailCouponAdapter(id: Int, data: MutableList<NewUserCouponBean.CouponBean>) :
    BaseQuickAdapter<NewUserCouponBean.CouponBean, BaseViewHolder>(id, data) {
    override fun convert(helper: BaseViewHolder?, item: NewUserCouponBean.CouponBean?) {
        // price_min fills the amount field and fee fills the hint; for a fee of 100 the hint reads
        // 满100可用.
        helper!!.setText(R.id.coupon_money, item!!.price_min)
            .setText(R.id.coupon_hint, "满${item.fee}可用").setText(R.id.coupon_time, item.cdate)
            .setText(R.id.coupon_rulet, item.name)
        // Unclaimed coupons get the unchosen background and divider, and claimed ones get the
        // chosen pair; any other status value changes neither.
        if (item.status == "未领取") {
            //设置背景
            helper.getView<ConstraintLayout>(R.id.choose_coupon_layout)
                .setBackgroundResource(R.mipmap.coupon_item_unchoose1)
            //设置分割线
            helper.getView<View>(R.id.coupon_divider)
                .setBackgroundResource(R.mipmap.coupon_divider)
        } else if (item.status == "已领取") {
            //设置背景
            helper.getView<ConstraintLayout>(R.id.choose_coupon_layout)
                .setBackgroundResource(R.mipmap.coupon_item_choose)
            //设置分割线
            helper.getView<View>(R.id.coupon_divider)
                .setBackgroundResource(R.drawable.coupon_divider_true)

        }
        // Taps on the card reach the host through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.choose_coupon_layout)
    }
}
