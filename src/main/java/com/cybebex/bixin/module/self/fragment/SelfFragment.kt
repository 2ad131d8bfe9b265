/*
 * Runs the personal center page. initViews wires each entry to a screen, and several of them open
 * the same DistributionActivity, told apart by a "type" extra. The user profile is fetched again
 * whenever the page is resumed while visible or becomes unhidden. On success, getUserInfo fills in
 * the head image, nickname, VIP state and the coupon and score counts, and shows or hides two
 * entries from the show_more flags.
 */
package com.cybebex.bixin.module.self.fragment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.self.act.CouponAty
import com.cybebex.bixin.module.self.act.DistributionActivity
import com.cybebex.bixin.module.self.act.FaqActivity
import com.cybebex.bixin.module.self.act.MyAddressAct
import com.cybebex.bixin.module.self.act.MyEvaluateActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.self.act.SettingActivity
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.self.model.RegisterResult
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.Tips

import jp.wasabeef.glide.transformations.CropCircleTransformation

class SelfFragment : BaseFragment() {
    override fun getChildInflateLayout(): Int {
        return R.layout.self_info_layout
    }

    /**
     * Returning false turns off BaseFragment's default title layout for this page.
     */
    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    /**
     * Every handler here dereferences view!!, so this must run only after the fragment's view has
     * been created.
     */
    override fun initViews() {
        view!!.findViewById<ImageView>(R.id.setting_action).setOnClickListener {
            activity!!.startActivity(Intent(activity, SettingActivity::class.java))
        }
        view!!.findViewById<Button>(R.id.vip_type).setOnClickListener {
            startActivity(Intent(context, OpenVipAty::class.java))
        }
        // DistributionActivity serves several entries on this page; the "type" extra ("5" here,
        // "1", "3" and "4" below) is what tells those calls apart.
        view!!.findViewById<CardView>(R.id.xinbi_layout).setOnClickListener {
            startActivity(Intent(activity, DistributionActivity::class.java)
                .putExtra("type","5"))
        }
        view!!.findViewById<CardView>(R.id.coupon_layout).setOnClickListener {
            startActivity(Intent(context, CouponAty::class.java))
        }
        view!!.findViewById<TextView>(R.id.self_address).setOnClickListener {
            startActivity(Intent(activity, MyAddressAct::class.java)
                .putExtra("String", "self")) // 个人中心 传
        }
        view!!.findViewById<TextView>(R.id.self_function).setOnClickListener {
            activity?.startActivity(Intent(activity, MyEvaluateActivity::class.java))

        }
        view!!.findViewById<TextView>(R.id.self_help).setOnClickListener {
            activity?.startActivity(Intent(activity, FaqActivity::class.java))

        }
        view!!.findViewById<TextView>(R.id.self_service).setOnClickListener {
            showMyService()
        }

        // This entry opens no screen and only shows a centered toast.
        view!!.findViewById<TextView>(R.id.self_invite).setOnClickListener {
            Tips.instance.showCenterLong("敬请期待!")
        }
        view!!.findViewById<TextView>(R.id.self_enter).setOnClickListener {
            startActivity(Intent(activity, DistributionActivity::class.java)
                .putExtra("type","1"))
        }
        view!!.findViewById<TextView>(R.id.self_cooperation).setOnClickListener {
            startActivity(Intent(activity, DistributionActivity::class.java)
                .putExtra("type","3"))
        }
        view!!.findViewById<TextView>(R.id.self_insurance).setOnClickListener {
            startActivity(Intent(activity, DistributionActivity::class.java)
                .putExtra("type","4"))
        }

    }

    /**
     * onResume can also run while the fragment is hidden, so isVisible keeps the request from
     * being sent for a page that is not on screen.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            getUserInfo()
        }
    }


    /**
     * Showing a hidden fragment again does not call onResume, so the refresh for that case happens
     * here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getUserInfo()
        }
    }

    private fun showMyService() { // 客服
        CommonUtil.callPhone(activity)
    }

    private fun getUserInfo() {
        // Failures are ignored, so the views keep whatever they showed last. An answer that comes
        // after the page was closed (no view) is dropped.
        SelfDataTool.getInstance().getUserInfo(true, activity, "", "", "", "1", object : VolleyCallBack<RegisterResult> {
            override fun loadSucceed(result: RegisterResult) {
                // A reply with isSucc false is treated like a failure and changes nothing on
                // screen.
                if (result.isSucc && view != null) {
                    // The head image shows default_head_icon while loading and on error, and is
                    // cropped to a circle.
                    Glide.with(activity)
                        .load(result.head)
                        .placeholder(R.mipmap.default_head_icon)
                        .bitmapTransform(CropCircleTransformation(activity))
                        .error(R.mipmap.default_head_icon)
                        .into(view!!.findViewById<ImageView>(R.id.user_head))
                    view!!.findViewById<TextView>(R.id.user_name).text = result.nick
                    // Only vip == 1 counts as a member: for example, vip 1 shows the expiry line
                    // with vip_end_time and the renew label, while 0 or 2 hide that line and show
                    // the open label.
                    if (result.vip == 1) {
                        view!!.findViewById<TextView>(R.id.vip_time).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.vip_time).text =
                            "您的会员将于 ${result.vip_end_time} 到期"
                        view!!.findViewById<Button>(R.id.vip_type).text = "立即续费"

                    } else {
                        view!!.findViewById<TextView>(R.id.vip_time).visibility = View.GONE
                        view!!.findViewById<Button>(R.id.vip_type).text = "立即开通"

                    }
                    // The else branch also catches negative counts, so a coupon_num of -2 is shown
                    // as 0张 rather than -2张.
                    view!!.findViewById<TextView>(R.id.coupon_num).text =
                        if (result.coupon_num > 0) "${result.coupon_num}张" else "0张"
                    // score is text, so "12" shows as 12个; the 0个 fallback appears only when score
                    // has no characters.
                    view!!.findViewById<TextView>(R.id.score_num).text =
                        if (result.score.isNotEmpty()) "${result.score}个" else "0个"
                    // Each of the two show_more flags hides its entry only when it is exactly 0;
                    // any other value, such as 1 or 2, shows it.
                    view!!.findViewById<TextView>(R.id.self_invite).visibility =
                        if (result.show_more0 == 0) View.GONE else View.VISIBLE
                    view!!.findViewById<TextView>(R.id.self_enter).visibility =
                        if (result.show_more1 == 0) View.GONE else View.VISIBLE
                }


            }

            override fun loadFailed(error: VolleyError) {

            }

        })
    }
}
