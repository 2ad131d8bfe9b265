/*
 * Shows an about screen with the app version, contact details loaded from the server, a
 * tap-to-dial phone number and a row that opens the licence screen. initViews wires the views and
 * then calls getData, whose callback fills the text views. A failed request leaves the layout's
 * own text in place.
 */
package com.cybebex.bixin.module.self.act

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.AboutUsBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.DeviceUtil

class AboutUs : BaseActivity() {

    override fun initViews() {
        setTitleMiddleText("关于我们")
        findViewById<TextView>(R.id.version_code).text =
            DeviceUtil.getVersionName(this)
        findViewById<TextView>(R.id.call_phone_num).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The number is read from the view at click time, so it dials whatever getData
                // last wrote there, or the layout's default text before that.
                callDial(this@AboutUs, findViewById<TextView>(R.id.call_phone_num).text.toString().trim())
            }
        })
        getData()
        findViewById<LinearLayout>(R.id.yyzz).setOnClickListener {
            var intent = Intent(this, ZhiZhaoAct::class.java)
            startActivity(intent)
        }
    }

    /**
     * 拨打电话
     */
    fun callDial(context: Context, phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        context.startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phoneNumber")
            )
        )
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_about_us
    }

    fun getData() {
        SelfDataTool.getInstance().getAboutUs(this, object : VolleyCallBack<AboutUsBean> {
            override fun loadSucceed(result: AboutUsBean?) {
                // When isSucc is false, no field is changed and only the toast appears.
                if (result!!.isSucc) {
                    findViewById<TextView>(R.id.call_phone_num).text = result.data.tel
                    findViewById<TextView>(R.id.complaint_email).text = result.data.complain
                    findViewById<TextView>(R.id.business_email).text = result.data.business
                    findViewById<TextView>(R.id.work_time_tv).text = "服务时间：" + result.data.work_date
                } else {
                    showCentreToast("数据加载失败，请重试")
                }
            }

            // Network errors are ignored: no toast is shown and the fields keep their layout text.
            override fun loadFailed(result: VolleyError?) {

            }
        })
    }
}
