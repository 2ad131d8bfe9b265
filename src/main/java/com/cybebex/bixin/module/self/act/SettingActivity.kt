/*
 * Settings screen that shows the app version and opens the account screens: password, basic info,
 * mobile binding, addresses, privacy policy, account cancellation and about. The logout row opens
 * a yes/no UIAlertView. Its shared listener acts only on the positive button: it clears the stored
 * account, stops the WebSocket service, closes this screen and posts a "GotoHome" event.
 */
package com.cybebex.bixin.module.self.act

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import com.aries.ui.widget.alert.UIAlertView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.websocket.JWebSocketClientService
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.DeviceUtil
import kotlinx.android.synthetic.main.act_setting.*

class SettingActivity : BaseActivity() {

    override fun getChildInflateLayout(): Int {
        return R.layout.act_setting
    }

    override fun initViews() {
        setTitleMiddleText("设置")
        initListener()
        // The label is "V " followed by the name that DeviceUtil reports for this app.
        tv_version.text="V "+DeviceUtil.getVersionName(this)
    }

    private fun initListener() {
        rl_modify_pwd.setOnClickListener {
            val intent = Intent(this, ModifyPwdAct::class.java)
            startActivity(intent)
        }
        rl_base_info.setOnClickListener {
            val intent = Intent(this, BaseInfoAct::class.java)
            startActivity(intent)
        }
        rl_bind_mobile.setOnClickListener {
            val intent = Intent(this, BindMobileAct::class.java)
            startActivity(intent)
        }
        rl_address.setOnClickListener {
            val intent = Intent(this, MyAddressAct::class.java)
            startActivity(intent)
        }
        rl_privacy.setOnClickListener {
            // The privacy policy is not bundled: the web view loads the YSZC address from the
            // server config and uses the title passed in the extra.
            val intent = Intent(this, CommonWebViewAct::class.java)
            intent.putExtra(
                CommonWebViewAct.Url,
                ConfigServerInterface.getIntances().YSZC
            )
            intent.putExtra(CommonWebViewAct.TITLE, "隐私政策")
            startActivity(intent)
        }
        rl_cancel.setOnClickListener {
            val intent = Intent(this, CancelAccountActivity::class.java)
            startActivity(intent)
        }
        about_us.setOnClickListener{
            startActivity(Intent(this, AboutUs::class.java))
        }
        login_out.setOnClickListener {
            showLogoutAction()
        }
    }

    private var uiAlertView: UIAlertView? = null

    private fun showLogoutAction() {
        // Each tap builds a new dialog and overwrites the previous reference.
        uiAlertView = UIAlertView(this)
        uiAlertView!!.setMessage("是否退出登录", Gravity.CENTER)
        uiAlertView!!.setMinHeight(200)
        uiAlertView!!.setNegativeButton("否", listener)
        uiAlertView!!.setPositiveButton("是", listener)
        uiAlertView!!.show()
    }
    // Being a getter, this returns a new listener on every access, so the negative and positive
    // buttons each get their own instance. The negative button has no branch here.
    private val listener: DialogInterface.OnClickListener get() = DialogInterface.OnClickListener { _, which ->

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The account is cleared before the service is stopped and the screen closes, so
                // nothing that follows reads the old user info.
                AccountUtil.getInstance().clearUserInfo()
                //停止服务
                stopService(Intent(App.getContext(), JWebSocketClientService::class.java))
                finish()
                // The event is posted after finish(), so whatever listens for "GotoHome" receives
                // 0 once this screen is closing.
                LiveEventBus.get<Int>("GotoHome").post(0)
            }
        }
    }
}
