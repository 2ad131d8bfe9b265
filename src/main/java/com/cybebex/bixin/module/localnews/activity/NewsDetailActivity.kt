/*
 * Shows one moment with its author, text, photos, like count and a paged comment list, and lets a
 * logged-in user comment, like, delete the moment or delete their own comments. initViews reads
 * the moment id from the intent, wires the listeners and then starts the detail request and the
 * first comment-page request; each callback fills its own part of the screen, so either may finish
 * first. Comments live in commentData, which the comment adapter holds by reference, so changes
 * are made on that list and then announced through the adapter. After a comment, like or deletion
 * succeeds, an empty string is posted on the "newsChange" event.
 */
package com.cybebex.bixin.module.localnews.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.im.ui.ChatActivity
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.localnews.NewsBasicRes
import com.cybebex.bixin.module.localnews.NewsDetailCommentRes
import com.cybebex.bixin.module.localnews.NewsDetailRes
import com.cybebex.bixin.module.localnews.SendCommentRes
import com.cybebex.bixin.module.localnews.adapter.NewsCommentAdapter
import com.cybebex.bixin.module.localnews.adapter.NewsPhotoAdapter
import com.cybebex.bixin.module.localnews.newsLikeRes
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.widget.other.RoundButton

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_news_detail.*

/**
 * 动态详情
 */

class NewsDetailActivity : BaseActivity(), OnLoadMoreListener {

    /**
     * Reading pageData before requestPageData has stored a result throws, so initPageData and
     * gotoChatPage may only run after a successful detail load.
     */
    private lateinit var pageData: NewsDetailRes.NewsDetails
    // This is the same list instance the adapter was built with, so it must only be changed in
    // place; assigning a new list here would leave the adapter showing the old one.
    var commentData: MutableList<NewsDetailCommentRes.Comments> = ArrayList()
    // Built when the activity object is created, but attached to the RecyclerView only when a
    // comment page first succeeds.
    val adapter = NewsCommentAdapter(R.layout.news_comment_item, commentData)
    // One-based comment page number. onLoadMore raises it before asking, and requestCommentData
    // lowers it again when that page does not come, so a later pull asks for the same page.
    private var page = 1
    /**
     * -1 when the extra is missing. Sent as the moment id for the detail, comment list, like and
     * delete requests.
     */
    private var momentId = -1


    // Content layout handed to BaseActivity, which inflates it.
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_news_detail;
    }

    // The title bar is driven by this activity's own title_left and title_center views, set in
    // initViews.
    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    // momentId must be read first because both requests started below send it.
    override fun initViews() {
        momentId = intent.getIntExtra("commentID", -1)
        title_left.setOnClickListener {
            onBackPressed()
        }
        title_center.text = "动态详情"
        initListener()
        requestPageData()
        requestCommentData()
        //表情禁止输入;长度限制;
        val filters = arrayOf(CommonUtil.getInputFilterProhibitEmoji(), InputFilter.LengthFilter(500))
        // Assigning the array replaces any filters already on the field, so emoji blocking and the
        // 500-character cap are the only ones left.
        comment_edit.filters = filters
    }

    // Appends the comments for the current page to commentData. For example, page 1 returning 10
    // items fills the list to 10; if page 2 then fails, page falls back to 1 and the list stays at
    // 10.
    private fun requestCommentData() {
        HomeDataTool.getInstance().getNewsDetailComment(true, this, momentId.toString(), page.toString(), object : VolleyCallBack<NewsDetailCommentRes> {
            override fun loadSucceed(result: NewsDetailCommentRes?) {
                // A further page that does not come gives its page number back.
                if (page > 1 && result?.code != 200) page--
                if (result != null) {
                    // Any other code leaves the list as it was; only the footer is closed below.
                    if (result.code == 200) {
                        commentData.addAll(result.data)
                        // Every successful page sets the layout manager, adapter and long-press
                        // listener again; the data itself is only appended.
                        news_comments.layoutManager = LinearLayoutManager(this@NewsDetailActivity)
                        news_comments.adapter = adapter
                        adapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
                            Log.e("------", "长按评论");
                            // The adapter and commentData are one list, so position indexes
                            // commentData directly. Only comments flagged own == 1 open the delete
                            // dialog, with type 2.
                            if (commentData.get(position).own == 1) {
                                deleteCommentDialog(position, 2)
                            }
                            return@OnItemLongClickListener false
                        }
                    }
                }
                // Called whether or not the page came, so the load-more footer never stays
                // spinning.
                comment_fresh.finishLoadMore()
            }

            // A network failure takes back the page number just as a non-200 answer does, but the
            // first page is never lowered.
            override fun loadFailed(error: VolleyError?) {
                if (page > 1) page--
                comment_fresh.finishLoadMore()
            }

        })
    }


    private fun initListener() {
        // Pull-to-refresh is switched off; only load-more fetches further pages.
        comment_fresh.setEnableRefresh(false)
        comment_fresh.setOnLoadMoreListener(this)
        comment_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send button is usable only while the trimmed text is non-empty; for example
                // "   " keeps it disabled at half opacity.
                if (s!!.toString().trim().isNotEmpty()) {
                    send_comment.alpha = 1f
                    send_comment.isEnabled = true
                } else {
                    send_comment.alpha = 0.5f
                    send_comment.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Send, like and delete share one guard: a user who is not logged in gets a toast and the
        // login screen, and no request is sent.
        send_comment.setOnClickListener {
            val accountUtil = AccountUtil.getInstance()
            if (!accountUtil.isLogin()) {
                Tips.instance.showCenterShort("请先登录")
                startActivity(Intent(this@NewsDetailActivity, LoginActivity::class.java))
                return@setOnClickListener
            }
            addComment()
        }
        news_like.setOnClickListener {
            val accountUtil = AccountUtil.getInstance()
            if (!accountUtil.isLogin()) {
                Tips.instance.showCenterShort("请先登录")
                startActivity(Intent(this@NewsDetailActivity, LoginActivity::class.java))
                return@setOnClickListener
            }
            // Disabled until changeLikeStatus answers; both of its callbacks turn it back on, so
            // one like request runs at a time.
            news_like.isEnabled = false
            changeLikeStatus(momentId)
        }
        news_delete.setOnClickListener {
            val accountUtil = AccountUtil.getInstance()
            if (!accountUtil.isLogin()) {
                Tips.instance.showCenterShort("请先登录")
                startActivity(Intent(this@NewsDetailActivity, LoginActivity::class.java))
                return@setOnClickListener
            }
            // Type 1 deletes the moment itself, so the position -1 is never read.
            deleteCommentDialog(-1, 1)
        }
    }


    // Draws the header from pageData; it runs after each detail load and after a like change.
    // Photo layout depends on the count: one photo gets a single sized image, two or four a
    // two-column grid, and any other count a three-column grid.
    private fun initPageData() {
        Glide.with(this)
                .load(pageData.moment.user.head)
                .placeholder(R.mipmap.default_corner_icon)
                .bitmapTransform(RoundedCornersTransformation(this, 10, 0))
                .into(news_head)
        news_nickname.text = pageData.moment.user.nickname
        news_vip.visibility = if (pageData.moment.is_vip == 1) View.VISIBLE else View.GONE
        news_business.visibility = if (pageData.moment.role == 1) View.VISIBLE else View.GONE
        news_delete.visibility = if (pageData.moment.own == 1) View.VISIBLE else View.GONE
        // A moment with null or empty text hides the text view.
        if (pageData.moment.content.isNullOrEmpty()) {
            news_content.visibility = View.GONE
        } else {
            news_content.visibility = View.VISIBLE
            news_content.setOriginalText(pageData.moment.content)
        }
        // Creation time and city are joined by two spaces.
        news_time_address.text = pageData.moment.created_at + "  " + pageData.moment.city

        if (!pageData.moment.photos.isNullOrEmpty()) {
            if (pageData.moment.photos.size == 1) {
                news_photo.visibility = View.VISIBLE
                // Loaded as a bitmap so its width and height can be compared before the view is
                // sized.
                Glide.with(this@NewsDetailActivity).load(pageData.moment.photos.get(0)).asBitmap().placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon).into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>) {
                        val mWidth = resource?.width
                        val mHeight = resource?.height
                        val lp = news_photo.layoutParams
                        // Only the width is set, as a share of the screen. On a 1080-pixel screen,
                        // an 800x600 photo gets 756, a 600x800 photo 432 and a square one 540; the
                        // height parameter is left as it is.
                        if (mWidth!! > mHeight!!) {
                            lp.width = (DimensUtil.getScreenWidth(this@NewsDetailActivity) * 0.7).toInt()
                        } else if (mHeight > mWidth) {
                            lp.width = (DimensUtil.getScreenWidth(this@NewsDetailActivity) * 0.4).toInt()
                        } else {
                            lp.width = (DimensUtil.getScreenWidth(this@NewsDetailActivity) * 0.5).toInt()
                        }
                        Log.e("------", "mWidth=$mWidth  mHeight=$mHeight  lp.width=${lp.width}  lphei=${lp.height}");
                        news_photo.layoutParams = lp

                        news_photo.setImageBitmap(resource)
                    }
                })
                news_photo.setOnClickListener {
                    // The viewer gets the full photo list and starts at index 0.
                    startActivity(Intent(this@NewsDetailActivity, PhotoPicActivity::class.java).putExtra("index", 0).putStringArrayListExtra("picPathList", ArrayList(pageData.moment.photos)))
                }
            } else if (pageData.moment.photos.size == 2 || pageData.moment.photos.size == 4) {
                // Two or four photos in two columns give one full row or two.
                news_photos.visibility = View.VISIBLE
                val adapter = NewsPhotoAdapter(R.layout.news_item_photos, pageData.moment.photos)
                news_photos.layoutManager = GridLayoutManager(this, 2)
                news_photos.adapter = adapter
                // The photo adapter holds pageData.moment.photos, so position is also the index
                // into the list passed to the viewer.
                adapter.setOnItemClickListener { adapter, view, position ->
                    startActivity(Intent(this@NewsDetailActivity, PhotoPicActivity::class.java).putExtra("index", position).putStringArrayListExtra("picPathList", ArrayList(pageData.moment.photos)))
                }
            } else {
                // Three columns for any other count: three photos fill one row, five give a row of
                // three and a row of two.
                news_photos.visibility = View.VISIBLE
                val adapter = NewsPhotoAdapter(R.layout.news_item_photos, pageData.moment.photos)
                news_photos.layoutManager = GridLayoutManager(this, 3)
                news_photos.adapter = adapter
                adapter.setOnItemClickListener { adapter, view, position ->
                    startActivity(Intent(this@NewsDetailActivity, PhotoPicActivity::class.java).putExtra("index", position).putStringArrayListExtra("picPathList", ArrayList(pageData.moment.photos)))
                }
            }
        } else {//图片为空
            news_photo.visibility = View.GONE
            news_photos.visibility = View.GONE
        }
        news_like.isChecked = pageData.moment.isLike == 1
        news_like.text = pageData.moment.like_num
        // The same comment count feeds both the counter and the list header.
        new_comment.text = pageData.moment.comment_num.toString()
        news_comment_flag.text = "评论(${pageData.moment.comment_num})"
    }

    // Deletes the current moment. On code 200 it shows a toast, posts "newsChange" and closes the
    // screen; any other code or a failure leaves the screen open with no message.
    private fun deleteNews() {
        HomeDataTool.getInstance().deleteNews(true, this, momentId.toString(), object : VolleyCallBack<NewsBasicRes> {
            override fun loadSucceed(result: NewsBasicRes) {
                if (result.code == 200) {
                    Tips.instance.showCenterShort("删除成功")
                    LiveEventBus.get<String>("newsChange").post("")
                    this@NewsDetailActivity.finish()
                }
            }

            override fun loadFailed(error: VolleyError) {
            }

        })
    }

    // Confirmation dialog for both deletions: type 1 deletes the moment, and any other type
    // deletes the comment at pos. It cannot be cancelled by back or an outside touch, so only its
    // two buttons close it. Its width is 70% of the display, for example 756 on a 1080-pixel
    // screen.
    fun deleteCommentDialog(pos: Int, type: Int) {
        val dialog = Dialog(this)
        val inflate = layoutInflater.inflate(R.layout.common_sure_dialog, null)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setContentView(inflate)
        dialog.show()
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        val lp = dialog.window?.attributes
        lp?.width = (point.x * 0.7).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        // Only the title text differs between the two kinds of deletion.
        if (type == 1) {
            inflate.findViewById<TextView>(R.id.dialog_title).text = "确定要删除该条动态吗?"
        } else {
            inflate.findViewById<TextView>(R.id.dialog_title).text = "确定要删除该条评论吗?"
        }
        inflate.findViewById<RoundButton>(R.id.dialog_cancel).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // The request is sent and the dialog closed at once; the result is not awaited here.
        inflate.findViewById<RoundButton>(R.id.dialog_sure).setOnClickListener {
            if (type == 1) {
                deleteNews()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } else {
                delComment(pos)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }

    // pos was fixed when the dialog opened; the comment id is read from commentData now, and on
    // success the same index is removed.
    private fun delComment(pos: Int) {
        HomeDataTool.getInstance().delNewsComment(true, this, commentData.get(pos).id.toString(), object : VolleyCallBack<NewsBasicRes> {
            override fun loadSucceed(result: NewsBasicRes) {
                if (result.code == 200) {
                    commentData.removeAt(pos)
                    adapter.notifyDataSetChanged()
                    LiveEventBus.get<String>("newsChange").post("")
                }
            }

            override fun loadFailed(error: VolleyError) {
            }
        })
    }

    // Sends the trimmed text. On success the field is cleared, the returned comment goes to the
    // top of the list, the list scrolls there and the detail is fetched again so the comment
    // counts update. Any other code shows the server's message.
    private fun addComment() {
        HomeDataTool.getInstance().addNewsComment(true, this, momentId.toString(), comment_edit.text.toString().trim(), object : VolleyCallBack<SendCommentRes> {
            override fun loadSucceed(result: SendCommentRes) {
                if (result.code == 200) {
                    Log.e("------", "添加评论 成功")
                    hideKeyboard(comment_edit)
                    comment_edit.setText("")
                    // Inserting at 0 shifts every later position by one; pos values taken before
                    // this no longer match.
                    commentData.add(0, result.data)
                    adapter.notifyDataSetChanged()
                    news_comments.scrollToPosition(0)
                    requestPageData()
                    LiveEventBus.get<String>("newsChange").post("")
                } else {
                    Tips.instance.showCenterLong(result.msg)
                }
            }

            override fun loadFailed(error: VolleyError) {
            }
        })
    }

    // The parameter shadows the momentId field; the field's value is what gets passed in.
    private fun changeLikeStatus(momentId: Int) {
        HomeDataTool.getInstance().changeLikeStatus(false, this, momentId.toString(), object : VolleyCallBack<newsLikeRes> {
            override fun loadSucceed(result: newsLikeRes) {
                if (result.code == 200) {
                    Log.e("------", "点赞/取消 成功")
                    // Any type other than "like" counts as not liked. initPageData then redraws
                    // the whole header, images included; before the detail has loaded only the
                    // like box is set.
                    if (::pageData.isInitialized) {
                        pageData.moment.isLike = if (result.data.type == "like") 1 else 0
                        pageData.moment.like_num = result.data.num
                        initPageData()
                    } else {
                        news_like.isChecked = result.data.type == "like"
                        news_like.text = result.data.num
                    }
                    LiveEventBus.get<String>("newsChange").post("")
                }
                news_like.isEnabled = true
            }

            override fun loadFailed(error: VolleyError) {
                news_like.isEnabled = true
            }

        })
    }

    // Fetches the moment, stores it in pageData and redraws the header. Only code 200 stores
    // anything, so before that pageData stays uninitialized.
    private fun requestPageData() {
        HomeDataTool.getInstance().getNewsDetail(true, this, momentId.toString(), "1", object : VolleyCallBack<NewsDetailRes> {
            override fun loadSucceed(result: NewsDetailRes?) {
                if (result != null) {
                    if (result.code == 200) {
                        pageData = result.data
                        initPageData()
                    }
                }
            }

            override fun loadFailed(error: VolleyError?) {
            }

        })
    }

    private fun gotoChatPage() {
        // Chat records are matched by the author's id as a string. The new record key joins the
        // stored uid and the author id with an underscore; for example uid "12" and author 34 give
        // "12_34".
        if (!ChatDBManger.getInstance().selectChatRecordFromID().contains(pageData.moment.user.id.toString())) {  //如果第一次聊天,创建会话记录
            val chatRecord = ChatRecordDB(PreferenceHelper.getString("uid", "") + "_" + pageData.moment.user.id,
                    pageData.moment.user.id.toString(), pageData.moment.user.nickname, pageData.moment.user.head)
            ChatDBManger.getInstance().createChatRecord(chatRecord)
        }
        // Reads pageData throughout, so it is usable only after a successful detail load.
        val intent = Intent(this@NewsDetailActivity, ChatActivity::class.java)
        intent.putExtra("fNAME", pageData.moment.user.nickname)
        intent.putExtra("fHead", pageData.moment.user.head)
        intent.putExtra("LoginFrom", if (pageData.moment.role == 1) "shop" else "user")
        // Stored before the chat screen starts, so it can be read while that screen opens.
        ConfigServerInterface.currChat = pageData.moment.user.id
        startActivity(intent)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(view: View) {
        // Hides the soft keyboard for the window the given view belongs to.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; requestCommentData lowers it again if this page does not
        // come.
        page++
        requestCommentData()
    }


}
