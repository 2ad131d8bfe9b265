/*
 * Runs the login screen, which offers three routes: phone number plus SMS code, phone number plus
 * password, and WeChat authorization. Two tabs switch between the phone and password layouts. Text
 * watchers enable each login button only at exactly 11 characters, and the agreement checkbox must
 * be ticked before either login request is sent. The SMS route validates the number and saves it,
 * then checks whether image verification is due, fetches the code URL, sends the SMS and starts a
 * 60-second countdown. Both login routes end in initLocalData, which saves account fields to
 * preferences, sets up chat storage and closes the screen; WeChat results arrive as a bus event
 * instead.
 */
package com.cybebex.bixin.module.self.act

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.base.BaseResponse2
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.config.WXCode
import com.cybebex.bixin.config.WXLogResultEvent
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.websocket.JWebSocketClientService
import com.cybebex.bixin.module.home.bean.CodeUrlBean
import com.cybebex.bixin.module.home.bean.StartPhotoValidationBean
import com.cybebex.bixin.module.home.bean.TokenReulst
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.UserResult
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.StringUtils
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.utils.YidunUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Holds the trimmed phone-tab input and is refreshed on every edit. Switching to the password
    // tab copies it into the account field.
    var phoneNum: String = ""
    // Set to an empty string when the typed number differs from a previously saved "phone_NUM".
    var appVerify: String? = null
    // initTimer runs here so that mCountDownTimer exists before any SMS success calls start() on
    // it with a non-null assertion.
    override fun initViews() {
        setTitleMiddleText("登录")
        initListener()
        ConfigServerInterface.isyuyue = true
        initTimer()
    }

    // Assigned only when the WeChat button is tapped, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var api : IWXAPI
    private fun initListener() {
        phone_login_choose.setOnClickListener {
            findViewById<TextView>(R.id.phone_login_choose).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.pws_login_choose).setTextColor(Color.parseColor("#F2CEFF"))
            login_password_layout.visibility = View.GONE
            login_phone_layout.visibility = View.VISIBLE
        }
        pgone_num.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                phoneNum = pgone_num.getText().toString().trim()
                val numPhone = PreferenceHelper.getString("phone_NUM","")
                // Clears appVerify only when a number was saved before and the input now differs.
                // If nothing is saved, the default "" fails the second test and nothing is
                // cleared.
                if (phoneNum != numPhone && "" != PreferenceHelper.getString("phone_NUM","")) {
                    appVerify = ""
                }
                if (phoneNum.length > 0) {
                    clear_phone.visibility = View.VISIBLE
                } else {
                    clear_phone.visibility = View.GONE
                }
                // Uses the raw, untrimmed text length, so the button turns on at exactly 11
                // characters: 10 or 12 leaves it disabled at half opacity.
                login_action.isEnabled = s.toString().length == 11
                login_action.alpha = if (s.toString().length == 11) 1f else 0.5f
            }
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        clear_phone.setOnClickListener {
            pgone_num.setText("")
        }
        send_sms_code_action.setOnClickListener { doSendSmsCode() }
        // The agreement checkbox gates the SMS login; unticked, only a toast appears and no
        // request is made.
        login_action.setOnClickListener { val box = findViewById<CheckBox>(R.id.xuanz)
            if (box.isChecked) {
                doLoginAction()
            } else {
                showCentreToast("请阅读并同意用户协议和隐私政策")
            }}
        wx_login.setOnClickListener {
            // A fresh IWXAPI is created on every tap. The third argument asks the SDK to check the
            // app signature.
            api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER",true);
            val req = SendAuth.Req()
            // The scope requests user-info authorization, and the state string is echoed back by
            // WeChat with the response.
            req.scope = "snsapi_userinfo"
            req.state = "bixin_wx_login"
            api.sendReq(req)
        }
        // observeSticky delivers the last posted WXCode even if it was posted before this screen
        // registered. The handler only logs the code.
        LiveEventBus.get(WXCode::class.java).observeSticky(this, Observer {
            Log.d("tag","+++++++++++++++++++++++++++ ${it.code}")
        })
        // This observer is registered once, with the screen, and is tied to this activity's
        // lifecycle. A successful WeChat result refreshes the token, stores it and closes the
        // screen.
        LiveEventBus.get(WXLogResultEvent::class.java).observe(this, Observer {
            if (it.isSuc){
                // On a successful refresh the token replaces the one stored under "RongYunToken"
                // and the screen closes. A failed refresh is ignored, so the screen stays open.
                SelfDataTool.getInstance().reToken(false,this,object : VolleyCallBack<TokenReulst>{
                    override fun loadSucceed(result: TokenReulst) {
                        if (result.isSucc){
                            PreferenceHelper.putString("RongYunToken",result.token)
                            finish()
                        }
                    }

                    override fun loadFailed(error: VolleyError) {
                    }

                })
            }
        })
        pws_login_choose.setOnClickListener {
            findViewById<TextView>(R.id.pws_login_choose).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.phone_login_choose).setTextColor(Color.parseColor("#F2CEFF"))
            login_phone_layout.visibility = View.GONE
            login_password_layout.visibility = View.VISIBLE
            // Setting this text fires the watcher below, so a full 11-character number from the
            // phone tab enables the password login button immediately.
            pwd_login_account.setText(phoneNum)
        }
        pwd_login_account.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Same 11-character rule as the phone tab, applied to the password tab's account
                // field.
                pwd_login_action.isEnabled = s.toString().length == 11
                pwd_login_action.alpha = if (s.toString().length == 11) 1f else 0.5f
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Flips the flag first, then picks both the icon and the transformation from its new
        // value. HideReturnsTransformationMethod shows the password as plain text.
        show_gone_pwd.setOnClickListener {
            isShowPassword = !isShowPassword
            show_gone_pwd.setImageResource(if (isShowPassword)R.mipmap.show_gone_pwd else R.mipmap.hint_gone_pwd)
            if (isShowPassword) {
                // 设置正常可见
                password_et.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {
                // 设置正常不可见
                password_et.transformationMethod = PasswordTransformationMethod.getInstance();
            }
        }
        forget_pwd.setOnClickListener { showActivityOnFinish(ForgotPwdAct::class.java,this) }
        pwd_login_action.setOnClickListener {
            val box = findViewById<CheckBox>(R.id.xuanz)
            if (box.isChecked) {
                loginAction()
            } else {
                showCentreToast("请阅读并同意用户协议和隐私政策")
            }
        }
        register_action.setOnClickListener { showAty(this , RegisterAct::class.java) }
        use_agree_.setOnClickListener {
            val intent = Intent(this, CommonWebViewAct::class.java)
            intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().YHXY)
            intent.putExtra(CommonWebViewAct.TITLE, "用户协议")
            startActivity(intent)
        }
        privacy_agree_.setOnClickListener {
            val intent = Intent(this, CommonWebViewAct::class.java)
            intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().YSZC)
            intent.putExtra(CommonWebViewAct.TITLE, "隐私政策")
            startActivity(intent)
        }
        // Lets a tap anywhere on the row toggle the agreement checkbox.
        xuanz_ll.setOnClickListener {  val box = findViewById<CheckBox>(R.id.xuanz)
box.isChecked = !box.isChecked }
    }

    override fun onResume() {
        super.onResume()
        // Refills the account from "phone", which is written only after a successful login. This
        // replaces any text copied in by a tab switch.
        findViewById<EditText>(R.id.pwd_login_account).setText(PreferenceHelper.getString("phone", ""))
        // Repeats the enable rule, this time on the trimmed text, so the button state matches the
        // restored value.
        if (pwd_login_account.text.toString().trim().length == 11) {
            pwd_login_action.isEnabled = true
            pwd_login_action.alpha = 1f
        } else {
            pwd_login_action.isEnabled = false
            pwd_login_action.alpha = 0.5f
        }
    }

    // Checks for an empty number first, then for length. The number is saved to "phone_NUM" before
    // any request, and that is the value the phone watcher compares against.
    private fun doSendSmsCode() {
        if (TextUtils.isEmpty(pgone_num.text.toString().trim())) {
            Tips.instance.tipShort("请输入手机号")
            return
        }
        if (pgone_num.text.toString().trim().length != 11) {
            Tips.instance.tipShort("请输入正确的手机号")
            return
        }
        PreferenceHelper.putString("phone_NUM", pgone_num.text.toString().trim())
        // Both requests start at once; sending the SMS does not wait for the image-verification
        // check.
        isStartImage()
        getCodeUrl()
    }
    /*
  获取是否弹验证图片
   */
    private fun isStartImage(){
        TechnicianDataTool.getInstance().isStartImageValidation(
            this,
            object : VolleyCallBack<StartPhotoValidationBean> {
                override fun loadSucceed(result: StartPhotoValidationBean) {
                    // Only acts when auth is "1". The stored counter starts at 1 and rises by one
                    // per send until it exceeds num. With num = 3, sends one to three raise it to
                    // 4, and every later send shows verification. This code does not reset the
                    // counter.
                    if(result.data.auth == "1"){
                        val number = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION,1)
                        if (number > result.data.num){
                            startImage()
                        }else{
                            PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION,number+1)
                        }
                    }
                }
                override fun loadFailed(error: VolleyError) {
                }
            })
    }

    fun startImage(){
        // Opens the verification prompt. Both callbacks are empty, so the outcome does not change
        // the SMS flow.
        YidunUtil.makeVertify(this,object : YidunUtil.YidunListener{
            override fun fail() {
            }

            override fun success() {
            }
        })
    }
    /*
  获取验证码的URL
   */
    private fun getCodeUrl() {
        // The returned login URL is the endpoint the SMS request is sent to. On failure nothing is
        // sent and no countdown starts.
        SelfDataTool.getInstance().getCodeUrl(this, object :VolleyCallBack<CodeUrlBean> {
            override fun loadSucceed(result: CodeUrlBean) {
                sendSms(result.data.login)
            }

            override fun loadFailed(error: VolleyError) {
            }

        })
    }

    private var mCountDownTimer: CountDownTimer? = null

    private fun sendSms(url:String) {
        // Reads the number field when the URL response arrives, not when the button was tapped. If
        // the user edits it in between, the new number is used.
        SelfDataTool.getInstance().getCodeNew(url,true,this, pgone_num.text.toString().trim(),SelfDataTool.smsType_Login,"",object : VolleyCallBack<BaseResponse2> {
            override fun loadSucceed(result: BaseResponse2) {
                if (result.isSucc) {
                    Tips.instance.tipShort("验证码已发送")
                    // The countdown starts only after the server confirms the send. Each tick
                    // makes the button unclickable until onFinish.
                    mCountDownTimer!!.start()
                } else {
                    Tips.instance.tipShort(result.error)
                }
            }

            override fun loadFailed(error: VolleyError) {
            }

        })
    }

    private fun doLoginAction() {
        // No length check here, because the login button is enabled only at 11 characters. The
        // code is checked only for being non-empty.
        val accountString = pgone_num.text.toString().trim()
        val verificationCodeString = sms_code_et.text.toString().trim()
        if (TextUtils.isEmpty(accountString)) {
            Tips.instance.tipShort("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(verificationCodeString)) {
            Tips.instance.tipShort("请输入短信验证码")
            return
        }
        // Falls back to an empty device id when none has been saved.
        val deviceId = PreferenceHelper.getString("deviceid","")
        loginAction(accountString,verificationCodeString,deviceId)
    }

    private fun loginAction(phone:String,code:String,deviceToken:String ) {
        SelfDataTool.getInstance().loginByPhone(true,this,phone,code,deviceToken,object : VolleyCallBack<UserResult> {
            override fun loadSucceed(result: UserResult) {
                if (result.isSucc) {
                    // Saving "phone" only on success is what lets onResume prefill the password
                    // tab next time.
                    PreferenceHelper.putString("phone", phone)
                    initLocalData(result)
                } else {
                    Tips.instance.tipShort(result.msg)
                }
            }

            override fun loadFailed(error: VolleyError) {
            }

        })
    }

    // Does nothing unless AccountUtil reports a logged-in state. Without a network, the socket
    // service is not started and a toast is shown, but the caller still closes the screen.
    private fun initDataBase() {
        var accountUtil = AccountUtil.getInstance()
        if (accountUtil.isLogin()) {
            ChatDBManger.getInstance().createRecordTable() //创建网聊记录的数据库
            if (CommonUtil.isNetworkConnected(this)) {
                val serviceIntent = Intent(App.getContext(), JWebSocketClientService::class.java)
                App.getContext().startService(serviceIntent)
            } else {
                Tips.instance.showCenterLong("网络连接失败，请检查网络")
            }
        }
    }

    // Account info is updated first, then the preference fields are written, and the database step
    // runs before finish(). The API token is stored twice: with a "Bearer " prefix under
    // "Authorization" and bare under "SocketToken". For example, the token abc becomes "Bearer
    // abc" and "abc".
    private fun initLocalData(result: UserResult) {
        AccountUtil.getInstance().updateUserInfonew(result)
        PreferenceHelper.putString("username", result.data.nickname)
        PreferenceHelper.putString("head",result.data.head_img)
        PreferenceHelper.putString("uid",result.data.uid)
        PreferenceHelper.putString("BaichuanID",result.data.baichuan_id)
        PreferenceHelper.putString("BaichuanPWD",result.data.baichuan_pwd)
        PreferenceHelper.putString("RongYunToken",result.data.token)
        PreferenceHelper.putString("isNew",result.data.is_new)
        PreferenceHelper.putString("Authorization","Bearer ${result.data.api_token}")
        PreferenceHelper.putString("SocketToken",result.data.api_token.toString())
        initDataBase()
        finish()
    }

    private var isShowPassword = false
    /*
    验证码的计时器
     */
    private fun initTimer() {
        // Runs 60000 ms and ticks every 1000 ms. The label shows whole seconds left, rounded down:
        // 59999 ms remaining shows "59".
        mCountDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished / 1000).toString() + " "
                // Clickability is turned off on every tick and restored only in onFinish.
                findViewById<TextView>(R.id.send_sms_code_action).isClickable = false
                findViewById<TextView>(R.id.send_sms_code_action).text = "重新获取($time)"
                findViewById<TextView>(R.id.send_sms_code_action).setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.send_sms_code_action).setTextColor(Color.parseColor("#808080"))
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.send_sms_code_action).text = "重新获取"
                findViewById<TextView>(R.id.send_sms_code_action).setBackgroundResource(R.drawable.send_code_bgh)
                findViewById<TextView>(R.id.send_sms_code_action).setTextColor(Color.parseColor("#C730FF"))
                findViewById<TextView>(R.id.send_sms_code_action).isClickable = true
            }
        }
    }
    // Password login needs an 11-character account and a trimmed password of at least 6
    // characters. "12345 " trims to 5 characters and is rejected.
    private fun loginAction() {
        var accountString = findViewById<EditText>(R.id.pwd_login_account).text.toString().trim()
        if (StringUtils.isEmptyOrNull(accountString) || accountString.length != 11) {
            Tips.instance.tipShort("请输入正确的手机号")
            return
        }
        var passwordString = findViewById<EditText>(R.id.password_et).text.toString().trim()
        if (!StringUtils.isEmptyOrNull(passwordString) && passwordString.length >= 6) {
        } else {
            Tips.instance.tipShort("请输入不小于6位的密码")
            return
        }
        var deviceId = PreferenceHelper.getString("deviceid","")
        SelfDataTool.getInstance().loginNew(true,this,deviceId,accountString, passwordString,object : VolleyCallBack<UserResult> {
            override fun loadSucceed(result: UserResult) {
                if (result.isSucc) {
                    PreferenceHelper.putString("phone", accountString)
                    initLocalData(result)
                } else {
                    // On failure this path shows result.error, while the SMS path shows
                    // result.msg.
                    Tips.instance.tipShort(result.error)
                }
            }

            override fun loadFailed(error: VolleyError) {
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish() is called after the default back handling.
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
    }

    // Supplies the layout that BaseActivity inflates; the synthetic view references used
    // throughout come from it.
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_login
    }
}
