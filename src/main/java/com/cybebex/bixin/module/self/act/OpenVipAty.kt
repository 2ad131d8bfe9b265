/*
 * Shows the membership purchase screen, fills its three plan cards (month, quarter, year) from a
 * server call, and passes the chosen plan to Vip2PayAty. initViews() starts the request and wires
 * the click handlers. The success callback stores the response in resultInfo and sets fee,
 * lastTime and the status texts. Tapping a card overwrites fee, lastTime and chooseTag and
 * restyles the cards. The pay button sends those three values on, and this screen closes when the
 * payment screen returns FINISH_CODE.
 */
package com.cybebex.bixin.module.self.act

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.ServiceCentreResult
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.DimensUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.StringUtils
import java.text.DecimalFormat
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.activity_open_vip_aty.*
import kotlinx.android.synthetic.main.open_vip_dialog_model.view.*

class OpenVipAty : BaseActivity() {

    // Price text sent as the "fee" extra. A card tap copies the card's shown text, such as
    // "298.00"; after loading it defaults to yearDiscountFee.toString(), which gives "298.0" for
    // 298f.
    var fee = ""
    // Validity value sent as "last_time". openVip() launches payment only when this is non-empty.
    var lastTime = ""
    // Request code for the payment screen, matched again in onActivityResult().
    val REQUEST_ACTIVITY_CODE = 2
    // Result code from the payment screen that makes this screen finish as well.
    private val FINISH_CODE = 0x25
    var resultInfo: ServiceCentreResult? = null
    private var chooseTag = 2//0 按月 1按季度 2 按 年

    // Layout that BaseActivity inflates as this screen's content.
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_open_vip_aty
    }

    // getInfo() only starts an asynchronous request, so the cached name and avatar set below are
    // what the user sees first. The success callback overwrites them.
    override fun initViews() {

        setTitleMiddleText("开通会员")

        getInfo()

        initListener()

        ConfigServerInterface.isyuyue = true

        // Cached profile values from PreferenceHelper. An empty head string makes Glide show the
        // error icon.
        user_nike.text = PreferenceHelper.getString("username", "")
        Glide.with(this)
                .load(PreferenceHelper.getString("head", ""))
                .bitmapTransform(CropCircleTransformation(this))
                .placeholder(R.mipmap.default_head_icon)
                .error(R.mipmap.default_head_icon)
                .into(cir_header)
    }

    private fun initListener() {

        // Each card takes its fee from its own current-cost TextView, so the fee matches the text
        // price() wrote there.
        choose_month.setOnClickListener {
            fee = month_current_cost.text.toString()
            // Before getInfo() succeeds no plan is known: lastTime stays empty, so openVip() does
            // nothing. The quarter and year cards do the same.
            lastTime = resultInfo?.month_last_time?.toString() ?: ""
            chooseTag = 0
            chooseMonth()
        }
        choose_quarter.setOnClickListener {
            fee = quarter_current_cost.text.toString()
            lastTime = resultInfo?.quarter_last_time?.toString() ?: ""
            chooseTag = 1
            chooseQuarter()
        }
        choose_year.setOnClickListener {
            fee = year_current_cost.text.toString()
            lastTime = resultInfo?.year_last_time?.toString() ?: ""
            chooseTag = 2
            chooseYear()
        }

        open_vip_agreement.setOnClickListener {
            //用户中心--开通会员-协议
            openAgreement()
        }

        // The five perk tiles share one dialog builder and differ only in icon, title and text.
        // vip_more just logs.
        vip_score.setOnClickListener {
            dialogAction(R.mipmap.vip_dialog_score, "下单返币", "开通会员后，下单即返订单同等数量心币，如消费298元即送298个心币。")
        }
        vip_chat.setOnClickListener {
            dialogAction(R.mipmap.vip_dialog_chat, "1V1聊天", "开通会员后，可以获取私聊特权，与商户或者用户无限畅聊。")
        }
        vip_local.setOnClickListener {
            dialogAction(R.mipmap.vip_dialog_local, "同城互动", "开通会员后，用户可在“同城动态”栏目发布图文信息，分享自己的生活点滴。")
        }
        vip_coupon.setOnClickListener {
            dialogAction(R.mipmap.vip_dialog_coupon, "每月优惠券", "开通会员后，每月将会赠送4张5元优惠券和4张10元优惠券。")
        }
        vip_photo.setOnClickListener {
            dialogAction(R.mipmap.vip_dialog_img, "更多照片特权", "开通会员后，将可以查看全部技师照片，普通用户仅可查看两张。")
        }
        vip_more.setOnClickListener {
            //more,更多特权，让我们一起期待吧！
            Log.e("------", "来~来~来~~，让我们一起期待吧!")
        }

        pay_action.setOnClickListener { openVip() }

    }

    // Opens the membership agreement in the app's web view, using the KTHY address from
    // ConfigServerInterface.
    private fun openAgreement() {
        val intent = Intent(this, CommonWebViewAct::class.java)
        intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().KTHY)
        intent.putExtra(CommonWebViewAct.TITLE, "会员协议")
        startActivity(intent)
    }

    // Builds a modal dialog that can't be dismissed by back or an outside tap, so its close button
    // is the only way out. It is shown before the texts and size are set, and they still apply
    // because they change the live view and window.
    private fun dialogAction(photo: Int, title: String, content: String) {
        val dialog = Dialog(this, R.style.CircularLocatonDialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.open_vip_dialog_model, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        view.dismiss_dialog.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        view.dialog_title.text = title
        view.dialog_content.text = content
        view.dialog_icon.setImageResource(photo)
        // A dialog without a window has no layout params to resize, so this throws instead of
        // going on.
        val window = dialog.window ?: throw NullPointerException()

        val lp = window.attributes

        // Fixed 270×140 dp size converted to pixels for the device, e.g. 540×280 px at density
        // 2.0.
        lp.width = DimensUtil.dip2px(this, 270f)
        lp.height = DimensUtil.dip2px(this, 140f)
        // Writing the attributes back applies the new size to the window that is already showing.
        dialog.window?.attributes = lp
    }

    // Two gates in order: the agreement checkbox must be ticked, else a toast is shown. Then
    // lastTime must be non-empty, else nothing happens at all.
    private fun openVip() {
        if (!check_agreement.isChecked) {
            Toast.makeText(this, "请先勾选协议", Toast.LENGTH_SHORT).show()
            return
        }
        if (!StringUtils.isEmpty(lastTime)) {
            startActivityForResult(Intent(this, Vip2PayAty::class.java)
                    .putExtra("fee", fee)
                    .putExtra("last_time", lastTime)
                    .putExtra("choose_tag", chooseTag), REQUEST_ACTIVITY_CODE)
        }
    }

    // Each choose method sets every price and label view and all three backgrounds. The result
    // depends only on the last card tapped. The selected card gets white text and the "choose"
    // background. The others get purple (#864FFA) labels and dark grey (#333333) prices. The year
    // card's original-price view is year_dis.
    private fun chooseYear() {

        auto_month.setTextColor(Color.parseColor("#864FFA"))
        auto_quarter.setTextColor(Color.parseColor("#864FFA"))
        auto_year.setTextColor(Color.parseColor("#FFFFFF"))

        month_original_cost.setTextColor(Color.parseColor("#333333"))
        quarter_original_cost.setTextColor(Color.parseColor("#333333"))
        year_dis.setTextColor(Color.parseColor("#FFFFFF"))

        month_current_cost.setTextColor(Color.parseColor("#333333"))
        quarter_current_cost.setTextColor(Color.parseColor("#333333"))
        year_current_cost.setTextColor(Color.parseColor("#FFFFFF"))

        quarter_current_money.setTextColor(Color.parseColor("#333333"))
        month_current_money.setTextColor(Color.parseColor("#333333"))
        year_current_money.setTextColor(Color.parseColor("#FFFFFF"))

        choose_month.setBackgroundResource(R.drawable.unchoose_open_vip_type)
        choose_quarter.setBackgroundResource(R.drawable.unchoose_open_vip_type)
        choose_year.setBackgroundResource(R.drawable.choose_open_vip_type)
    }

    private fun chooseQuarter() {

        auto_month.setTextColor(Color.parseColor("#864FFA"))
        auto_year.setTextColor(Color.parseColor("#864FFA"))
        auto_quarter.setTextColor(Color.parseColor("#FFFFFF"))

        month_original_cost.setTextColor(Color.parseColor("#333333"))
        year_dis.setTextColor(Color.parseColor("#333333"))
        quarter_original_cost.setTextColor(Color.parseColor("#FFFFFF"))

        month_current_cost.setTextColor(Color.parseColor("#333333"))
        quarter_current_cost.setTextColor(Color.parseColor("#FFFFFF"))
        year_current_cost.setTextColor(Color.parseColor("#333333"))

        year_current_money.setTextColor(Color.parseColor("#333333"))
        quarter_current_money.setTextColor(Color.parseColor("#FFFFFF"))
        month_current_money.setTextColor(Color.parseColor("#333333"))

        choose_month.setBackgroundResource(R.drawable.unchoose_open_vip_type)
        choose_quarter.setBackgroundResource(R.drawable.choose_open_vip_type)
        choose_year.setBackgroundResource(R.drawable.unchoose_open_vip_type)
    }

    private fun chooseMonth() {
        // Same scheme as chooseYear(), with the month card selected.
        auto_quarter.setTextColor(Color.parseColor("#864FFA"))
        auto_year.setTextColor(Color.parseColor("#864FFA"))
        auto_month.setTextColor(Color.parseColor("#FFFFFF"))
        year_dis.setTextColor(Color.parseColor("#333333"))
        quarter_original_cost.setTextColor(Color.parseColor("#333333"))
        month_original_cost.setTextColor(Color.parseColor("#FFFFFF"))
        quarter_current_cost.setTextColor(Color.parseColor("#333333"))
        month_current_cost.setTextColor(Color.parseColor("#FFFFFF"))
        year_current_cost.setTextColor(Color.parseColor("#333333"))
        year_current_money.setTextColor(Color.parseColor("#333333"))
        month_current_money.setTextColor(Color.parseColor("#FFFFFF"))
        quarter_current_money.setTextColor(Color.parseColor("#333333"))
        choose_month.setBackgroundResource(R.drawable.choose_open_vip_type)
        choose_quarter.setBackgroundResource(R.drawable.unchoose_open_vip_type)
        choose_year.setBackgroundResource(R.drawable.unchoose_open_vip_type)

    }

    // Fetches the membership info. Nothing on screen changes unless the result is non-null and
    // isSucc is true. A null result throws inside the callback.
    private fun getInfo() {
        SelfDataTool.getInstance().serviceCentre(true, this, object : VolleyCallBack<ServiceCentreResult> {
            override fun loadSucceed(result: ServiceCentreResult?) {
                result ?: throw NullPointerException()
                if (result.isSucc) {
                    user_nike.text = result.nickname
                    // Only the first nextVipTime entry is shown, read as a String. When the list
                    // is empty, next_time keeps its layout visibility.
                    if (result.nextVipTime.size > 0) {

                        next_time.text = "下次领取时间${result.nextVipTime[0] as String}"
                        next_time.visibility = View.VISIBLE
                    }

                    Glide.with(this@OpenVipAty)
                            .load(result.head)
                            .bitmapTransform(CropCircleTransformation(this@OpenVipAty))
                            .placeholder(R.mipmap.default_head_icon)
                            .error(R.mipmap.default_head_icon)
                            .into(cir_header)
                    // Original prices are shown struck through next to the discounted price.
                    // setPaintFlags replaces the view's whole flag set with the strike-through
                    // flag.
                    month_original_cost.text = "原价${price(result.monthFee)}"
                    month_original_cost.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    month_current_cost.text = price(result.monthDiscountFee)

                    quarter_original_cost.text = "原价${price(result.quarterFee)}"
                    quarter_current_cost.text = price(result.quarterDiscountFee)
                    quarter_original_cost.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)

                    year_dis.text = "原价${price(result.yearFee)}"
                    year_current_cost.text = price(result.yearDiscountFee)
                    year_dis.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)

                    // Sets the default plan: the year fee, matching chooseTag's initial 2, so
                    // paying without tapping a card uses the year plan. lastTime, however, comes
                    // from result.last_time rather than year_last_time.
                    fee = result.yearDiscountFee.toString()
                    // Kept so that later card taps can read the per-plan last_time values.
                    resultInfo = result

                    // vipEndTime is a string with two sentinels, "-1" for never opened and "0" for
                    // expired. Any other value is shown as the end date, and the button then reads
                    // as a renewal.
                    when (result.vipEndTime) {
                        "-1" -> {//未开通
                            vip_type.text = "开通会员，尊享N大特权"
                            pay_action.text = "立即开通"
                        }
                        "0" -> {//已过期
                            vip_type.text = "您的VIP会员已过期"
                            pay_action.text = "立即开通"
                        }
                        else -> {

                            vip_type.text = "您的会员将于${result.vipEndTime} 到期"
                            pay_action.text = "立即续费"
                        }
                    }
                    lastTime = result.last_time.toString()
                }
            }

            // Failures are ignored. The screen keeps the cached profile, resultInfo stays null,
            // lastTime stays empty, and the pay button does nothing.
            override fun loadFailed(error: VolleyError?) {

            }
        })

    }


    // Formats with at least one integer digit and exactly two decimals, e.g. 29.9f gives "29.90"
    // and 0.5f gives "0.50". DecimalFormat rounds half-even and uses the default locale's decimal
    // separator.
    private fun price(price: Float): String {
        val df = DecimalFormat("##0.00")
        return df.format(price)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pay request returning FINISH_CODE closes this screen. A cancel or any other
        // code leaves it open so the user can choose again.
        if (requestCode == REQUEST_ACTIVITY_CODE && resultCode == FINISH_CODE) {
            finish()
        }
    }
}
