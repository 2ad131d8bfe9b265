/*
 * Binds each comment to a list row: the commenter's avatar goes through Glide into a rounded
 * image, and the nickname, creation time and content fill the text views.
 */
package com.cybebex.bixin.module.localnews.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.localnews.NewsDetailCommentRes

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class NewsCommentAdapter(layoutId: Int, data: List<NewsDetailCommentRes.Comments>) :
    BaseQuickAdapter<NewsDetailCommentRes.Comments, BaseViewHolder>(layoutId, data) {


    override fun convert(helper: BaseViewHolder, item: NewsDetailCommentRes.Comments) {
        Glide.with(mContext).load(item.user.head)
            .placeholder(R.mipmap.default_corner_icon)
            .bitmapTransform(RoundedCornersTransformation(mContext, 15, 0))
            .error(R.mipmap.default_corner_icon).into(helper.getView<ImageView>(R.id.news_head))
        helper.setText(R.id.news_nickname,item.user.nickname)
        helper.setText(R.id.news_create_at,item.created_at)
        helper.setText(R.id.news_comment_content,item.content)
    }
}
