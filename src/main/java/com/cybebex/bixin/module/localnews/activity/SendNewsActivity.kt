/*
 * Builds a screen for writing a local-news post (text up to 500 characters, photos, and a required
 * city) and uploads it as one multipart form. Picked photos arrive in the GalleryFinal callback
 * and are added to two lists kept index-aligned: upload files in fileList and grid entries in
 * this_pic; deleting a tile removes the same index from both. The city comes back as a
 * LiveEventBus SelectCityData event after CitySelectActivity is opened with from = 2. Publishing
 * validates, then sends with OkHttp; its callbacks hop to the UI thread to close the loading hub,
 * finish on success, or offer the VIP dialog on code 20020.
 */
package com.cybebex.bixin.module.localnews.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.config.SelectCityData
import com.cybebex.bixin.module.home.act.CitySelectActivity
import com.cybebex.bixin.module.localnews.SendNewsRes
import com.cybebex.bixin.module.localnews.ShopImageItemBean
import com.cybebex.bixin.module.localnews.adapter.ShopGridImageAdapter
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.Base64Utils
import com.cybebex.bixin.utils.CommonUtil
import com.cybebex.bixin.utils.GalleryFinalUtils
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.utils.klog.L
import com.cybebex.bixin.widget.other.RoundButton

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class SendNewsActivity : BaseActivity(), ShopGridImageAdapter.PhotosClick {
    var imgAdapter: ShopGridImageAdapter? = null
    /**
     * Files sent as "file[]" parts in this order; index i always matches this_pic[i], so both
     * lists must be changed together.
     */
    private val fileList = mutableListOf<File>()
    /**
     * Backing list of the image grid; its size is also the position of the add tile and sets how
     * many more photos may be picked (9 minus size).
     */
    private val this_pic = mutableListOf<PhotoInfo>()//展示图片用

    /**
     * 相机照相返回码
     */
    private val REQUEST_CODE_CAMERA = 1000

    /**
     * 相册返回码
     */
    private val REQUEST_CODE_GALLERY = 1001

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_send_news
    }

    /**
     * Sets up the custom title bar and a 3-column grid over this_pic, then attaches all listeners
     * through initListener.
     */
    override fun initViews() {
        findViewById<ImageView>(R.id.title_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_center).text = "发布动态"
        findViewById<TextView>(R.id.title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_right).text = "发布"
        findViewById<RecyclerView>(R.id.send_news_img).layoutManager = GridLayoutManager(this, 3)
        imgAdapter = ShopGridImageAdapter(this_pic, this)
        imgAdapter!!.setPhotoClick(this)
        findViewById<RecyclerView>(R.id.send_news_img).adapter = imgAdapter
        //图片解析
        GalleryFinalUtils().init(this)
        initListener()
    }

    private fun initListener() {
        findViewById<EditText>(R.id.send_news_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter shows the trimmed length, so "  ab " reads 2/500, while the LengthFilter
            // below caps the raw text, spaces included, at 500.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.send_news_num).text =
                    s!!.trim().toString().length.toString() + "/500"
            }

        })
        // Assigning filters replaces any existing ones, so the emoji filter and the 500 cap are
        // the only filters on the field.
        val inputFilter = CommonUtil.getInputFilterProhibitEmoji()
        findViewById<EditText>(R.id.send_news_input).filters =
            arrayOf(inputFilter, InputFilter.LengthFilter(500))
        findViewById<TextView>(R.id.send_news_address).setOnClickListener {
            val intent = Intent(this, CitySelectActivity::class.java)
            // The value 2 marks this request; the observer below ignores SelectCityData events
            // whose from is not 2.
            intent.putExtra("from", 2)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.send_news_delete).setOnClickListener {
            findViewById<TextView>(R.id.send_news_address).text = ""
            // Clearing city makes publishing refuse until another city is chosen.
            city = ""
        }
        LiveEventBus
            .get(SelectCityData::class.java)
            .observe(this, Observer<SelectCityData> {
                if (it.from == 2) {
                    // The full name is kept for upload while the label drops every "市", e.g. "杭州市"
                    // is sent as is and shown as "杭州".
                    city = it.cityBean.name
                    findViewById<TextView>(R.id.send_news_address).text =
                        if (it.cityBean.name.contains("市")) it.cityBean.name.replace(
                            "市",
                            ""
                        ) else it.cityBean.name
                }
            })
        // A post needs some non-blank text or at least one photo, and always a city; e.g. photos
        // with no city are refused.
        findViewById<TextView>(R.id.title_right).setOnClickListener {
            val num = findViewById<EditText>(R.id.send_news_input).text.trim().toString().length
            if (num == 0 && fileList.isEmpty()) {
                Tips.instance.showCenterShort("内容或图片不可为空")
                return@setOnClickListener
            }
            if (city.isEmpty()) {
                Tips.instance.showCenterShort("请选择城市")
                return@setOnClickListener
            }
            postFileData()
        }
    }

    /**
     * Shared by camera and gallery; each result is appended to both lists in the same order, then
     * a fresh adapter is set so the add tile moves to the new end.
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (resultList.isNotEmpty()) {
                for (f in resultList) {
                    fileList.add(Base64Utils.compressImage(f.photoPath))
                    val p = PhotoInfo()
                    p.photoPath = f.photoPath
                    this_pic.add(p)
                }
                findViewById<RecyclerView>(R.id.send_news_img).adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this@SendNewsActivity)
                imgAdapter!!.setPhotoClick(this@SendNewsActivity)
                findViewById<RecyclerView>(R.id.send_news_img).adapter = imgAdapter
            }
        }

        // Shows the picker's error text; both lists stay unchanged.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            Toast.makeText(
                applicationContext, errorMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    //图片点击回调
    override fun imageClick(bean: ShopImageItemBean) {
        // Runs on every tile click, delete included; RxPermissions emits a single Boolean that is
        // true only when all three permissions are granted.
        val rxPermissions = RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        rxPermissions.subscribe(object : io.reactivex.Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    clickType(bean)
                    // 权限已授予
                } else {
                    Tips.instance.tipShort("请给予权限")
                }
            }

            // Errors are dropped, so the click then simply does nothing.
            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * An image tap acts only on the add tile, e.g. with 3 photos only pos 3 opens the picker; taps
     * on existing photos are ignored. Any non-image click deletes the photo at pos.
     */
    private fun clickType(bean: ShopImageItemBean) {
        if (bean.isImage) {//图片点击
            if (bean.pos == this_pic.size) {//加号
                choosePhoto()
            }
        } else {//删除图片
            // With one photo left both lists are cleared outright instead of removed by index.
            if (this_pic.size == 1) {
                this_pic.clear()
                fileList.clear()
                findViewById<RecyclerView>(R.id.send_news_img).adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                findViewById<RecyclerView>(R.id.send_news_img).adapter = imgAdapter
            } else {
                // The same index is removed from both lists to keep them aligned, e.g. deleting
                // pos 1 of [a,b,c] leaves [a,c] in each.
                this_pic.removeAt(bean.pos)
                fileList.removeAt(bean.pos)
                findViewById<RecyclerView>(R.id.send_news_img).adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                findViewById<RecyclerView>(R.id.send_news_img).adapter = imgAdapter
            }
        }
    }

    //选取照片
    private fun choosePhoto() {
        // Builds a full-width, content-high sheet at the bottom of the screen offering camera,
        // gallery or cancel.
        val headView = layoutInflater.inflate(R.layout.add_image_menu_dialog, null)
        val mDialog = Dialog(this, R.style.custom_dialog2_)
        mDialog.setContentView(headView)
        val win = mDialog.window
        win?.setBackgroundDrawableResource(R.color.transparent)
        //设置dialog的位置在底部
        win?.setGravity(Gravity.BOTTOM)

        var lp: WindowManager.LayoutParams? = null
        if (null != win) {
            lp = win.attributes
        }

        //设置dialog宽度为屏幕的宽度
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT

        //设置dialog高度为包裹内容
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        win?.attributes = lp
        GalleryFinalUtils().init(this)
        // The limit counts photos already chosen, e.g. 4 in the grid allows 5 more; one config
        // serves both buttons, with camera on and edit and crop off.
        val functionConfig = FunctionConfig.Builder()
            .setMutiSelectMaxSize(9 - this_pic.size)
            .setEnableCamera(true)
            .setEnableEdit(false)
            .setEnableCrop(false)
            .build()
        mDialog.show()
        //点击取消
        headView.findViewById<View>(R.id.cancel_tv)
            .setOnClickListener { mDialog.dismiss() }
        //拍照
        headView.findViewById<View>(R.id.to_photo)
            .setOnClickListener { _: View? ->
                mDialog.dismiss()
                // Camera and gallery both report to mOnHanlderResultCallback, which fills the
                // lists.
                GalleryFinal.openCamera(
                    REQUEST_CODE_CAMERA,
                    functionConfig,
                    mOnHanlderResultCallback
                )
            }
        //相册
        headView.findViewById<View>(R.id.to_feature)
            .setOnClickListener { _: View? ->
                mDialog.dismiss()
                GalleryFinal.openGalleryMuti(
                    REQUEST_CODE_GALLERY,
                    functionConfig,
                    mOnHanlderResultCallback
                )
            }
    }

    /**
     * Full name of the chosen city; empty means none, which blocks publishing; sent as the "city"
     * part.
     */
    private var city = ""
    /**
     * Shows the loading hub, builds a client with 30 s write and connect timeouts, and posts
     * content, city, role, app_name and one "file[]" part per file with the stored Authorization
     * value (empty when none is saved).
     */
    private fun postFileData() {
        showLodingHub("")
        val okHttpClient = OkHttpClient.Builder()
            .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(30, TimeUnit.SECONDS) //设置连接超时时间
            .build()
        try {
            val mediaType = MediaType.parse("multipart/form-data; charset=utf-8")
            val fb = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", findViewById<EditText>(R.id.send_news_input).text.toString())
                .addFormDataPart("city",city)
                .addFormDataPart("role", "0")
                .addFormDataPart("app_name", "bx")
            for (f in fileList) {
                // Each part is named after its file and streamed from disk when the request is
                // written.
                fb.addFormDataPart("file[]", f.name, RequestBody.create(mediaType, f))
            }
            val request = Request.Builder().url(ConfigServerInterface.getIntances().sendNews)
                .post(fb.build())
                .addHeader("Authorization", PreferenceHelper.getString(
                    "Authorization",
                    ""
                )).build()
            // In debug mode the whole body, files included, is written into a memory buffer just
            // to log it as UTF-8 text before the real send.
            if (ConfigServerInterface.getIntances().isDebug) {
                val buffer = Buffer()
                val body = request.body()
                if (body != null) {//设置log
                    body.writeTo(buffer)
                }
                L.i("VolleyUtil", request.url().toString() + "    " + buffer.readByteString().utf8())
            }
            // OkHttp calls these methods on a background thread, so every view or hub change is
            // posted with runOnUiThread; each outcome closes the hub.
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    this@SendNewsActivity.runOnUiThread {
                        Log.e("------", "发布失败:" + System.currentTimeMillis())
                        // This inner post runs after the outer one, on the same UI thread.
                        this@SendNewsActivity.runOnUiThread {
                            cancelHub()
                            Tips.instance.showCenterShort("发布失败")
                        }
                    }
                }

                // The HTTP status is not checked; only the parsed code and result fields decide
                // the outcome.
                override fun onResponse(call: Call, response: Response) {
                    val gson = Gson()
                    // An empty or non-JSON body, such as an error page, is a failed post.
                    val res = try {
                        gson.fromJson(response.body()?.string(), SendNewsRes::class.java)
                    } catch (e: JsonParseException) {
                        null
                    } ?: return onFailure(call, IOException("no answer"))
                    // Success needs both code 200 and result 1; the "newsChange" event carries an
                    // empty string, then the screen closes.
                    if (res.code == 200 && res.result == 1) {
                        this@SendNewsActivity.runOnUiThread {
                            cancelHub()
                            Tips.instance.showCenterShort("发布成功")
                            LiveEventBus
                                .get<String>("newsChange")
                                .post("")
                            finish()
                        }
                    } else if(res.code == 20020) {
                        // Code 20020 shows the server message and then the VIP dialog.
                        this@SendNewsActivity.runOnUiThread {
                            cancelHub()
                            Tips.instance.showCenterShort(res.msg)
                            opVipDialog()
                        }
                    }else{
                        // Any other code only shows the server message and leaves the form as is
                        // for another try.
                        this@SendNewsActivity.runOnUiThread {
                            cancelHub()
                            Tips.instance.showCenterShort(res.msg)
                        }
                    }
                }
            })
        } catch (e: IOException) {
        }
    }
    /**
     * Shows a non-outside-cancelable dialog at 70% of screen width, e.g. 1080 px gives 756, with
     * 0.6 dim; the button opens OpenVipAty when logged in, else LoginActivity, then closes the
     * dialog.
     */
    fun opVipDialog() {
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(false)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.open_vip_dialog, null)
        dialog.setContentView(contentView)
        dialog.show()
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val display =
            windowManager?.defaultDisplay   // 窗口的显示对象
        val point = Point()    // 用于获取屏幕的尺寸（分辨率）
        display?.getSize(point)
        val params = dialog.window?.attributes
        params?.dimAmount = 0.6f // 灰度深浅
        params?.width = (point.x * 0.7).toInt()  // 宽度为屏幕宽度的70%
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        val colse = contentView.findViewById<ImageView>(R.id.vip_cancel)
        val submit = contentView.findViewById<RoundButton>(R.id.vip_sure)
        colse.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        submit.setOnClickListener {
            if (AccountUtil.getInstance().isLogin()) {
                startActivity(Intent(this, OpenVipAty::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            dialog.dismiss()
        }
    }

    /**
     * Calls Base64Utils.deleteFile after the base teardown, once the screen is done with fileList.
     */
    override fun onDestroy() {
        super.onDestroy()
        Base64Utils.deleteFile()
    }
}
