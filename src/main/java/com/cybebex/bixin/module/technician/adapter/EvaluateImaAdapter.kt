/*
 * Shows each photo path from a comment as a rounded-corner thumbnail. A default corner image is
 * used while it loads and when loading fails.
 */
package com.cybebex.bixin.module.technician.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.utils.GlideRoundTransform

class EvaluateImaAdapter(id: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(id, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        Glide.with(mContext).load(item).bitmapTransform(GlideRoundTransform(mContext, 10))
            .placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon)
            .into(helper!!.getView<ImageView>(R.id.item_img))
    }
}
