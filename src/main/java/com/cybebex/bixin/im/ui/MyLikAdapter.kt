/*
 * Binds one follower or followed user to a row. The follow button is registered as a child click,
 * so the screen's item-child listener receives its taps and decides what follows.
 */
package com.cybebex.bixin.im.ui

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.technician.model.MyFansBean

import jp.wasabeef.glide.transformations.CropCircleTransformation

/**
 * A row of the follow / fans lists: avatar, nickname and the follow button (a child click).
 */
class MyLikAdapter(layoutId: Int, data: MutableList<MyFansBean.DataBean>) :
    BaseQuickAdapter<MyFansBean.DataBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: MyFansBean.DataBean) {
        // Crops the avatar into a circle, with the default head icon shown while loading and on
        // error.
        Glide.with(mContext).load(item.head).bitmapTransform(CropCircleTransformation(mContext))
            .placeholder(R.mipmap.default_head_icon)
            .error(R.mipmap.default_head_icon)
            .into(helper.getView<ImageView>(R.id.like_head))
        helper.setText(R.id.like_nickname, item.nickname)
        // The label depends only on isFollow; the adapter does not change it after a tap.
        helper.setText(R.id.like_follow, if (item.isFollow) "已关注" else "关注")
        helper.addOnClickListener(R.id.like_follow)
    }
}
