/*
 * Binds each TestCouponBean to one coupon row. It picks the row background from the item's title
 * and shows the usage-rule text only when isShow is set. It also registers the rule button, so
 * taps on it reach the adapter's child-click listener.
 */
package com.cybebex.bixin.module.self.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.shop.model.TestCouponBean

class CouponAdapter(layoutId: Int, data: MutableList<TestCouponBean>) : BaseQuickAdapter<TestCouponBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: TestCouponBean?) {
        val mLLItem: LinearLayout = helper!!.getView(R.id.item_coupon)
// 根据不同的红包设置不同的红包背景
        if (item!!.title == "1") {
            mLLItem.setBackgroundResource(R.mipmap.coupon_unused_item_bg)
        } else {
            mLLItem.setBackgroundResource(R.mipmap.coupon_used_item_bg)

        }
        val view = helper.getView<TextView>(R.id.use_rule)
        view.visibility = if (item.isShow) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.coupon_rule)

    }

}
