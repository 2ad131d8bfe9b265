/*
 * Lets a user appraise an order with a star rating, at least ten characters of text and up to
 * three uploaded images, then posts the appraisal to the server. Order details arrive as intent
 * extras. Text and stars are kept as a draft in PreferenceHelper under keys ending in orderSn: the
 * draft is restored on open, saved or left alone through the back-press dialog, and removed after
 * a successful submit. Photos from the camera or gallery go through GalleryFinal and are uploaded
 * one at a time. Each returned FileUpLoadBean joins imageList, which the HorizontalListViewAdapter
 * shows, and a trailing "end" entry stands for the add-image cell while fewer than three images
 * exist.
 */
package com.cybebex.bixin.module.self.act

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.base.BaseResponse
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool
import com.cybebex.bixin.module.self.adapter.HorizontalListViewAdapter
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.module.technician.model.FileUpLoadBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.Base64Utils
import com.cybebex.bixin.utils.GalleryFinalUtils
import com.cybebex.bixin.utils.GlideRoundTransform
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.StringUtils
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.widget.HorizontalListView
import com.cybebex.bixin.widget.RatingBar
import com.cybebex.bixin.widget.RoundedImagView
import java.io.Serializable

/**
 * Screen state lives in these fields, and the picker dialog, the upload callbacks and the submit
 * step all share it.
 */
class AppraiseActivity : BaseActivity() {
    private var adapter: HorizontalListViewAdapter? = null
    /**
     * Rebuilt on each preview tap, holding only the src paths of real images so PhotoPicActivity
     * can page through them.
     */
    private var images: ArrayList<String>? = null
    /**
     * Ties the stored draft and the evaluation request to one order, so drafts of different orders
     * never mix.
     */
    private var orderSn = ""
    private var shopName: String? = null
    private var shopIcon: String? = null
    /**
     * These defaults stay only if the extras block below stops before overwriting them.
     */
    private var shopCount = "1"
    private var shopPrice = ""
    private var starNum: String? = null
    /**
     * 0f means "not rated"; submitAction rejects that value, so any rating above zero unlocks
     * submitting.
     */
    var stars = 0f
    /**
     * Filled in asynchronously by the RxPermissions request; the camera option reads it when
     * tapped.
     */
    private var isPremission: Boolean = false
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    /**
     * Shared by reference with the adapter. It holds uploaded beans in upload order, optionally
     * followed by one "end" placeholder.
     */
    private val imageList = ArrayList<FileUpLoadBean>()

    override fun getChildInflateLayout(): Int {
        return R.layout.appraise_model
    }

    override fun initViews() {
        setTitleMiddleText("评价服务")
        // Extras are read in this order, and an exception skips the remaining ones, so later
        // fields keep their defaults.
        try {
            shopName = intent.getStringExtra("shopName")
            shopIcon = intent.getStringExtra("shopIcon")
            shopCount = intent.getStringExtra("shopCount")
            shopPrice = intent.getStringExtra("shopPrice")
            orderSn = intent.getStringExtra("orderSn")
        } catch (e: Exception) {

        }

        findViewById<TextView>(R.id.shop_price).text = shopPrice
        findViewById<TextView>(R.id.shop_count).text = "x$shopCount"

        // Corners are rounded with radius 10, and the default image shows if the icon URL fails to
        // load.
        Glide.with(this).load(shopIcon).error(R.mipmap.default_no_img)
                .bitmapTransform(GlideRoundTransform(this, 10))
                .into(findViewById<RoundedImagView>(R.id.user_icon_pass))
        findViewById<TextView>(R.id.user_nike_name).text = shopName

        findViewById<View>(R.id.present_action).setOnClickListener {
            submitAction()
        }

        findViewById<RatingBar>(R.id.rating_bar).setOnRatingChangeListener(RatingBar.OnRatingChangeListener { ratingCount ->
            stars = ratingCount
        })

        // Runs after the rating listener is attached, so a restored star value goes to a bar that
        // already reports changes.
        setData()

        // The camera permission is asked for once per screen creation; later camera taps only
        // check the stored result.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { isGranted ->
            isPremission = isGranted
        }

        initImageAdapterAndAdapterAction()

        findViewById<ImageView>(R.id.add_image).setOnClickListener {
            showAddImageView()
        }
    }

    private fun setData() {
        // Restores this order's draft saved by the "but_pass" button. Stars were stored as
        // Float.toString, e.g. "4.0", which toFloat reads back.
        var appriaseContent = PreferenceHelper.getString("appriaseContent$orderSn", "")
        var appriaseStars = PreferenceHelper.getString("appriaseStars$orderSn", "")
        if (!StringUtils.isEmpty(appriaseContent)) {
            findViewById<EditText>(R.id.content).setText(appriaseContent)
        }
        if (!StringUtils.isEmpty(appriaseStars)) {
            findViewById<RatingBar>(R.id.rating_bar).setStar(appriaseStars.toFloat())
        }
    }

    private fun submitAction() {
        // The trim drops every leading and trailing character up to and including space, control
        // characters too.
        var content = findViewById<EditText>(R.id.content).text.toString().trim { it <= ' ' }
        // The length is counted after trimming, so "  abc  " counts as 3 and is rejected.
        if (content.length < 10) {
            showCentreToast("评价至少输入10个字")
            return
        }
        if (content.isNullOrEmpty()) {
            showCentreToast("请填写您的评价")
            return
        }

        if (stars == 0f) {
            showCentreToast("请给商家打分")
            return
        }

        // For [A(cover_id 5), B(cover_id 7), end] the loop builds "5,7," and the trailing comma is
        // removed, giving "5,7". An empty list sends "".
        var imageSb = StringBuilder()
        if (imageList.isNotEmpty()) {
            for (bean in imageList) {
                // The "end" placeholder (the add-image cell) is no image.
                if (bean.src == "end") continue
                imageSb.append(bean.cover_id).append(",")
            }
            if (imageSb.length > 0) {
                imageSb.deleteCharAt(imageSb.length - 1)
            }
        }

        // Stars go out as Float.toString, e.g. "4.0". Only a response whose isSucc is true closes
        // the screen.
        ApponintmentDataTool.getInstance().evaulte(true, this, orderSn, content, stars.toString(), imageSb.toString(), object : VolleyCallBack<BaseResponse> {
            override fun loadSucceed(result: BaseResponse?) {
                if (result!!.isSucc) {
                    // The order is appraised: its draft is no longer needed.
                    PreferenceHelper.remove("appriaseContent$orderSn")
                    PreferenceHelper.remove("appriaseStars$orderSn")
                    showCentreToast("感谢您的评价")
                    finish()
                } else {
                    showCentreToast(result.error)
                }
            }

            override fun loadFailed(error: VolleyError) {

            }

        })
    }

    /**
     * Back never closes the screen directly; the dialog's two buttons decide whether the draft is
     * saved.
     */
    override fun onBackPressed() {
        showUnAppraiseDialog()
    }

    private fun showUnAppraiseDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val inflater = alertDialog.layoutInflater
        val view = inflater.inflate(R.layout.comment_hint_dialog, null)
        // Zero spacing lets the inflated layout fill the dialog's background.
        alertDialog.setView(view, 0, 0, 0, 0)
        alertDialog.window!!.setBackgroundDrawableResource(R.drawable.dialogbg)
        alertDialog.show()
        val display = windowManager.defaultDisplay
        val lp = alertDialog.window?.attributes
        if (lp != null) {
            // The dialog is 80% of the display width, e.g. 1080 px gives 864 px. It is set after
            // show() so the window attributes exist.
            lp.width = (display.width * 0.8).toInt()
        }
        alertDialog.window?.attributes = lp
        // Leaving this way writes nothing, so any draft saved earlier for this order stays in
        // place.
        view.findViewById<View>(R.id.but_up).setOnClickListener {
            alertDialog.dismiss()
            finish()
        }
        view.findViewById<View>(R.id.but_pass).setOnClickListener {
            // Keep the unfinished appraisal so it can be restored next time, for this order only
            var content = findViewById<EditText>(R.id.content).text.toString().trim { it <= ' ' }
            PreferenceHelper.putString("appriaseContent$orderSn", content)
            PreferenceHelper.putString("appriaseStars$orderSn", stars.toString())
            alertDialog.dismiss()
            finish()
        }
    }

    private fun initImageAdapterAndAdapterAction() {
        adapter = HorizontalListViewAdapter(this, imageList, layoutInflater)
        findViewById<HorizontalListView>(R.id.picture_list).adapter = adapter
        // A placeholder is added before the removal so the list still ends with the add cell.
        // Deleting index 1 of [A,B,C] gives [A,B,C,end] and then [A,C,end].
        adapter!!.setDelDistener(HorizontalListViewAdapter.DeleteListener { position ->
            // A trailing "end" entry stands for the add-image placeholder
            if (imageList[imageList.size - 1].src != "end") {
                imageList.add(FileUpLoadBean("end", ""))
            }
            imageList.removeAt(position)
            adapter!!.setImageList(imageList)
        })
        // The placeholder is always last, so the positions of real images match their indexes in
        // the filtered path list sent as "index".
        adapter!!.setShowImageView(HorizontalListViewAdapter.ShowImageView { position ->
            if (position == imageList.size - 1 && imageList[position].src.equals("end")) {
                showAddImageView()
            } else {
                images = ArrayList()
                for (bean in imageList) {
                    if (!bean.src.equals("end")) images?.add(bean.src)
                }
                startActivity(Intent(context, PhotoPicActivity::class.java).putExtra("picPathList", images as Serializable?).putExtra("index", position))
            }
        })
    }

    fun showAddImageView() {
        val contentView = layoutInflater.inflate(R.layout.add_image_menu_dialog, null)
        val dialog = Dialog(this, R.style.custom_dialog2_)
        dialog.setContentView(contentView)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        val dialogParams = window.attributes
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = dialogParams

        // GalleryFinal is set up again each time the menu opens, before either picker call below
        // can run.
        GalleryFinalUtils().init(this)

        // Single select with camera and preview on, and editing and cropping off. This config is
        // passed only to the camera call.
        var functionConfig = FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build()

        dialog.show()

        contentView.findViewById<View>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }

        contentView.findViewById<View>(R.id.to_photo).setOnClickListener {
            dialog.dismiss()
            if (isPremission) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback)
            } else {
                Tips.instance.tipShort("未授权权限，部分功能不能使用！")
            }
        }
        contentView.findViewById<View>(R.id.to_feature).setOnClickListener {
            dialog.dismiss()
            if (imageList.size > 0 && imageList.get(imageList.size - 1).src == "end") {
                // The pick count depends on whether the placeholder is present. With one image
                // plus "end" (size 2), 4 - 2 = 2 may be picked. With an empty list and no
                // placeholder, 3 - 0 = 3 may be picked.
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 4 - imageList.size, mOnHanlderResultCallback)
            } else {
                // No placeholder here means the list holds only images, so 3 minus their count
                // gives the slots left.
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 3 - imageList.size, mOnHanlderResultCallback)
            }
        }
    }

    /**
     * Serves both request codes alike. Each picked path is uploaded separately, so images join
     * imageList in the order their uploads finish.
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (!resultList.isEmpty()) {
                for (i in 0 until resultList.size) {
                    upLoadImage(resultList[i].photoPath)
                }
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {}
    }

    /**
     * The image is encoded to Base64 and always sent under a "data:image/png" prefix with the
     * "comment" type. An empty encoding stops before any request.
     */
    private fun upLoadImage(path: String) {
        val base64 = Base64Utils.bitmapToBase64String(path)
        if (StringUtils.isEmptyOrNull(base64)) {
            showCentreToast("请选择正确的图片")
        } else {
            SelfDataTool.getInstance().uploadImage(true, this, "comment",
                    "data:image/png;base64,$base64", object : VolleyCallBack<FileUpLoadBean> {
                override fun loadSucceed(result: FileUpLoadBean) {
                    if (result.isSucc) {
                        findViewById<HorizontalListView>(R.id.picture_list).visibility = View.VISIBLE
                        // The placeholder is taken off so the new image goes after the real ones.
                        // A new placeholder is added back only while fewer than three images
                        // exist.
                        if (imageList.size > 0 && imageList.get(imageList.size - 1).src == "end") {
                            imageList.removeAt(imageList.size - 1)
                        }
                        imageList.add(result)
                        // For [A,end], adding B gives [A,B,end] and the add button stays visible.
                        // For [A,B,end], adding C gives [A,B,C] and the button is hidden.
                        if (imageList.size < 3) {
                            imageList.add(FileUpLoadBean("end", "0"))
                            findViewById<ImageView>(R.id.add_image).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.add_image).visibility = View.GONE
                        }

                        // The adapter gets the same list instance again so it redraws with the
                        // updated entries.
                        adapter!!.setImageList(imageList)
                    }
                }

                override fun loadFailed(error: VolleyError) {

                }
            })
        }
    }
}
