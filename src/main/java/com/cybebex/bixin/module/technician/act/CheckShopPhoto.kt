/*
 * Shows the certificate photos for the id passed in the launching intent. initViews reads the id,
 * starts the request and wires both image views. When a response arrives with result 1, its image
 * paths are stored in list and the first two are loaded into the views. Tapping either view opens
 * the full-size viewer at index 0 or 1, with the stored list.
 */
package com.cybebex.bixin.module.technician.act

import android.content.Intent

import com.android.volley.VolleyError
import com.bumptech.glide.Glide

import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.CertificateBean
import com.cybebex.bixin.net.VolleyCallBack
import kotlinx.android.synthetic.main.activity_check_shop_photo.*

class CheckShopPhoto : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_check_shop_photo
    }

    var sid = ""
    var list = ArrayList<String>()
    override fun initViews() {
        setTitleMiddleText("资质详情")
        // Must be set before getData runs, because the request sends it.
        sid = intent.getStringExtra("sid")
        getData()



        photo.setOnClickListener {

            showBigPic(0)

        }
        photo2.setOnClickListener {

            showBigPic(1)
        }
    }

    fun getData() {
        TechnicianDataTool.getInstance().getTechCertificate(true, this, sid, object : VolleyCallBack<CertificateBean> {
            override fun loadSucceed(result: CertificateBean) {
                if (result.result == 1) {
                    list.addAll(result.data.img_arr)
                    // Only the first two paths are shown; the size checks keep an empty or
                    // one-item list from indexing out of range.
                    if (list.size > 0) Glide.with(this@CheckShopPhoto).load(list[0]).into(photo)
                    if (list.size > 1) Glide.with(this@CheckShopPhoto).load(list[1]).into(photo2)
                }
            }

            override fun loadFailed(error: VolleyError?) {}
        })
    }

    // 展示大图
    private fun showBigPic(index: Int) {
        // Passes the whole list with the tapped index, so the viewer can page through every
        // fetched path; before a successful response the list is still empty.
        startActivity(
            Intent(this@CheckShopPhoto, PhotoPicActivity::class.java).putExtra("index", index)
                .putStringArrayListExtra("picPathList", list)
        )
    }
}
