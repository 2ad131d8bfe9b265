/*
 * Loads each image path string into the row's image view with rounded corners. A default corner
 * image serves as both placeholder and error fallback.
 */
package com.cybebex.bixin.module.technician.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.utils.GlideRoundTransform

class ImageListAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Priority HIGH asks Glide to load these ahead of normal-priority requests.
        Glide.with(mContext).load(item)
                .error(R.mipmap.default_corner_icon)
                .placeholder(R.mipmap.default_corner_icon)
                .priority(Priority.HIGH)
                .bitmapTransform(GlideRoundTransform(mContext, 5))
                .into(helper.getView<ImageView>(R.id.image))
    }
}
