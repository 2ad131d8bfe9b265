package com.cybebex.bixin.module.technician.act

import android.content.Intent

import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_check_shop_photo.*

class CheckShopPhoto : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_check_shop_photo
    }

    var sid = ""
    var list = ArrayList<String>()
    override fun initViews() {
        setTitleMiddleText("资质详情")
        // Assigning to a non-null String throws if the "sid" extra is missing, so callers must
        // always pass it.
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
    }

    // 展示大图
    private fun showBigPic(index: Int) {
        // photo opens index 0 and photo2 index 1; the viewer gets the whole list and starts at
        // that index.
        startActivity(
            Intent(this@CheckShopPhoto, PhotoPicActivity::class.java).putExtra("index", index)
                .putStringArrayListExtra("picPathList", list)
        )
    }
}
