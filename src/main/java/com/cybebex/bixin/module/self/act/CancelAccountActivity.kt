/*
 * Runs account cancellation: initViews puts the stored phone into the prompt, masked when it has
 * 11 characters. Tapping next shows a spinner for three seconds. AccountUtil then clears the user
 * info, and the confirm layout is swapped for the success layout. The success button closes this
 * screen, starts MainActivity and posts 0 on the GotoHome event bus channel.
 */
package com.cybebex.bixin.module.self.act

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.cybebex.bixin.MainActivity
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.widget.other.RoundButton

class CancelAccountActivity : BaseActivity() {

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initViews() {
        setTitleMiddleText("注销账号")

        // Only values of exactly 11 characters are masked; any other length is shown as stored,
        // and an unset phone leaves no number in the prompt.
        var phone = PreferenceHelper.getString("phone","")
        if (phone.isNotEmpty() && phone.length==11){
            // For 13812345678 this keeps 138 and 5678, giving 138****5678.
            val ph1 = phone.substring(0,3)
            val ph2 = phone.substring(7,11)
            phone = "$ph1****$ph2"
        }
        findViewById<TextView>(R.id.cancel_title).text = "将$phone" + "所绑定的账号注销"
        findViewById<RoundButton>(R.id.cancel_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mHUD = KProgressHUD(this@CancelAccountActivity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载")
                        .setCancellable(true)
                        .setSize(120, 120)
                        .also { it.show() }


                // The per-second ticks are empty; only onFinish acts, 3000 ms after the tap.
                object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        mHUD.dismiss()
                        AccountUtil.getInstance().clearUserInfo()
                        findViewById<LinearLayout>(R.id.cancel_account_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cancel_success_layout).visibility = View.VISIBLE

                    }
                }.start()
            }
        })
        findViewById<RoundButton>(R.id.cancel_success_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The bus post comes after the new MainActivity is started, so observers of
                // GotoHome receive the value 0 at that point.
                finish()
                val main = Intent(this@CancelAccountActivity, MainActivity::class.java)
                startActivity(main)
                LiveEventBus.get<Int>("GotoHome").post(0)
            }
        })
    }
}
