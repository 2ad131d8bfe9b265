package com.cybebex.bixin.module.technician.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.config.ConfigServerInterface
import com.cybebex.bixin.im.db.ChatDBManger
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.im.ui.ChatActivity
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.technician.factory.TechnicianDataTool
import com.cybebex.bixin.module.technician.fragment.TechAboutUsFragment
import com.cybebex.bixin.module.technician.fragment.TechEvaluateFragment
import com.cybebex.bixin.module.technician.fragment.TechProjectFragment
import com.cybebex.bixin.module.technician.model.ShopInfoResult
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.Tips
import kotlinx.android.synthetic.main.model_technician_details.*

class TechnicianDetailsAty : BaseActivity() {

    private var projectFragment:TechProjectFragment ?= null

    private var aboutUsFragment:TechAboutUsFragment ? = null

    private var evaluateFragment:TechEvaluateFragment ? = null

    private var data:ShopInfoResult.DataBean? = null

    private var selectTab = 0

    private var tabList:MutableList<String> = mutableListOf("全部项目","用户评价","商户资质")

    private var tabListWithoutEvaluate:MutableList<String> = mutableListOf("全部项目" ,"商户资质")

    private var shopAddressId = ""

    override fun initViews() {

        shopAddressId = intent!!.getStringExtra("shopAddressId")

        getShopInfo()
        addTabsMenuData()

        tech_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        LiveEventBus.get("recordListChange", String::class.java)
            .observe(this,object : Observer<String>{
                override fun onChanged(t: String?) {
                    setUnreadNum()
                }
            })

        chat_button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!AccountUtil.getInstance().isLogin()){
                    Tips.instance.tipShort("请先登录")
                    startActivity(Intent(this@TechnicianDetailsAty,LoginActivity::class.java))
                }else if (data != null) {
                    val fHead:String = if(data!!.address_info.head.contains("400x200")){
                        data!!.address_info.head.replace("400x200","100x100")
                    }else{
                        data!!.address_info.head
                    }
                    if (!ChatDBManger.getInstance().selectChatRecordFromID().contains(data!!.address_info.shop_uid)) {
                        val chatDB = ChatRecordDB(
                            PreferenceHelper.getString("uid", "") + "_" + data!!.address_info.shop_uid,
                            data!!.address_info.shop_uid,
                            data!!.address_info.nickname,
                            fHead
                        )
                        ChatDBManger.getInstance().createChatRecord(chatDB)
                    }
                    var intent = Intent(this@TechnicianDetailsAty, ChatActivity::class.java)
                    intent.putExtra("fNAME",data!!.address_info.nickname)
                    intent.putExtra("fHead",fHead)
                    intent.putExtra("LoginFrom","shop")

                    intent.putExtra("goodsId",shopAddressId)

                    ConfigServerInterface.currChat = data!!.address_info.shop_uid.toInt()
                    startActivity(intent)
                    ChatDBManger.getInstance().updateRecordNum(PreferenceHelper.getString("uid",""),PreferenceHelper.getString("uid","")+"_"+data!!.address_info.shop_uid.toInt(),0,1)
                }
            }

        })
    }

    private fun getShopInfo() {
        TechnicianDataTool.getInstance().getShopInfo(true,this,shopAddressId,object : VolleyCallBack<ShopInfoResult>{
            override fun loadSucceed(result: ShopInfoResult?) {
                if (result!!.result == 1) {
                    this@TechnicianDetailsAty.data = result.data
                    setTechnicianData(this@TechnicianDetailsAty.data!!)
                    setUnreadNum()
                }
            }

            override fun loadFailed(error: VolleyError?) {
                Toast.makeText(this@TechnicianDetailsAty, error!!.localizedMessage, Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun setUnreadNum(){
        if(AccountUtil.getInstance().isLogin() && data != null) {
            val chatRecordDB =
                ChatDBManger.getInstance().selectChatRecord()
            for (bean in chatRecordDB) {
                if (bean.fid == data!!.address_info.shop_uid) {
                    chat_unread.text = if (bean.un_read > 99) "99+" else bean.un_read.toString()
                    chat_unread.visibility = if (bean.un_read == 0) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun addTabsMenuData(){
        if (tech_tabLayout == null){
            return
        }
        tech_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val transaction = supportFragmentManager.beginTransaction()
                if (tab.customView != null) {
                    val tagView = tab.customView!!.findViewById<View>(R.id.check_tag)
                    tagView.visibility = View.VISIBLE
                }

                if (App.getInstance().code != 1) {
                    when (tab.position) {
                        0 -> {
                            if (projectFragment == null) {
                                projectFragment = TechProjectFragment()
                                transaction.add(R.id.tech_frameLayout, projectFragment as TechProjectFragment)
                            }
                            transaction.show(projectFragment as TechProjectFragment)
                            transaction.commitAllowingStateLoss()
                            if (evaluateFragment != null) {
                                transaction.hide(evaluateFragment as TechEvaluateFragment)
                            }
                            if (aboutUsFragment != null) {
                                transaction.hide(aboutUsFragment as TechAboutUsFragment)
                            }
                        }
                        1 -> {
                            if (evaluateFragment == null) {
                                evaluateFragment = TechEvaluateFragment()
                                transaction.add(R.id.tech_frameLayout, evaluateFragment as TechEvaluateFragment)
                            }
                            transaction.show(evaluateFragment as TechEvaluateFragment)
                            transaction.commitAllowingStateLoss()
                            if (projectFragment != null) {
                                transaction.hide(projectFragment as TechProjectFragment)
                            }
                            if (aboutUsFragment != null) {
                                transaction.hide(aboutUsFragment as TechAboutUsFragment)
                            }
                        }
                        2 -> {
                            if (aboutUsFragment == null) {
                                aboutUsFragment = TechAboutUsFragment()
                                transaction.add(R.id.tech_frameLayout, aboutUsFragment as TechAboutUsFragment)
                            }
                            transaction.show(aboutUsFragment as TechAboutUsFragment)
                            transaction.commitAllowingStateLoss()
                            if (projectFragment != null) {
                                transaction.hide(projectFragment as TechProjectFragment)
                            }
                            if (evaluateFragment != null) {
                                transaction.hide(evaluateFragment as TechEvaluateFragment)
                            }
                        }
                    }
                }else{
                    // Only the project and qualification tabs exist in this mode
                    when (tab.position) {
                        0 -> {
                            if (projectFragment == null) {
                                projectFragment = TechProjectFragment()
                                transaction.add(R.id.tech_frameLayout, projectFragment as TechProjectFragment)
                            }
                            transaction.show(projectFragment as TechProjectFragment)
                            transaction.commitAllowingStateLoss()
                            if (evaluateFragment != null) {
                                transaction.hide(evaluateFragment as TechEvaluateFragment)
                            }
                            if (aboutUsFragment != null) {
                                transaction.hide(aboutUsFragment as TechAboutUsFragment)
                            }
                        }
                        1 -> {
                            if (aboutUsFragment == null) {
                                aboutUsFragment = TechAboutUsFragment()
                                transaction.add(R.id.tech_frameLayout, aboutUsFragment as TechAboutUsFragment)
                            }
                            transaction.show(aboutUsFragment as TechAboutUsFragment)
                            transaction.commitAllowingStateLoss()
                            if (projectFragment != null) {
                                transaction.hide(projectFragment as TechProjectFragment)
                            }
                            if (evaluateFragment != null) {
                                transaction.hide(evaluateFragment as TechEvaluateFragment)
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val tagView = tab.customView!!.findViewById<View>(R.id.check_tag)
                    tagView.visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
            if (App.getInstance().code == 1) {
                for (i in 0..1) {
                    val customView = LayoutInflater.from(this).inflate(R.layout.service_menu_item_adapter_model, null)
                    customView.findViewById<TextView>(R.id.service_menu_item).text = tabListWithoutEvaluate[i]
                    tech_tabLayout.addTab(
                        tech_tabLayout.newTab().setCustomView(customView),
                        selectTab == i
                    )
                }
            } else {
                for (i in 0..2) {
                    val customView = LayoutInflater.from(this).inflate(R.layout.service_menu_item_adapter_model, null)
                    customView.findViewById<TextView>(R.id.service_menu_item).text = tabList[i]
                    tech_tabLayout.addTab(
                        tech_tabLayout.newTab().setCustomView(customView),
                        selectTab == i
                    )
                }

            }
    }

    private fun setTechnicianData(info: ShopInfoResult.DataBean){
        Glide.with(this).load(info.address_info.head).into(tech_img)
        tech_name.text = info.address_info.shop_name
        tech_type.text = if (info.shop_info.auth_type == 0) "个人认证" else "企业认证"
        tech_type.background = ContextCompat.getDrawable(this,R.drawable.identification_bg)
        tech_time.text = "综合人脸相似度约"+info.address_info.similar+"%"


        if (info.shop_info.auth_info.isNotEmpty()){
            if (info.shop_info.auth_info.size > 0){
                tech_tab1.visibility = View.VISIBLE
                tech_tab1.text = info.shop_info.auth_info[0]
            }
            if (info.shop_info.auth_info.size > 1){
                tech_tab2.visibility = View.VISIBLE
                tech_tab2.text = info.shop_info.auth_info[1]
            }

            if (info.shop_info.auth_info.size > 2){
                tech_tab3.visibility = View.VISIBLE
                tech_tab3.text = info.shop_info.auth_info[2]
            }
        }
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.model_technician_details
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }
}
