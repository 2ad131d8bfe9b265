/*
 * Binds each post of the local news feed to a row: author avatar and badges, folding text, time
 * and city, photos, the first comment, comment and like counts, and a delete icon for the viewer's
 * own posts. Photos are laid out by count, either as one scaled image or as a nested grid driven
 * by NewsPhotoAdapter, and tapping any photo opens PhotoPicActivity with the full list and the
 * tapped index. The like and delete buttons check login first, then call HomeDataTool with the
 * post id read from the adapter's data at the holder's current position. A like result is written
 * back into that data item and the list is redrawn, while a successful delete is only announced on
 * the "newsChange" event channel.
 */
package com.cybebex.bixin.module.localnews.adapter

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.im.ui.ChatActivity
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.localnews.NewsBasicRes
import com.cybebex.bixin.module.localnews.NewsListRes
import com.cybebex.bixin.module.localnews.newsLikeRes
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.StringUtils
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.widget.FoldTextView
import com.cybebex.bixin.widget.RoundedImagView
import com.cybebex.bixin.widget.other.RoundButton

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 动态列表
 */
class NewsListAdapter(layoutResId: Int, data: MutableList<NewsListRes.Data>) :
    BaseQuickAdapter<NewsListRes.Data, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs on every bind, including recycled rows, so each view's visibility is set for both
     * outcomes and listeners are replaced each time; otherwise a row would keep the photos,
     * comment or listener of the post it showed before. setGone(id, flag) shows the view when flag
     * is true and uses GONE otherwise, so the VIP and shop badges appear only for is_vip == 1 and
     * role == 1.
     */
    override fun convert(helper: BaseViewHolder, item: NewsListRes.Data) {
        //头像
        Glide.with(mContext).load(item.user.head).placeholder(R.mipmap.default_corner_icon)
            .bitmapTransform(RoundedCornersTransformation(mContext, 10, 0))
            .into(helper.getView<ImageView>(R.id.item_head))
        //昵称
        helper.setText(R.id.item_nickName, item.user.nickname)
        //是否是认证用户
        helper.setGone(R.id.item_auth, item.is_vip == 1)
        //是否是商家账号
        helper.setGone(R.id.item_is_shop, item.role == 1)
        //文本内容
        helper.setGone(R.id.item_content, item.content != null && !item.content.isEmpty())
        // Text is handed to FoldTextView only when present; for null or empty content the view is
        // already hidden by the setGone call above, so its stale text is never seen.
        if (item.content != null && !item.content.isEmpty()) {
            helper.getView<FoldTextView>(R.id.item_content).setOriginalText(item.content)
        }
        //发布时间 + 地点
        helper.setText(R.id.item_news_time, item.created_at + "  " + item.city)
        // A null or empty photo list falls to the final else, which hides both the single image
        // and the grid.
        if (item.photos != null && item.photos.isNotEmpty()) {
            if (item.photos.size == 1) {//九宫格布局显示： 一张图片
                // For exactly one photo the grid is hidden and the single image view is shown
                // instead.
                helper.setGone(R.id.item_send_pics, false)
                helper.setGone(R.id.item_send_pic, true)
                val img = helper.getView<RoundedImagView>(R.id.item_send_pic)
                // Loaded as a raw bitmap so its own width and height can pick the view width
                // before the image is shown. The view keeps the photo it waits for, so a late
                // bitmap for a row that has since been bound to another post is dropped.
                img.setTag(R.id.item_send_pic, item.photos[0])
                Glide.with(mContext).load(item.photos[0]).asBitmap()
                    .placeholder(R.mipmap.default_corner_icon)
                    .error(R.mipmap.default_corner_icon)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (img.getTag(R.id.item_send_pic) != item.photos[0]) return
                            val widthPixels = resource?.width
                            val heightPixels = resource?.height
                            val params = img.layoutParams
                            // Orientation picks the share of screen width. On a 1080-pixel-wide
                            // screen a 1200×800 photo gets 756 pixels, an 800×1200 photo 432 and a
                            // square one 540. Only the width is changed; the height keeps whatever
                            // the layout params already hold.
                            if (widthPixels!! > heightPixels!!) {
                                params.width = (DimensUtil.getScreenWidth(mContext) * 0.7).toInt()
                            } else if (heightPixels > widthPixels) {
                                params.width = (DimensUtil.getScreenWidth(mContext) * 0.4).toInt()
                            } else {
                                params.width = (DimensUtil.getScreenWidth(mContext) * 0.5).toInt()
                            }
                            img.layoutParams = params
                            // The bitmap is set by hand because a SimpleTarget only receives it
                            // and does not place it in a view.
                            img.setImageBitmap(resource)
                        }
                    })
                // Index 0 because this is the only photo. The list is copied into an ArrayList
                // because putStringArrayListExtra takes that type.
                img.setOnClickListener {
                    mContext.startActivity(Intent(mContext, PhotoPicActivity::class.java)
                        .putExtra("index", 0)
                        .putStringArrayListExtra("picPathList", ArrayList(item.photos)))
                }
            } else if (item.photos.size == 2 || item.photos.size == 4) {//九宫格布局显示： 二张或者四张图片
                helper.setGone(R.id.item_send_pics, true)
                helper.setGone(R.id.item_send_pic, false)
                // A new NewsPhotoAdapter and layout manager are built on every bind, so the nested
                // grid always shows this post's photos. Two photos give one row of two, and four
                // give a 2×2 grid.
                val adapter = NewsPhotoAdapter(R.layout.news_item_photos, item.photos)
                val recyclerView = helper.getView<RecyclerView>(R.id.item_send_pics)
                recyclerView.layoutManager = GridLayoutManager(mContext, 2)
                recyclerView.adapter = adapter

                // position is the tapped cell in the grid, which is also its index in item.photos,
                // so the viewer opens on that photo.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    mContext.startActivity(Intent(mContext, PhotoPicActivity::class.java)
                        .putExtra("index", position)
                        .putStringArrayListExtra("picPathList", ArrayList(item.photos)))
                }
            } else {//九宫格布局显示
                helper.setGone(R.id.item_send_pics, true)
                helper.setGone(R.id.item_send_pic, false)
                val adapter = NewsPhotoAdapter(R.layout.news_item_photos, item.photos)
                val recyclerView = helper.getView<RecyclerView>(R.id.item_send_pics)
                // Any other count (three, or five and up) uses three columns. For example, five
                // photos fill a row of three and a row of two.
                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                recyclerView.adapter = adapter

                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    mContext.startActivity(Intent(mContext, PhotoPicActivity::class.java)
                        .putExtra("index", position)
                        .putStringArrayListExtra("picPathList", ArrayList(item.photos)))
                }
            }
        } else {
            helper.setGone(R.id.item_send_pics, false)
            helper.setGone(R.id.item_send_pic, false)
        }
        // Only the first comment is previewed, as "nickname: content", with
        // StringUtils.setDifferentColorText given a grey and a black color.
        if (item.comments.isNotEmpty()) {
            helper.setVisible(R.id.news_comment, true)
            val str = StringUtils.setDifferentColorText(
                item.comments[0].user.nickname + ": " + item.comments[0].content,
                Color.parseColor("#999999"),
                Color.BLACK)
            helper.getView<TextView>(R.id.news_comment).text = str
        } else {
            helper.setGone(R.id.news_comment, false)
        }
        helper.setText(R.id.item_comment_count, item.comment_num.toString())
        val tv_doLike = helper.getView<CheckBox>(R.id.item_do_like)
        // Checked state and count are taken from the data item on each bind, which is how the
        // notifyDataSetChanged in changeLikeStatus later refreshes them.
        tv_doLike.isChecked = item.isLike == 1
        tv_doLike.text = item.like_num
        tv_doLike.setOnClickListener(View.OnClickListener { v: View? ->
            if (!AccountUtil.getInstance().isLogin) {
                Tips.instance.tipShort("请先登录")
                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                return@OnClickListener
            }
            // The box stays disabled until changeLikeStatus hears back, so no second request for
            // this post can start meanwhile; both callbacks enable it again.
            tv_doLike.isEnabled = false
            // adapterPosition is read at tap time, not bind time, so it matches the row's current
            // place in data.
            changeLikeStatus(helper.adapterPosition, tv_doLike)
        })
        val iv_delete = helper.getView<ImageView>(R.id.item_delete_news)
        // Delete is offered only when own == 1, and login is still checked when the icon is
        // tapped.
        iv_delete.visibility = if (item.own == 1) View.VISIBLE else View.GONE
        iv_delete.setOnClickListener(View.OnClickListener { v: View? ->
            if (!AccountUtil.getInstance().isLogin) {
                Tips.instance.showCenterShort("请先登录")
                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                return@OnClickListener
            }
            deleteNewsDialog(helper.adapterPosition)
        })
    }

    /**
     * 点赞方法
     */
    private fun changeLikeStatus(pos: Int, doLike: View?) {
        // The same call is used for both like and unlike, and the server reports the resulting
        // state. pos is reused inside the callbacks to find the item again.
        HomeDataTool.getInstance().changeLikeStatus(
            false,
            mContext,
            data[pos].id.toString(),
            object : VolleyCallBack<newsLikeRes> {
                override fun loadSucceed(result: newsLikeRes) {
                    // Only a 200 code updates the item: like_num takes the returned num, and
                    // isLike becomes 1 when type is "like" and 0 for any other value.
                    if (result.code == 200) {
                        Log.e("------", "点赞/取消 成功")
                        data[pos].like_num = result.data.num
                        data[pos].isLike = if (result.data.type == "like") 1 else 0
                    }
                    // Every row is redrawn even when the code was not 200. That rebinds the
                    // checkbox to the stored isLike and so drops the toggle the tap made locally.
                    notifyDataSetChanged()
                    doLike!!.isEnabled = true
                }

                override fun loadFailed(error: VolleyError) {
                    // On a request failure the box is only enabled again; the item and its checked
                    // state are left unchanged.
                    doLike!!.isEnabled = true
                }

            })
    }

    /**
     * 删除动态提示框
     */
    private fun deleteNewsDialog(pos: Int) {
        val dialog = Dialog(mContext)
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.common_sure_dialog, null)
        // Neither the back key nor an outside tap closes the dialog, so it ends only through its
        // two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setContentView(view)
        dialog.show()
        // Size is applied to the window after show(): 70% of display width (756 pixels on a
        // 1080-pixel screen), with the height fitted to the content.
        val dm = mContext.resources.displayMetrics
        val p = dialog.window?.attributes
        p?.width = (dm.widthPixels * 0.7).toInt()
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = p
        val title = view.findViewById<TextView>(R.id.dialog_title)
        title.text = "确定要删除该条动态吗?"
        val cancle = view.findViewById<RoundButton>(R.id.dialog_cancel)
        cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

        })

        val sure = view.findViewById<RoundButton>(R.id.dialog_sure)
        // The delete request is started and the dialog closed at once, without waiting for the
        // result.
        sure.setOnClickListener(View.OnClickListener { v: View? ->
            deleteNews(pos)
            dialog.dismiss()
        })
    }

    /**
     * 删除动态
     */
    private fun deleteNews(pos: Int) {
        // pos was captured when the delete icon was tapped, and the post id is read from data at
        // that index when the request starts.
        HomeDataTool.getInstance().deleteNews(
            true,
            mContext,
            data[pos].id.toString(),
            object : VolleyCallBack<NewsBasicRes> {
                override fun loadSucceed(result: NewsBasicRes) {
                    if (result.code == 200) {
                        // The adapter's own list is not changed here. Only the "newsChange"
                        // channel is notified, with an empty string as payload, so the post stays
                        // in data unless that channel's observers reload it.
                        LiveEventBus.get<String>("newsChange").post("")
                        Tips.instance.showCenterShort("删除成功")
                    }
                }

                // A failed request shows no message and leaves the list unchanged.
                override fun loadFailed(error: VolleyError) {
                }

            })
    }

    /**
     * Ensures a local chat record exists for the post's author, then opens ChatActivity with the
     * author's name and avatar, and with "shop" as LoginFrom when role == 1.
     */
    private fun gotoChatPage(data: NewsListRes.Data) {
        // A record is created only when the result of selectChatRecordFromID does not contain the
        // author id as text.
        if (!ChatDBManger.getInstance().selectChatRecordFromID().contains(data.user.id.toString())) {
            val chatRecord = ChatRecordDB(
                PreferenceHelper.getString("uid", "") + "_" + data.user.id,
                data.user.id.toString(),
                data.user.nickname,
                data.user.head)
            ChatDBManger.getInstance().createChatRecord(chatRecord)
        }
        val intent = Intent(mContext, ChatActivity::class.java)
        intent.putExtra("fNAME", data.user.nickname)
        intent.putExtra("fHead", data.user.head)
        intent.putExtra("LoginFrom", if (data.role == 1) "shop" else "user")
        // currChat is set before startActivity, so the author id is already in place when the chat
        // screen starts.
        ConfigServerInterface.currChat = data.user.id
        mContext.startActivity(intent)
    }
}
