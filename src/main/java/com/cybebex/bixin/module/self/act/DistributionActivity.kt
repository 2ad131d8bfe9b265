/*
 * Shows one of several info pages, chosen by the "type" intent extra. It sets the title, asks
 * SelfDataTool for an image URL, then Glide loads that image and reveals the matching layout.
 * Buttons on the page do four things: open the merchant app or offer a store download, launch a
 * WeChat mini program, open a rules web page, or check a name and phone number and submit them.
 * The `type` field is set once in initViews and read again in initPageData when the URL arrives,
 * so both `when` blocks must list the same codes. A submission result appears in a dialog whose
 * button closes the activity.
 */
package com.cybebex.bixin.module.self.act

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.CooperateBean
import com.cybebex.bixin.module.self.model.RecommendedBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.DeviceUtil
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.widget.other.RoundButton

class DistributionActivity : BaseActivity() {
    /**
     * Page code from the intent. It stays "" until initViews runs, and initPageData later reads it
     * to pick which image view and container to fill.
     */
    private var type: String = ""

    override fun initViews() {
        // Read before any request is started, so the callback path into initPageData always sees
        // the chosen code.
        type = intent.getStringExtra("type")!!
        // Codes "1", "3", "4" and "5" each set a title and request an image URL from a different
        // config field. "2" sets only a title, so no request is made for it. Any other value
        // matches no branch, so this code sets no title and loads nothing.
        when (type) {
            "1" -> {
                setTitleMiddleText("加入我们")
                getImagePath(ConfigServerInterface.getIntances().SHRZ)
            }
            "2" -> {
                setTitleMiddleText("分销赚钱")
            }
            "3" -> {
                setTitleMiddleText("商务合作")
                getImagePath(ConfigServerInterface.getIntances().SWHZ)
            }
            "4" -> {
                setTitleMiddleText("服务保障")
                getImagePath(ConfigServerInterface.getIntances().FWBZ)
            }
            "5" -> {
                setTitleMiddleText("心币规则")
                getImagePath(ConfigServerInterface.getIntances().XB)
            }
        }
        findViewById<AppCompatButton>(R.id.invitation_button).setOnClickListener {
            // When the package is installed, it is launched through its launcher intent.
            // getLaunchIntentForPackage returns null if the package has no launchable activity,
            // and then only the toast appears. When the package is absent, popDialog offers a
            // store download.
            if (DeviceUtil.isAppInstalled(this,"com.cybebex.bixinshop")){
                Tips.instance.showCenterShort("您已安装比个心到家按摩商家端,即将自动跳转...")
                val packageManager: PackageManager = this.packageManager
                val intent: Intent? = packageManager.getLaunchIntentForPackage("com.cybebex.bixinshop")
                if (intent != null) {
                    startActivity(intent)
                }
            }else{
               popDialog()
            }
        }
        findViewById<RoundButton>(R.id.distribution_button).setOnClickListener {
            jumpApplet()
        }
        findViewById<ImageView>(R.id.rule_button).setOnClickListener {
            getActivityRule()
        }
        findViewById<RoundButton>(R.id.cooperation_button).setOnClickListener {
            // The name is checked before the phone, and both are trimmed. The phone rule is only a
            // length of exactly 11 after trimming: "13800000000" passes, while the 10-character
            // "1380000000" shows the phone toast.
            if (findViewById<EditText>(R.id.name_value).text.toString().trim().isEmpty()) {
                Tips.instance.showCenterShort("请输入姓名")
                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.phone_value).text.toString().trim().isEmpty() ||
                findViewById<EditText>(R.id.phone_value).text.toString().trim().length != 11
            ) {
                Tips.instance.showCenterShort("请输入正确的手机号")
                return@setOnClickListener
            } else {
                // Sends the same trimmed values that passed the checks above.
                submitUserData(findViewById<EditText>(R.id.name_value).text.toString().trim(), findViewById<EditText>(R.id.phone_value).text.toString().trim())
            }
        }
    }

    /**
     * Only a response whose result equals 1 reaches initPageData, with data.content as the image
     * path. Any other result, or a failure, leaves the page without its image and shows no
     * message.
     */
    private fun getImagePath(url: String) {
        SelfDataTool.getInstance().getImagePath(true, this@DistributionActivity, url, object : VolleyCallBack<RecommendedBean> {
            override fun loadSucceed(result: RecommendedBean) {
                if (result.result == 1) {
                    initPageData(result.data.content)
                }
            }

            override fun loadFailed(error: VolleyError) {

            }
        })
    }

    /**
     * Maps the type code to an ImageView and its container. Both change only inside Glide's
     * onResourceReady, so if the image fails to load, neither the view nor the container is
     * touched. Code "2" has an empty branch.
     */
    fun initPageData(path: String) {
        when (type) {
            "1" -> {
                Glide.with(this@DistributionActivity)
                    .load(path)
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            findViewById<ImageView>(R.id.invitation_img).setImageDrawable(resource)
                            findViewById<View>(R.id.invited_layout).visibility = View.VISIBLE
                        }

                    })
            }
            "2" -> {

            }
            "3" -> {
                Glide.with(this@DistributionActivity)
                    .load(path)
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            findViewById<ImageView>(R.id.cooperation_img).setImageDrawable(resource)
                            findViewById<View>(R.id.cooperation_layout).visibility = View.VISIBLE
                        }

                    })
            }
            "4" -> {
                Glide.with(this@DistributionActivity)
                    .load(path)
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            findViewById<ImageView>(R.id.assurance_img).setImageDrawable(resource)
                            findViewById<View>(R.id.assurance_layout).visibility = View.VISIBLE
                        }
                    })
            }
            "5" -> {
                Glide.with(this@DistributionActivity)
                    .load(path)
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            findViewById<ImageView>(R.id.xb_image).setImageDrawable(resource)
                            findViewById<View>(R.id.xb_layout).visibility = View.VISIBLE
                        }
                    })
            }
        }

    }

    /**
     * Builds a request that opens the release build of a mini program at its index page and sends
     * it through the WeChat SDK. The value returned by sendReq is not checked.
     */
    private fun jumpApplet() {
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" //1.填小程序原始ID
        req.path = "/pages/index/index" //2.小程序路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /**
     * Layout resource this activity hands to BaseActivity for its content.
     */
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_distribution
    }

    /**
     * Opens CommonWebViewAct with the rule URL from ConfigServerInterface and a fixed title.
     */
    private fun getActivityRule() {
        var intentDetail = Intent(this@DistributionActivity, CommonWebViewAct::class.java)
        intentDetail.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().DistributionActivityRule)
        intentDetail.putExtra(CommonWebViewAct.TITLE, "协议内容")
        startActivity(intentDetail)
    }

    /**
     * On success, result 1 and any other result both show a hint dialog. Only the text differs:
     * the second one mentions a repeated submission. Both fields are then cleared. On failure
     * nothing is shown and the typed values stay.
     */
    private fun submitUserData(name: String, mobile: String) {
        SelfDataTool.getInstance().submitInfo(this@DistributionActivity, name, mobile, object : VolleyCallBack<CooperateBean> {
            override fun loadSucceed(result: CooperateBean?) {
                // The `!!` throws if the callback delivers a null result.
                if (result!!.result == 1) {
                    showHintDialog("您的申请，已经收到啦！我们会在3个工作日内与您联系!")
                } else {
                    showHintDialog("您的申请，已经收到啦！请不要重复提交噢！我们会在3个工作日内与您联系！")
                }
                findViewById<EditText>(R.id.name_value).setText("")
                findViewById<EditText>(R.id.phone_value).setText("")
            }

            override fun loadFailed(error: VolleyError?) {

            }

        })
    }

    /**
     * Shows the submission message in a dialog over a transparent background. Its button finishes
     * the whole activity rather than just dismissing the dialog.
     */
    private fun showHintDialog(str: String) {
        val dialog = Dialog(this)
        val view: View = layoutInflater.inflate(R.layout.submit_success_dialog, null)
        dialog.setContentView(view)
        dialog.show()
        // Taps outside the dialog no longer close it. The back key can still cancel it, since
        // Dialog stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        var lp: WindowManager.LayoutParams? = dialog.window?.attributes
        // The width is 80% of the display width, so a 1080px-wide display gives 864px. The height
        // wraps the content.
        lp?.width = (size.x * 0.8).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes are written back after show(), so the resize applies to the window that
        // is already showing.
        dialog.window?.attributes = lp

        val textView: TextView = view.findViewById(R.id.content)
        textView.setText(str)

        view.findViewById<Button>(R.id.btn_success).setOnClickListener {
            finish()
        }

    }

    /**
     * Prompts the user to fetch the merchant app. Confirm dismisses the dialog and opens the
     * store's details page for that package. Cancel only dismisses.
     */
    private fun popDialog() {
        val dialog = Dialog(this, R.style.CircularLocatonDialogStyle)
        val view: View = layoutInflater.inflate(R.layout.download_shop_apk, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val display: Display = windowManager.defaultDisplay
        var lp: WindowManager.LayoutParams? = dialog.window?.attributes
        // The width is 70% of display.width, so a 720px-wide display gives 504px.
        lp?.width = (display.width * 0.7).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        view.findViewById<View>(R.id.agree_success)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    val uri = Uri.parse("market://details?id=com.cybebex.bixinshop")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Starts the store activity in its own task rather than stacking it on this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A device may have no app store to take the market link.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Tips.instance.showCenterShort("未找到应用商店")
                    }
                }
            })
        view.findViewById<View>(R.id.agree_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
    }
}
