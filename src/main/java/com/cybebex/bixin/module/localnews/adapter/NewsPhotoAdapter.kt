/*
 * Shows one photo URL per cell for the two- and three-column grids that NewsListAdapter builds.
 * Each is loaded with Glide into item_img with 15-pixel rounded corners, and the default icon is
 * shown while loading or on error.
 */
package com.cybebex.bixin.module.localnews.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class NewsPhotoAdapter(layoutResId: Int, data: List<String>):BaseQuickAdapter<String,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        Glide.with(mContext).load(item).placeholder(R.mipmap.default_corner_icon)
            .bitmapTransform(RoundedCornersTransformation(mContext,15,0))
            .error(R.mipmap.default_corner_icon).into(helper?.getView<ImageView>(R.id.item_img))
    }
}
