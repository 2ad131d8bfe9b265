/*
 * Binds one row of the nearby-technician list. It loads the cover into a circular avatar, fills
 * the shop name, up to three label tabs, intro, score, order count and distance, and sets the
 * status badge's background and text from is_success_service. BaseQuickAdapter calls convert for
 * every row it shows, so each view is set on every call, which overwrites whatever a recycled row
 * held before.
 */
package com.cybebex.bixin.module.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.technician.model.TechnicianListBean

import jp.wasabeef.glide.transformations.CropCircleTransformation

class NearTechnicianAdapter(layoutId: Int, dataList: MutableList<TechnicianListBean.DataBean>) :
    BaseQuickAdapter<TechnicianListBean.DataBean, BaseViewHolder>(layoutId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: TechnicianListBean.DataBean?) {
        val headView = helper!!.getView<ImageView>(R.id.near_item_head)
        // The same default circle icon is shown while the image loads and again if loading fails,
        // so the avatar slot is never left blank.
        Glide.with(mContext).load(item!!.cover).placeholder(R.mipmap.default_circle_icon)
            .bitmapTransform(CropCircleTransformation(mContext))
            .crossFade()
            .error(R.mipmap.default_circle_icon)
            .into(headView)

        helper.setText(R.id.near_item_name, item.shop_name)
        // Each tab is shown only when a label exists at its index, so at most the first three
        // labels appear; a recycled row hides the tabs its item has no label for.
        helper.setVisible(R.id.near_item_tab1, item.labels.size > 0)
        if (item.labels.size > 0) {
            helper.setText(R.id.near_item_tab1, item.labels[0].title)
        }
        helper.setVisible(R.id.near_item_tab2, item.labels.size > 1)
        if (item.labels.size > 1) {
            helper.setText(R.id.near_item_tab2, item.labels[1].title)
        }
        helper.setVisible(R.id.near_item_tab3, item.labels.size > 2)
        if (item.labels.size > 2) {
            helper.setText(R.id.near_item_tab3, item.labels[2].title)
        }

        // The distance tag is shown only when is_far equals 1; any other value, including null,
        // removes it from the layout.
        helper.setGone(R.id.distance_tag, item?.is_far != 1)

        // The order count is wrapped into text, so take_order_num 12 shows as "已接12单"; the score
        // is shown as plain toString output.
        helper.setText(R.id.near_item_introduce, item.intro)
            .setText(R.id.near_item_score, item.shop_score.toString())
            .setText(R.id.near_item_sum, "已接${item.take_order_num}单")
            .setText(R.id.near_item_distance, item.distance)

        // An is_success_service of 0 picks the near_status_false background; any other value, such
        // as 1 or 2, picks common_button_bg.
        helper.setBackgroundRes(
            R.id.near_item_status,
            if (item.is_success_service == 0) R.drawable.near_status_false else R.drawable.common_button_bg
        )

        // This uses the same test as the background above, so a badge with the resting background
        // always reads "休息中" and the other always reads "可服务"; change both together.
        helper.setText(R.id.near_item_status, if (item.is_success_service == 0) "休息中" else "可服务")
    }

}
