/*
 * Binds one shop row on the home page. It loads the head image with rounded corners, shows the
 * distance tag only when is_far is 1, writes the name and the distance with its unit, and shows an
 * extra flag text only when extra_icon is non-empty.
 */
package com.cybebex.bixin.module.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.home.bean.HomePageBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ServiceItemAdapter(layoutId: Int, dataList: MutableList<HomePageBean.Shop>) :
    BaseQuickAdapter<HomePageBean.Shop, BaseViewHolder>(layoutId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: HomePageBean.Shop?) {
        val iconView = helper!!.getView<ImageView>(R.id.service_icon)
        // The corners have radius 15 and margin 0, and the same default icon covers both loading
        // and failure.
        Glide.with(mContext).load(item!!.head)
            .bitmapTransform(RoundedCornersTransformation(mContext, 15, 0))
            .placeholder(R.mipmap.default_corner_icon)
            .error(R.mipmap.default_corner_icon)
            .into(iconView)

        helper.setGone(R.id.distance_tag, item?.is_far != 1)
        // The distance and its unit are joined with no space, so "1.2" and "km" show as "1.2km".
        helper.setText(
            R.id.home_item_name,
            item.dsa_shop_name
        ).setText(R.id.home_item_distance, "${item.distance}${item.distance_unit}")

        // The flag uses the same non-empty test for visibility and text, so a recycled row has its
        // old flag hidden and its text cleared.
        helper.setVisible(R.id.home_item_flag, item.extra_icon != "")
        helper.setText(
            R.id.home_item_flag,
            if (item.extra_icon != "")  item.extra_icon  else ""
        )
    }

}
