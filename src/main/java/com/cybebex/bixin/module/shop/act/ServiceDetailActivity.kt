/*
 * Shows one service item: a photo banner, price and coupon summary, two HTML sections (details and
 * notices) and the shop's reviews, all stacked in one NestedScrollView. initViews reads the ids
 * from the Intent, wires listeners and tabs, measures the header, then starts the detail and
 * review requests. Their callbacks fill the views from pageData and the review bean. Scrolling
 * fades in the toolbar and status bar and, once a touch has marked the scroll as user-driven,
 * moves the tab highlight to the section in view. Tapping a tab scrolls to that section. The
 * coupon and order buttons check login first and load data before opening a dialog or the order
 * screen.
 */
package com.cybebex.bixin.module.shop.act

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.base.BaseResponse2
import com.cybebex.bixin.module.home.act.ServicePlactOrderAct
import com.cybebex.bixin.module.home.bean.TypeBean
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.NewUserCouponBean
import com.cybebex.bixin.module.technician.adapter.BusinessEvaluateAdapter
import com.cybebex.bixin.module.technician.adapter.ServiceDetailCouponAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean
import com.cybebex.bixin.module.technician.model.ServiceGoodsBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.TextUtil
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.utils.dialog.DialogUtil
import com.cybebex.bixin.utils.statusbar.StatusBarUtil

import kotlinx.android.synthetic.main.activity_service_detail.*

class ServiceDetailActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener {
    // Returning false means the base activity adds no title bar, so service_head and service_tool
    // act as the header.
    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    // True only after a touch-down on the scroll view and false after any tab tap, so the code's
    // own scrolling never moves the tab highlight.
    private var isScroll: Boolean = false
    // Tab index last styled by setTabSelect; setScrollPos compares against it to skip restyling
    // while the section is unchanged.
    private var lastPos: Int = 0
    // Minimum gap in milliseconds between two accepted taps on tv_pay.
    val TIME_INTERVAL = 4000L
    private var mLastClickTime = 0L
    var sid = ""
    var serviceId = ""
    var isSuccessService = ""/*是否支持商家的再次下单服务。0:不支持*/

    // Detail response kept for the set* methods and the order Intent; they unwrap it with !!, so
    // they must run only after getServiceData has assigned it.
    var pageData: ServiceGoodsBean? = null
    // Scroll distance in pixels (370dp) over which the header goes from transparent to opaque in
    // onScrollChange.
    var headHeight: Int = 0
    // Pixel offset of the pinned header plus status bar, subtracted from section tops so a section
    // starts just below the header rather than hidden under it.
    var defaultHeight: Int = 0//距离顶部的距离

    // Shop address id from the Intent; it keys the review request and is passed on to the review
    // list and order screens.
    private var shopAddressId: String = ""

    // Listeners and tabs are set before any data arrives, and both expand flags are reset to true
    // so the WebView layout callbacks start by capping section heights.
    override fun initViews() {
        isSuccessService = intent.getStringExtra("isSuccessService")
        sid = intent.getStringExtra("id")
        serviceId = intent.getStringExtra("serviceId")
        shopAddressId = intent.getStringExtra("shop_address_id")
        detailIsExpandAll = true
        noticeIsExpandAll = true
        initListener()
        initTabLayout()
        initBasicData()
        getServiceData()
        getEvaluateData()
        // The review section is shown for every App code except 1.
        if (App.getInstance().code != 1) {
            evaluate_layout.visibility = View.VISIBLE
        } else {
            evaluate_layout.visibility = View.GONE
        }
    }

    // Loads the shop's reviews. The empty view appears when the response is null, its result is
    // not 1, or comment_list is empty; a failed request changes nothing.
    private fun getEvaluateData() {
        TechnicianDataTool.getInstance().getTechEvaluate(true, this, shopAddressId, "0", "1", "2", object : VolleyCallBack<BusinessEvaluateBean> {
            override fun loadSucceed(result: BusinessEvaluateBean?) {
                if (result != null && result.result == 1) {
                    if (result.data.comment_list.isNotEmpty()) {
                        empty_layout.visibility = View.GONE
                        setEvaluateData(result.data)
                        return
                    }
                }
                empty_layout.visibility = View.VISIBLE
            }

            override fun loadFailed(error: VolleyError?) {

            }
        })
    }

    /*获取服务详情的数据*/
    private fun getServiceData() {
        // Requests the service detail for the logged-in uid and serviceId. A null result or a
        // failure leaves the page as it was.
        TechnicianDataTool.getInstance().getServiceGoodsDetail(true, this, PreferenceHelper.getString("uid", ""),serviceId, object : VolleyCallBack<ServiceGoodsBean> {
            override fun loadSucceed(result: ServiceGoodsBean?) {
                if (result != null) {
                    if (isSuccessService == "0") {
                        tv_pay.alpha = 0.5f
                        tv_pay.isEnabled = false
                    } else {
                        tv_pay.alpha = 1f
                        tv_pay.isEnabled = true
                    }
                    // pageData must be assigned first because every set* call below reads it.
                    pageData = result
                    setBannerData()
                    setServiceData()
                    setDetailedData()
                    setNoticeData()
                    tv_prince.text = "¥ " + pageData?.price.toString()
                }
            }

            override fun loadFailed(error: VolleyError?) {

            }
        })
    }

    private var noticeIsExpandAll = true
    // Loads the notice HTML and caps its container at 200dp with an expand button until the user
    // taps expand. Example at density 3 (200dp = 600px): content 450px gives a 450px box and no
    // button; content 900px gives a 600px box and a button, and tapping it grows the box to 900px.
    private fun setNoticeData() {
        notice_webView.loadDataWithBaseURL("", pageData?.agreement_ydxz, "text/html", "utf-8", null)
        val layoutParams = notice_layout.layoutParams
        // Runs on every layout pass, which keeps catching the WebView's height as its HTML
        // renders, but only while noticeIsExpandAll is still true.
        notice_webView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (noticeIsExpandAll) {
                    // Measuring with 0,0 (an UNSPECIFIED spec) gives the content's natural height,
                    // whatever size the container currently has.
                    notice_webView.measure(0, 0)
                    if (notice_webView.measuredHeight < DimensUtil.dip2px(this@ServiceDetailActivity,
                                    200f)) {
                        notice_expand_layout.visibility = View.GONE
                        layoutParams.height = notice_webView.measuredHeight
                        // Layout params are reassigned only when the height really changes; each
                        // assignment asks for a new layout, which would fire this listener again.
                        if (notice_layout.height != layoutParams.height) notice_layout.layoutParams = layoutParams
                    } else {
                        layoutParams.height = DimensUtil.dip2px(this@ServiceDetailActivity, 200f)
                        if (notice_layout.height != layoutParams.height) notice_layout.layoutParams = layoutParams
                        notice_expand_layout.visibility = View.VISIBLE
                    }
                }

            }

        })
        // Clearing the flag first stops the layout listener from clamping the box back to 200dp
        // after it is set to full height.
        notice_expand_layout.setOnClickListener {
            noticeIsExpandAll = false
            notice_webView.measure(0, 0)
            val params = notice_layout.layoutParams
            params.height = notice_webView.measuredHeight
            notice_layout.layoutParams = params
            notice_expand_layout.visibility = View.GONE
        }
    }


    private var detailIsExpandAll = true
    // Same capped-height and expand logic as setNoticeData, applied to the details HTML and
    // detail_layout.
    private fun setDetailedData() {
        val layoutParams = detail_layout.layoutParams
        detail_webView.loadDataWithBaseURL("", pageData?.details, "text/html", "utf-8", null)
        detail_webView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (detailIsExpandAll) {
                    detail_webView.measure(0, 0)
                    if (detail_webView.measuredHeight < DimensUtil.dip2px(this@ServiceDetailActivity,
                                    200f)) {
                        detail_expand_layout.visibility = View.GONE
                        layoutParams.height = detail_webView.measuredHeight
                        if (detail_layout.height != layoutParams.height) detail_layout.layoutParams = layoutParams
                    } else {
                        layoutParams.height = DimensUtil.dip2px(this@ServiceDetailActivity, 200f)
                        if (detail_layout.height != layoutParams.height) detail_layout.layoutParams = layoutParams
                        detail_expand_layout.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Reuses the layoutParams object taken above, so the new height goes on the same params
        // detail_layout already holds.
        detail_expand_layout.setOnClickListener {
            detailIsExpandAll = false
            detail_webView.measure(0, 0)
            layoutParams.height = detail_webView.measuredHeight
            detail_layout.layoutParams = layoutParams
            detail_expand_layout.visibility = View.GONE
        }
    }

    // Shows the total count in parentheses and lists the reviews. result must be non-null; the
    // only caller passes data from a checked response. Tapping the section opens the full review
    // list for this shop.
    private fun setEvaluateData(result: BusinessEvaluateBean.DataBean?) {
        evaluate_num.text = "(${result?.all_total})"
        user_evaluate.layoutManager = LinearLayoutManager(this)
        val businessEvaluateAdapter = BusinessEvaluateAdapter(R.layout.business_evaluate_item, result!!.comment_list)
        user_evaluate.adapter = businessEvaluateAdapter
        evaluate_layout.setOnClickListener {
            startActivity(Intent(this, ServiceEvaluateActivity::class.java).putExtra("shop_address_id", shopAddressId))
        }
    }

    // Tab positions 0 to 3 match the order of layoutList, and both scroll handlers rely on this
    // match.
    private fun initTabLayout() {
        // The listener is registered before the tabs are added, so adding the first tab as
        // selected already runs onTabSelected for position 0 and scrolls to the top.
        service_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                setTabSelect(tab!!.position)
                isScroll = false
                when (tab.position) {
                    0 -> nestedScroll.scrollY = 0
                    1 -> nestedScroll.scrollY = detail_layout.top - defaultHeight
                    2 -> nestedScroll.scrollY = notice_layout.top - defaultHeight
                    3 -> nestedScroll.scrollY = evaluate_layout.top - defaultHeight
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabSelect(tab!!.position)
                // Clearing isScroll before setting scrollY stops the scroll callback from changing
                // the highlight to a different section while it jumps.
                isScroll = false
                when (tab.position) {
                    0 -> nestedScroll.scrollY = 0
                    1 -> nestedScroll.scrollY = detail_layout.top - defaultHeight
                    2 -> nestedScroll.scrollY = notice_layout.top - defaultHeight
                    3 -> nestedScroll.scrollY = evaluate_layout.top - defaultHeight
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        setTabData("服务", true)
        setTabData("详情", false)
        setTabData("须知", false)
        setTabData("评价", false)
        // Section views in tab order; onScrollChange scans this list by index.
        layoutList.add(service_layout)
        layoutList.add(detail_layout)
        layoutList.add(notice_layout)
        layoutList.add(evaluate_layout)
    }

    // Fills the price block and up to three coupon chips from pageData.coupon_name. Any names
    // after the third are not shown, and with is_coupon 0 the coupon row is disabled.
    private fun setServiceData() {
        detail_shop_name.text = pageData?.title
        detail_shop_price.text = pageData?.price.toString()
        detail_old_price.text = "¥${pageData?.dis_price}"
        detail_time.text = pageData?.unit
        detail_sell_num.text = pageData?.volume.toString()
        arrival_time.text = "现在下单，最近可约 ${pageData?.go_time} "
        if (pageData!!.is_coupon == 0) {/*1为正常使用*/
            no_coupon.text = "暂无优惠"
            choose_coupon_action.isEnabled = false
        } else {
            // Each chip is shown only if its index exists. Two names show chips 1 and 2, and chip
            // 3 keeps the visibility it already had.
            if (pageData!!.coupon_name.size > 0) {
                choose_coupon_action.isEnabled = true
                no_coupon.text = ""
                coupon_price1.text = pageData!!.coupon_name[0] + "元券"
                coupon_price1.visibility = View.VISIBLE
                if (pageData!!.coupon_name.size > 1) {
                    coupon_price2.text = pageData!!.coupon_name[1] + "元券"
                    coupon_price2.visibility = View.VISIBLE
                    if (pageData!!.coupon_name.size > 2) {
                        coupon_price3.text = pageData!!.coupon_name[2] + "元券"
                        coupon_price3.visibility = View.VISIBLE
                    }
                }
            }
        }
        red_package_price.text = pageData?.coupon
        // Replaces the plain price text set above with the version returned by
        // TextUtil.changTextSize.
        detail_shop_price.text = TextUtil.changTextSize(pageData?.price.toString())
        detail_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Logged-in users get the coupon list and dialog; others are sent to the login screen.
        choose_coupon_action.setOnClickListener {
            if (AccountUtil.getInstance().isLogin) {
                getCouponEvn()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    // The banner adapter loads each image path with Glide and shows the default banner icon while
    // loading and on error.
    private fun setBannerData() {
        service_banner.setAdapter { _, itemView, model, _ ->
            val imageView: ImageView = itemView as ImageView
            Glide.with(this@ServiceDetailActivity)
                    .load(model)
                    .placeholder(R.mipmap.banner_default_icon)
                    .error(R.mipmap.banner_default_icon)
                    .fitCenter()
                    .dontAnimate()
                    .into(imageView)
        }
        val data = ArrayList<String>()
        // Only each photo's path is passed to the banner.
        for (i in 0 until pageData!!.photos.size) {
            data.add(pageData!!.photos[i].path)
        }
        service_banner.setData(data, null)
    }

    private fun initListener() {
        open_vip.setOnClickListener {
            val intent = Intent()
            if (AccountUtil.getInstance().isLogin) {
                intent.setClass(this@ServiceDetailActivity, OpenVipAty::class.java)
            } else {
                intent.setClass(this@ServiceDetailActivity, LoginActivity::class.java)
            }
            startActivity(intent)
        }
        tv_pay.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            // A tap counts only if more than 4000ms passed since the last counted tap. Example:
            // taps at 10000, 12000 and 14001 → the first counts, the second is ignored (2000 is
            // not above 4000), the third counts (4001). Ignored taps do not reset the timer.
            if (currentClickTime - mLastClickTime > TIME_INTERVAL) {
                mLastClickTime = currentClickTime
                if (AccountUtil.getInstance().isLogin) {
                    // The account type is checked on every counted tap; is_UserType true opens the
                    // order screen with this service's ids, false shows a blocked-account dialog,
                    // and a failure does nothing.
                    SelfDataTool.getInstance().getUserType(true, context, object : VolleyCallBack<TypeBean> {
                        override fun loadSucceed(result: TypeBean) {
                            if (result.is_UserType) {
                                val intent = Intent(context, ServicePlactOrderAct::class.java)
                                intent.putExtra(ServicePlactOrderAct.FID, pageData!!.id.toString())
                                intent.putExtra(ServicePlactOrderAct.SID, pageData!!.sid.toString())
                                intent.putExtra("shopAddressId", shopAddressId)
                                startActivity(intent)
                            } else {
                                DialogUtil.starSureDialog(context!!, "您的帐号已违规，无法使用，请联系客服")
                            }
                        }

                        override fun loadFailed(error: VolleyError) {
                        }
                    })
                } else {
                    // Not logged in: shows a short tip and opens the login screen.
                    Tips.instance.tipShort("请先登录")
                    val intent = Intent(this@ServiceDetailActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        service_back.setOnClickListener {
            onBackPressed()
        }

        nestedScroll.setOnScrollChangeListener(this)

        // A touch marks the scroll as user-driven, so the tabs follow the scroll position
        nestedScroll.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    isScroll = true
                    return true
                }
                return false
            }
        })
    }

    // Must run before any scrolling, since onScrollChange divides by headHeight and the tab
    // handlers subtract defaultHeight.
    private fun initBasicData() {
        // Moves the header below the status bar so the page can draw under a transparent status
        // bar.
        service_head.y = StatusBarUtil.getStatusBarHeight(this).toFloat()
        headHeight = DimensUtil.dip2px(this, 370f)
        defaultHeight = DimensUtil.getHeight(service_head) + StatusBarUtil.getStatusBarHeight(this)
    }

    // Loads the user's coupons into couponList. Because the list is cleared and refilled in place,
    // an open dialog's adapter sees the new items and only needs notifyDataSetChanged. Otherwise a
    // new dialog is built. A null result shows a tip instead.
    private fun getCouponEvn() {
        SelfDataTool.getInstance().getCouponEvn(this, object : VolleyCallBack<NewUserCouponBean> {
            override fun loadSucceed(result: NewUserCouponBean?) {
                if (result != null) {
                    couponList.clear()
                    couponList.addAll(result.datas)
                    if (dialog != null && dialog!!.isShowing) {
                        couponAdapter?.notifyDataSetChanged()
                    } else {
                        showChooseCouponDialog()
                    }
                } else {
                    Tips.instance.showCenterShort("暂无可用优惠券")
                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }

    // Claims one coupon, and on success reloads the list so the open dialog shows its new status.
    private fun receiveCoupon(cid: String) {
        SelfDataTool.getInstance().receiveCoupon(this, cid, object : VolleyCallBack<BaseResponse2> {
            override fun loadSucceed(result: BaseResponse2?) {
                if (result!!.isSucc) {
                    getCouponEvn()
                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }

    // Adapter and dialog are kept in fields so getCouponEvn can find out if the dialog is open and
    // refresh it.
    var couponAdapter: ServiceDetailCouponAdapter? = null
    var dialog: Dialog? = null
    private var couponList: MutableList<NewUserCouponBean.CouponBean> = ArrayList()
    // Builds a new bottom sheet style dialog on each call. It spans the full display width, wraps
    // its content height and closes only through coupon_close, since outside touches are ignored.
    private fun showChooseCouponDialog() {
        dialog = Dialog(this)
        val root = layoutInflater.inflate(R.layout.choose_coupon_dialog, null)
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.window?.setBackgroundDrawableResource(R.color.transparent)
            it.setContentView(root)
        }
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val dialogWindow = dialog!!.window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        lp?.width = size.x
        lp?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        dialog!!.window?.attributes = lp
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.show()
        root.findViewById<ImageView>(R.id.coupon_close).setOnClickListener {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        root.findViewById<RecyclerView>(R.id.coupon_recycler).let {
            it.layoutManager = LinearLayoutManager(this)
            couponAdapter = ServiceDetailCouponAdapter(R.layout.coupon_choose_item, couponList)
            it.adapter = couponAdapter
            // Only coupons whose status is 未领取 trigger a claim; taps on other rows do nothing.
            couponAdapter?.setOnItemChildClickListener { _, _, position ->
                if (couponList[position].status == "未领取") {
                    receiveCoupon(couponList[position].id)
                }
            }
        }
    }

    var layoutList = ArrayList<View>()
    // Each tab gets a custom view holding its label and an indicator, which setTabSelect styles by
    // hand.
    private fun setTabData(text: String, isSelect: Boolean) {
        val inflate = LayoutInflater.from(this).inflate(R.layout.service_tab_item, null)
        inflate.findViewById<TextView>(R.id.tab_item_text).let {
            it.text = text
        }
        service_tab.addTab(service_tab.newTab().setCustomView(inflate), isSelect)
    }

    // Styles every tab: the chosen one gets black text and a visible indicator, the rest grey text
    // with the indicator INVISIBLE so it keeps its space and the tab sizes stay the same.
    private fun setTabSelect(pos: Int) {
        for (i in 0 until service_tab.tabCount) {
            if (i == pos) {
                service_tab.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_item_text).let {
                    it.setTextColor(Color.BLACK)
                }
                service_tab.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tab_item_indicator).visibility = View.VISIBLE
            } else {
                service_tab.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_item_text).let {
                    it.setTextColor(Color.parseColor("#FF4D4D4D"))
                }
                service_tab.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tab_item_indicator).visibility = View.INVISIBLE
            }
        }
        lastPos = pos
    }

    // Runs on every scroll step. It fades the header in and tints the status bar from the scroll
    // offset, and during a user-driven scroll it highlights the section in view.
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Example: with headHeight 1110px, scrollY 555 gives alpha 0.5; past 1110 the value goes
        // above 1.
        val alpha = scrollY.toFloat() / headHeight
        service_tool.alpha = alpha
        StatusBarUtil.setStatusBarColor(this, changeAlpha(alpha))
        // The banner's own toolbar hides once the header is more than half opaque, so the two do
        // not overlap.
        banner_tool.visibility = if (alpha > 0.5f) View.GONE else View.VISIBLE
        if (isScroll) {
            // Scans from the last section up and stops at the first one whose top, less
            // defaultHeight, is above scrollY. Example: notice threshold 2000 and detail threshold
            // 1000 → scrollY 1500 picks detail (index 1).
            for (i in layoutList.size - 1 downTo 0) {
                if (scrollY > layoutList[i].top - defaultHeight) {
                    setScrollPos(i)
                    break
                }
            }
        }
    }

    // Restyles the tabs only when the section changes, not on every scroll pixel.
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            setTabSelect(newPos)
        }
    }

    private fun modificationLayoutHeight() {
        val screenSize = Point()
        windowManager.defaultDisplay.getSize(screenSize)
        if (DimensUtil.getHeight(evaluate_layout) < screenSize.y) {
            val layoutParams = evaluate_layout.layoutParams
            layoutParams.height = screenSize.y
            evaluate_layout.layoutParams = layoutParams
        }
        nestedScroll.scrollY = evaluate_layout.top - defaultHeight
        service_tab.performClick()
    }

    // Maps the header alpha to a white status bar color in steps of 0.1. Example: 0.75 falls in
    // the "> 0.7" band. Any value above 1 is fully opaque, and 0.1 or less is fully transparent.
    private fun changeAlpha(alpha: Float): Int {
        var color: Int = 0
        when {
            alpha > 1f -> color = Color.parseColor("#FFFFFFFF")/*不透明*/
            alpha > 0.9 -> color = Color.parseColor("#E6FFFFFF")
            alpha > 0.8 -> color = Color.parseColor("#CCFFFFFF")
            alpha > 0.7 -> color = Color.parseColor("#B3FFFFFF")
            alpha > 0.6 -> color = Color.parseColor("#99FFFFFF")
            alpha > 0.5 -> color = Color.parseColor("#80FFFFFF")
            alpha > 0.4 -> color = Color.parseColor("#66FFFFFF")
            alpha > 0.3 -> color = Color.parseColor("#4DFFFFFF")
            alpha > 0.2 -> color = Color.parseColor("#33FFFFFF")
            alpha > 0.1 -> color = Color.parseColor("#1AFFFFFF")
            alpha > 0 -> color = Color.parseColor("#00FFFFFF")
            else -> color = Color.parseColor("#00FFFFFF")
        }
        return color
    }

    // Layout the base activity inflates for this screen's content.
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_detail
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
