/*
 * Binds each customer comment row: name, text, time, star rating, member badge and a
 * circle-cropped avatar that falls back to a default head image. Attached photos go into a nested
 * four-column grid, and tapping one opens the full-size viewer at that position. A shop reply is
 * shown only when present. Because rows are recycled, each optional part is shown or hidden again
 * on every bind.
 */
package com.cybebex.bixin.module.technician.adapter

import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean
import com.cybebex.bixin.widget.RatingBar

import jp.wasabeef.glide.transformations.CropCircleTransformation

class BusinessEvaluateAdapter(layoutId: Int, data: MutableList<BusinessEvaluateBean.DataBean.CommentListBean>) :
    BaseQuickAdapter<BusinessEvaluateBean.DataBean.CommentListBean, BaseViewHolder>(layoutId, data) {


    override fun convert(helper: BaseViewHolder?, item: BusinessEvaluateBean.DataBean.CommentListBean?) {
        helper!!.setText(R.id.tv_name, item!!.username)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.create_time)
        val ratingBar = helper.getView<RatingBar>(R.id.ratingbar)
        ratingBar.setStar(item.star.toFloat())
        // Flag 1 shows the badge; any other value makes it INVISIBLE, so its space stays reserved.
        helper.setVisible(R.id.is_vip, item.is_vip == 1)
        Glide.with(mContext).load(item.head).bitmapTransform(CropCircleTransformation(mContext))
                .placeholder(R.mipmap.default_head_icon).error(R.mipmap.default_head_icon)
                .into(helper.getView<ImageView>(R.id.img))
        // Both branches set visibility, so a recycled row that earlier had photos does not keep
        // showing them.
        if (item.img.isNotEmpty()) {
            helper.setVisible(R.id.img_recycler,true)
            val recyclerView = helper.getView<RecyclerView>(R.id.img_recycler)
            // A new layout manager and adapter are built on each bind, so the grid always reflects
            // this item's own photo list.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            val imageAdapter = EvaluateImaAdapter(R.layout.evaluate_img_item, item.img)
            recyclerView.adapter = imageAdapter
            // i is the position in this comment's photo list, which matches the list sent as
            // picPathList.
            imageAdapter.setOnItemClickListener { _, _, i ->
                // 展示大图
                val intent = Intent(mContext, PhotoPicActivity::class.java)
                intent.putExtra("index", i)
                intent.putStringArrayListExtra("picPathList", item.img)
                mContext.startActivity(intent)
            }
        }else{
            helper.setGone(R.id.img_recycler,false)
        }
        // A null or empty reply hides the reply block as GONE; otherwise the block is made visible
        // and filled.
        if (item.reply_comment.isNullOrEmpty()){
            helper.setGone(R.id.reply_layout,false)

        }else{
            helper.setGone(R.id.reply_layout,true)
            helper.setText(R.id.reply_comment,item.reply_comment)
        }


    }

}
