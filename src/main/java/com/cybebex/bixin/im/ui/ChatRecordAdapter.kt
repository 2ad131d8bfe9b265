/*
 * Binds one conversation summary per row through BaseQuickAdapter's convert callback. Each row
 * shows a circular avatar from fCover, the partner's name, the last message with its formatted
 * time, and an unread badge.
 */
package com.cybebex.bixin.im.ui

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.utils.TimeUtil

import jp.wasabeef.glide.transformations.CropCircleTransformation

class ChatRecordAdapter (layoutId: Int, data: List<ChatRecordDB>)
    :BaseQuickAdapter<ChatRecordDB, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: ChatRecordDB?) {
        Glide.with(mContext).load(item?.fCover).bitmapTransform(CropCircleTransformation(mContext))
            .placeholder(R.mipmap.default_head_icon)
            .error(R.mipmap.default_head_icon)
            .into(helper?.getView<ImageView>(R.id.chat_cover))
        helper?.setText(R.id.chat_name,item?.fname)
        helper?.setText(R.id.chat_content,item?.last_msg)
        helper?.setText(R.id.chat_time,TimeUtil.getTimeFormat(item?.last_time!!))
        // Counts above 99 are capped in the text, so 100 shows "99+" and 7 shows "7". The next
        // line hides the badge for a count of 0, since setGone shows the view only when its flag
        // is true.
        helper?.setText(R.id.im_chat_unread,if (item!!.un_read >99)"99+" else item.un_read.toString())
        helper?.setGone(R.id.im_chat_unread,if (item != null && item.un_read == 0)false else true)
    }
}
