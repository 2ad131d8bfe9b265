/*
 * Shows a shop's service projects, photos and certificates in a fragment, using two server
 * requests that both start in initViews. One request loads the projects and photos, fills the
 * photo path lists and hands the data to setServices. The other loads the "about" data, then uses
 * its s_uid to fetch certificate images. The path lists fill as responses arrive and are read
 * later by the click handlers that open the photo viewers. Opening the full photo set needs a
 * logged-in user with a non-zero VIP level; otherwise the user is sent to login or shown a dialog
 * to open VIP.
 */
package com.cybebex.bixin.module.technician.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.shop.act.ServiceDetailActivity
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.module.technician.act.PicActivity
import com.cybebex.bixin.module.technician.adapter.ImageListAdapter
import com.cybebex.bixin.module.technician.adapter.TechnicianDetailServiceAdapter
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.BusinessAboutBean
import com.cybebex.bixin.module.technician.model.CertificateBean
import com.cybebex.bixin.module.technician.model.ServiceProjectBean
import com.cybebex.bixin.module.technician.model.VipLevelResult
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.GlideRoundTransform
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.widget.ReviewsListView
import com.cybebex.bixin.widget.other.RoundButton

import jp.wasabeef.glide.transformations.BlurTransformation

class TechProjectFragment: BaseFragment() {
    private var dataBean: ServiceProjectBean.DataBean? = null
    private var shopAddressId: String = ""
    /**
     * Certificate image paths, appended only after a successful certificate response; the dpxx
     * view and every item in the rcy list open the viewer from this list.
     */
    private var certificateList = arrayListOf<String>()
    /**
     * Every photo path from the project response, in server order; only passed to PicActivity once
     * the VIP check succeeds.
     */
    private var list = arrayListOf<String>()
    /**
     * Holds at most the first two photo paths, so the indexes 0 and 1 used by showBigPic match
     * image1 and image2.
     */
    private var partList = arrayListOf<String>()

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_project
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        // Both the activity intent and the shopAddressId extra are force-unwrapped, so opening
        // this fragment without that extra throws here.
        shopAddressId = activity?.intent!!.getStringExtra("shopAddressId")!!
        // The two requests are independent, and their callbacks can arrive in either order.
        getInfo()
        getPageInfo()

        view!!.findViewById<TextView>(R.id.dpxx).setOnClickListener {
            showCertificatePic(0)
        }
    }

    private fun showCertificatePic(position:Int){
        startActivity(Intent(activity, PhotoPicActivity::class.java)
            .putExtra("index",position)
            .putStringArrayListExtra("picPathList",certificateList))
    }

    private fun getPageInfo(){
        // Certificates need the shop's s_uid, which only this response carries, so the certificate
        // request is chained inside this success callback.
        TechnicianDataTool.getInstance().getTechAboutUs(true,activity,shopAddressId,object: VolleyCallBack<BusinessAboutBean>{
            override fun loadSucceed(result: BusinessAboutBean?) {
                if (result!!.result==1){
                    if (result.data!=null){
                        getTechCertificate(result.data.address_info.s_uid)
                    }
                }
            }

            override fun loadFailed(error: VolleyError?) {

            }
        })
    }
    private fun getTechCertificate(sid:String){
        TechnicianDataTool.getInstance().getTechCertificate(false,activity,sid,object:VolleyCallBack<CertificateBean>{
            override fun loadSucceed(result: CertificateBean) {
                if (result.result==1){
                    // A successful response with no images hides the list, the same as a failed
                    // result code.
                    if (result.data.img_arr.isNotEmpty()){
                        certificateList.addAll(result.data.img_arr)
                        showImg(result)
                    }else{
                        view!!.findViewById<RecyclerView>(R.id.rcy).visibility = View.GONE
                    }
                }else{
                    view!!.findViewById<RecyclerView>(R.id.rcy).visibility = View.GONE
                }
            }

            override fun loadFailed(error: VolleyError?) {

            }
        })
    }
    private fun showImg(result: CertificateBean){
        val layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        view!!.findViewById<RecyclerView>(R.id.rcy).layoutManager = layoutManager
        val adapter = ImageListAdapter(R.layout.img_list,result.data.img_arr)
        view!!.findViewById<RecyclerView>(R.id.rcy).adapter = adapter
        // Every item opens the viewer at the first certificate, whichever position was tapped.
        adapter.setOnItemClickListener { _, _, _ ->
            showCertificatePic(0)
        }
    }

    private fun getInfo(){
        TechnicianDataTool.getInstance().getAllProject(true,activity,shopAddressId,object: VolleyCallBack<ServiceProjectBean> {
            override fun loadSucceed(result: ServiceProjectBean?) {
                if (result!!.result == 1) {
                    if (result.data.address_info.photos.isNotEmpty()){
                        // With five photos, list gets all five paths and partList gets those at
                        // index 0 and 1.
                        result.data.address_info.photos.forEachIndexed { index, photosBean ->
                            list.add(photosBean.path)
                            if (index<2) partList.add(photosBean.path)
                        }
                    }
                    // Called after the lists are filled, so the photo click handlers set up in
                    // setServices read complete lists.
                    setServices(result.data)
                }
            }

            override fun loadFailed(error: VolleyError?) {
                Toast.makeText(activity, error!!.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shows the service list, or hides its container when there are no goods, then fills up to
     * three photo slots from address_info.photos.
     */
    internal fun setServices(result: ServiceProjectBean.DataBean) {
        if (result.goods_list.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.service_item)?.visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.service_item)?.visibility = View.VISIBLE

            val adapter =
                TechnicianDetailServiceAdapter(
                    activity,
                    result.goods_list
                )
            view!!.findViewById<ReviewsListView>(R.id.service_list)?.adapter = adapter
            // The tapped position indexes goods_list directly, so the adapter must keep the goods
            // in the same order.
            view!!.findViewById<ReviewsListView>(R.id.service_list)?.setOnItemClickListener { _, _, position, _ ->
                goToAppointment(
                    result.address_info.shop_uid,
                    result.address_info.jd_status.toString(),
                    result.goods_list[position].id
                )
            }
        }

        // Each slot is handled only when enough photos exist; with two photos, image1 and image2
        // are loaded and the third slot is never set up or made clickable.
        val size = result.address_info.photos.size
        if (size>0){
            view!!.findViewById<LinearLayout>(R.id.pic_item).visibility = View.VISIBLE
            //第一张
            Glide.with(context)
                .load(result.address_info.photos[0].path)
                .error(R.mipmap.default_corner_icon)
                .placeholder(R.mipmap.default_corner_icon)
                .priority(Priority.HIGH)
                .bitmapTransform(GlideRoundTransform(activity, 5))
                .into(view!!.findViewById<ImageView>(R.id.image1))

            // Opens the two-photo viewer at index 0, which is partList's first entry.
            view!!.findViewById<ImageView>(R.id.image1).setOnClickListener {
                showBigPic(0)
            }
        }

        //第二张
        if (size>1){
            Glide.with(context)
                .load(result.address_info.photos[1].path)
                .error(R.mipmap.default_corner_icon)
                .placeholder(R.mipmap.default_corner_icon)
                .bitmapTransform(GlideRoundTransform(activity, 5))
                .into(view!!.findViewById<ImageView>(R.id.image2))
            view!!.findViewById<ImageView>(R.id.image2).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image2).setOnClickListener {
                showBigPic(1)
            }
        }
        //第三张
        if (size>2) {
            // The third photo is blurred before rounding, and tapping it goes through the login
            // and VIP check instead of the free viewer.
            Glide.with(context)
                .load(result.address_info.photos[2].path)
                .error(R.mipmap.default_corner_icon)
                .placeholder(R.mipmap.default_corner_icon)
                .bitmapTransform(BlurTransformation(context, 90), GlideRoundTransform(activity, 5))
                .into(view!!.findViewById<ImageView>(R.id.image3))
            view!!.findViewById<RelativeLayout>(R.id.third_icon).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.third_icon).setOnClickListener {
                isShowBigPic()
            }
        }
    }

    /**
     * The shop_uid arrives as vid and is sent under the "id" key, and the receiving order status
     * is sent as text.
     */
    private fun goToAppointment(vid: String, isSuccessService:String, serviceId: String) {
        startActivity(
            Intent(activity, ServiceDetailActivity::class.java)
                .putExtra("id", vid).putExtra("isSuccessService", isSuccessService)
                .putExtra("serviceId", serviceId)
                .putExtra("shop_address_id", shopAddressId)

        )
    }

    /**
     * Uses partList, so this viewer never shows more than the first two photos.
     */
    private fun showBigPic(position:Int){
        startActivity(Intent(activity, PhotoPicActivity::class.java)
            .putExtra("index",position)
            .putStringArrayListExtra("picPathList",partList))
    }

    //查看环境
    private fun isShowBigPic() {
        if (AccountUtil.getInstance().isLogin) {
            getVipLevel()
        } else {
            startActivity(Intent(context, LoginActivity::class.java))
        }
    }
    //查看会员等级
    private fun getVipLevel() {
        // Uses the uid stored in preferences, or an empty string if none is stored; a data value
        // of 0 shows the VIP dialog, and any other value opens PicActivity with every photo path.
        TechnicianDataTool.getInstance().getVipLevel(true,context,PreferenceHelper.getString("uid", ""),object : VolleyCallBack<VipLevelResult>{
            override fun loadSucceed(result: VipLevelResult?) {
                if (result!!.data == 0) {
                    opVipDialog()
                } else {
                    startActivity(
                        Intent(context, PicActivity::class.java).putStringArrayListExtra(
                            "pic",list))
                }
            }
            override fun loadFailed(error: VolleyError) {

            }
        })
    }
    //开通VIP
    private fun opVipDialog() {
        // The local view inflated here hides the fragment's own view inside this method, so the
        // lookups below search the dialog layout.
        val dialog = Dialog(activity!!)
        dialog.setCanceledOnTouchOutside(false)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.open_vip_dialog, null)
        dialog.setContentView(view)
        dialog.show()

        // Size and background are applied after show(); the window attributes are changed and then
        // written back so the new width and height take effect.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val wm: WindowManager? = activity?.windowManager
        val display = wm?.defaultDisplay
        val point = Point()
        if (display != null) {
            display.getSize(point)
        }

        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        if (params != null) {
            // The dialog is 70 percent of the screen width; on a 1080-pixel-wide display that is
            // 756 pixels, and it stays 0 if no display was found.
            params.width = (point.x * 0.7).toInt()
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        dialog.window?.attributes = params

        view.findViewById<ImageView>(R.id.vip_cancel).setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Logged-in users go to OpenVipAty and others to login; the dialog is dismissed in both
        // cases.
        view.findViewById<RoundButton>(R.id.vip_sure).setOnClickListener {
            if (AccountUtil.getInstance().isLogin) {
                startActivity(Intent(activity, OpenVipAty::class.java))
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                startActivity(intent)
            }
            dialog.dismiss()
        }
    }
}
