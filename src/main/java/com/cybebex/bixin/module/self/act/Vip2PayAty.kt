/*
 * Lets the user pay for a VIP membership. The fee, the plan index and a time value arrive as
 * intent extras. Picking Alipay or WeChat Pay sets orderType. The pay button, or the dialog's
 * continue button, passes orderType with fee and lastTime to saveServiceOrder, and a successful
 * order launches the matching payment SDK. The page ends with FINISH_CODE on Alipay success, on a
 * weChatPayVip event, or when isPay is true on restart.
 */
package com.cybebex.bixin.module.self.act

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.ServiceOrderResult
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.utils.alipayutil.Alipay
import com.cybebex.bixin.utils.alipayutil.PayResult
import com.cybebex.bixin.utils.wxpay.WXPayHealper

class Vip2PayAty : BaseActivity() {
    var fee:String=""
    private var lastTime=""
    // "2" = Alipay, "1" = WeChat Pay
    private var orderType = "2"
    /**
     * Result code set on every paid path. The cancel dialog finishes without setting it, so the
     * caller can tell the two outcomes apart.
     */
    private val FINISH_CODE = 37
    /**
     * Plan index from the choose_tag extra: 0, 1 and 2 pick the 30-, 90- and 365-day labels. -1 or
     * any other value leaves the layout's own text.
     */
    var chooseTag=-1

    override fun getChildInflateLayout(): Int {
        return R.layout.model_vip_choose_pay
    }

    override fun initViews() {
        setTitleMiddleText("订单支付")
        
        // Both string extras are required, and the !! throws if the caller omits either one.
        fee=intent.getStringExtra("fee")!!
        lastTime= intent.getStringExtra("last_time")!!
        chooseTag= intent.getIntExtra("choose_tag", -1)
        when(chooseTag){
            0-> findViewById<TextView>(R.id.vip_type_and_time).text = "VIP月卡 (30天)"
            1-> findViewById<TextView>(R.id.vip_type_and_time).text = "VIP季卡 (90天)"
            2-> findViewById<TextView>(R.id.vip_type_and_time).text = "VIP年卡 (365天)"
        }
        findViewById<LinearLayout>(R.id.pay_2_wechat).setOnClickListener {
            choosePay2Wechat()
        }
        findViewById<LinearLayout>(R.id.pay_2_ali).setOnClickListener {
            choosePay2Ali()
        }
        findViewById<Button>(R.id.pay_vip_2_money).setOnClickListener {
            getOrder( orderType)
        }
        findViewById<TextView>(R.id.pay_money).text="￥"+fee
        // Any String posted to weChatPayVip while this activity is active closes it as paid. The
        // observer is bound to this lifecycle.
        LiveEventBus.get("weChatPayVip", String::class.java).observe(this, Observer{
            setResult(FINISH_CODE)
            finish()
        })
    }

    /**
     * super is not called, so Back only opens the dialog, and leaving goes through its cancel
     * button.
     */
    override fun onBackPressed() {
        showCancelPayDialog()
    }

    override fun onRestart() {
        super.onRestart()
        // Checked each time the page returns from the stopped state, such as after switching back
        // from a payment app. True ends the page as paid.
        val isPay = ConfigServerInterface.isPay
        if (isPay) {
            setResult(FINISH_CODE)
            finish()
        }
    }

    /**
     * Swaps the two check icons and sets orderType, which is read only when an order is requested.
     */
    private fun choosePay2Ali() {
        findViewById<ImageView>(R.id.alichoose).setImageResource(R.mipmap.pick_check)
        findViewById<ImageView>(R.id.wechat_choose).setImageResource(R.mipmap.pay_unchoose)
        orderType="2"
    }

    private fun choosePay2Wechat() {
        orderType="1"
        findViewById<ImageView>(R.id.alichoose).setImageResource(R.mipmap.pay_unchoose)
        findViewById<ImageView>(R.id.wechat_choose).setImageResource(R.mipmap.pick_check)
    }

    private fun showCancelPayDialog() {
        val dialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_cancel_pay_money, null)
        dialog.setContentView(view)
        dialog.show()
        val display = windowManager.defaultDisplay
        val width = display.width
        val layoutParams = dialog.window?.attributes
        // The dialog is 70% of the display width, e.g. 1080 px gives 756 px, and its height wraps
        // its content.
        layoutParams?.width = (width * 0.7).toInt()
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent);

        val dialog_cancel = view.findViewById<Button>(R.id.dialog_cancel)
        val dialog_pay_go_on = view.findViewById<Button>(R.id.dialog_pay_go_on)
        val dismiss_dialog = view.findViewById<ImageView>(R.id.dismiss_dialog)
        // Closes the dialog and the page without setting a result code.
        dialog_cancel.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            finish()
        }
        // Requests a new order with whichever method is currently selected.
        dialog_pay_go_on.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            getOrder(orderType)
        }
        dismiss_dialog.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * On a successful result, type "2" pays by Alipay with order_info, and any other type pays by
     * WeChat with order_sn and fee. A failed request or an unsuccessful result changes nothing.
     */
    private fun getOrder(type: String) {
        SelfDataTool.getInstance().saveServiceOrder(true, this, lastTime,"", "",     fee, type, object : VolleyCallBack<ServiceOrderResult> {
            override fun loadSucceed(result: ServiceOrderResult?) {
                if (result!!.isSucc) {
                    if (type == "2") {       //支付宝支付
                        payAli(result.order_info)
                    } else {
                        App.wxPayType = "1"
                        payMoneyByWx("服务充值", result.order_sn, ""+fee)
                    }
                }
            }
            override fun loadFailed(error: VolleyError) {
            }
        })
    }

    // Pays with the order string the server signed; the app holds no Alipay key.
    private fun payAli(orderInfo: String) {
        val alipay = Alipay(this)
        alipay.setPayListener(object : Alipay.PayListener {
            // Only success closes the page. Failure, waiting and cancel keep it open so the user
            // can try again.
            override fun onPaySuccess(payResult: PayResult) {
                show()
            }

            override fun onPayFailure(payResult: PayResult) {
            }

            override fun onPayWaiting(payResult: PayResult) {
            }

            override fun onPayCancel(payResult: PayResult) {
            }
        })
        alipay.payV1(orderInfo)
    }

    private fun payMoneyByWx(goodNmae: String, orderNum: String, payMoneyForGood: String) {
        val wxPayHealper = WXPayHealper(this, orderNum, goodNmae, payMoneyForGood)
        // If pay() returns false, a short tip asks the user to install WeChat, and the page stays
        // open.
        if (!wxPayHealper.pay()) {
            Tips.instance.tipShort("当前手机为安装微信,请先安装微信")
        }
    }

    class MyBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private fun show() {
        setResult(FINISH_CODE)
        finish()
    }
}
