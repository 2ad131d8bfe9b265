/*
 * Binds one notification row: the sender's avatar, nickname, message text and time, plus a photo.
 * Both images are loaded through Glide with 15-pixel rounded corners and the default icon as
 * placeholder and error image.
 */
package com.cybebex.bixin.module.localnews.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.localnews.NewsMessageRes

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class NewsMessageAdapter(layoutResId: Int, data: MutableList<NewsMessageRes.NewMessageList>)
    : BaseQuickAdapter<NewsMessageRes.NewMessageList, BaseViewHolder>(layoutResId, data) {

    /**
     * Both arguments are unwrapped with !!, so this method expects a non-null holder and item from
     * BaseQuickAdapter.
     */
    override fun convert(helper: BaseViewHolder?, item: NewsMessageRes.NewMessageList?) {
        Glide.with(mContext).load(item!!.from_user.head).placeholder(R.mipmap.default_corner_icon)
            .bitmapTransform(RoundedCornersTransformation(mContext, 15, 0))
            .error(R.mipmap.default_corner_icon).into(helper!!.getView<ImageView>(R.id.news_msg_head))
        helper.setText(R.id.news_msg_nickname, item.from_user.nickname)
        helper.setText(R.id.news_msg_content, item.content)
        helper.setText(R.id.news_msg_time, item.created_at)
        Glide.with(mContext).load(item.photo).placeholder(R.mipmap.default_corner_icon)
            .bitmapTransform(RoundedCornersTransformation(mContext, 15, 0))
            .error(R.mipmap.default_corner_icon).into(helper.getView<ImageView>(R.id.news_msg_img))
    }
}
