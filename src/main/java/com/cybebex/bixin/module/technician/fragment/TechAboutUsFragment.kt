/*
 * Shows a shop's "about" page. On view setup it reads the shop address id from the host activity's
 * intent and fetches the shop details. Only after that answer arrives does it fetch the
 * certificate image list, using the s_uid taken from the answer. The page layout stays hidden
 * until a successful answer with data fills the text views. The certificate button opens a picture
 * viewer at the first image, or shows a tip while no images have arrived, including the time
 * before the second request answers.
 */
package com.cybebex.bixin.module.technician.fragment

import android.content.Intent
import android.view.View

import com.android.volley.VolleyError
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.technician.act.PhotoPicActivity
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.model.BusinessAboutBean
import com.cybebex.bixin.module.technician.model.CertificateBean
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.Tips
import kotlinx.android.synthetic.main.fragment_techaboutus.*

class TechAboutUsFragment : BaseFragment() {

    // Filled only by getTechCertificate and handed whole to the picture viewer; it stays empty
    // when the shop has no images or that request has not answered.
    private val certificateList = ArrayList<String>()
    private var shopAddressId: String = ""

    override fun initViews() {
        page_layout.visibility = View.GONE
        // The host activity must carry a "shopAddressId" extra, and it is read before getPageInfo,
        // which sends it.
        shopAddressId = activity!!.intent.getStringExtra("shopAddressId")
        getPageInfo()
        show_certification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (certificateList.isEmpty()) {
                    Tips.instance.showCenterLong("暂无营业资质")
                } else {
                    showBigPic(0)
                }
            }
        })
    }

    private fun getPageInfo() {
        TechnicianDataTool.getInstance().getTechAboutUs(true, activity, shopAddressId, object : VolleyCallBack<BusinessAboutBean> {
            override fun loadSucceed(result: BusinessAboutBean?) {
                // Only an answer with result 1 and non-null data is handled; any other answer
                // leaves the page hidden and no certificate request is made.
                if (result!!.result == 1 && result.data != null) {
                    page_layout.visibility = View.VISIBLE
                    setPageData(result.data)
                    // The certificate request needs the shop's s_uid, which is known only from
                    // this answer, so the two requests always run in this order.
                    getTechCertificate(result.data.address_info.s_uid)
                }
            }

            override fun loadFailed(error: VolleyError?) {
            }
        })
    }

    private fun getTechCertificate(sUid: String) {
        TechnicianDataTool.getInstance().getTechCertificate(false, activity, sUid, object : VolleyCallBack<CertificateBean> {
            override fun loadSucceed(result: CertificateBean) {
                if (result.result == 1) {
                    if (!result.data.img_arr.isEmpty()) {
                        certificateList.addAll(result.data.img_arr)
                    }
                }
            }

            override fun loadFailed(error: VolleyError?) {
            }
        })
    }

    private fun showBigPic(position: Int) {
        // The viewer gets the start index under "index" and the full list under "picPathList";
        // with position 0 it opens at the first certificate.
        val intent = Intent(activity, PhotoPicActivity::class.java).putExtra("index", position).putStringArrayListExtra("picPathList", certificateList)
        startActivity(intent)
    }

    private fun setPageData(data: BusinessAboutBean.DataBean) {
        shop_name.text = data.address_info.shop_name
        // The score and both rates are shown with a suffix, so a score of 4.8 reads "4.8分" and a
        // take-order rate of 95 reads "95%".
        shop_business.text = "社会信用代码: ${data.business_info.business_ids}"
        shop_score.text = "${data.address_info.shop_score}分"
        shop_service_num.text = data.address_info.take_order_num
        shop_order_rate.text = "${data.address_info.take_order_rate}%"
        shop_good_rate.text = "${data.address_info.good_comment_rate}%"
        show_serviceTime.text="${data.address_info.service_text}"

        // A null intro hides the whole intro block, and shop_intro is still set to an empty string
        // rather than left with earlier text.
        intro_layout.visibility=if(data.address_info.intro!=null) View.VISIBLE else View.GONE
        shop_intro.text = if(data.address_info.intro!=null) data.address_info.intro else ""
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_techaboutus
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

}
