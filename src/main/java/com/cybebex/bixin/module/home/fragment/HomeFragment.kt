/*
 * Runs the home screen: a city label, shortcut buttons, a banner, a two-column shop grid, and a
 * three-tab bar that switches the area below between that grid and a local news list. initData
 * shows the saved city, then either loads at once or starts the location-permission flow, which
 * leads to initLocation or straight to getServiceData. getServiceData is the one loader: selectTab
 * picks the request, and the answer fills the banner, the shop adapter or the news adapter and
 * ends pull-to-refresh. Tab selection, pull-to-refresh, the sticky city event and each location
 * fix all call getServiceData again, and callbacks that touch views first return if the fragment's
 * view is gone.
 */
package com.cybebex.bixin.module.home.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.app.App
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.config.SelectCityData
import com.cybebex.bixin.map.LocationBean
import com.cybebex.bixin.map.LocationCallBack
import com.cybebex.bixin.map.LocationService
import com.cybebex.bixin.module.home.act.CitySelectActivity
import com.cybebex.bixin.module.home.act.NearbyActivity
import com.cybebex.bixin.module.home.action.HomeAction
import com.cybebex.bixin.module.home.adapter.ServiceItemAdapter
import com.cybebex.bixin.module.home.bean.HomePageBean
import com.cybebex.bixin.module.home.bean.TypeBean
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.localnews.NewsListRes
import com.cybebex.bixin.module.localnews.NewsMessageCount
import com.cybebex.bixin.module.localnews.activity.LocalNewsActivity
import com.cybebex.bixin.module.localnews.activity.NewsDetailActivity
import com.cybebex.bixin.module.localnews.adapter.NewsListAdapter
import com.cybebex.bixin.module.self.act.CommonWebViewAct
import com.cybebex.bixin.module.self.act.DistributionActivity
import com.cybebex.bixin.module.self.act.LoginActivity
import com.cybebex.bixin.module.self.act.OpenVipAty
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.act.TechnicianDetailsAty
import com.cybebex.bixin.net.VolleyCallBack
import com.cybebex.bixin.utils.AccountUtil
import com.cybebex.bixin.utils.GlideRoundTransformUtils
import com.cybebex.bixin.utils.HomeTechDecoration
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.RxPermissionListener
import com.cybebex.bixin.utils.RxPermissionManager
import com.cybebex.bixin.utils.Tips
import com.cybebex.bixin.utils.dialog.DialogUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements OnRefreshListener itself so initServiceListData can register this fragment on the
 * refresh layout. getServiceData is open, so a subclass can replace the loading step.
 */
open class HomeFragment : BaseFragment(), OnRefreshListener {


    override fun getChildInflateLayout(): Int {
        return R.layout.home_fragment_model
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    /**
     * Index of the tab last accepted. Tabs 0 and 1 load shops with different request types and tab
     * 2 loads news. It also marks which tab addTabsMenuData adds as selected, and which tab is
     * restored when a guest taps tab 2.
     */
    private var selectTab: Int = 0
    /**
     * Banner image URLs, one per banner entry in the same order. initBanner clears and refills it
     * on each call, so a click position also indexes the banner list.
     */
    private val imgList: MutableList<String?> = ArrayList()
    /**
     * Backing list for the shop grid. getServiceData assigns a new list here and passes it to
     * replaceData. The item click listener reads this field by position.
     */
    var teachData: MutableList<HomePageBean.Shop> = ArrayList()
    var techAdapter: ServiceItemAdapter =
        ServiceItemAdapter(R.layout.service_item_model, teachData)
    private var newsData: MutableList<NewsListRes.Data> = ArrayList()
    /**
     * Its list is replaced only by the tab-2 branch of getServiceData. The item click listener
     * reads newsData by position.
     */
    private var newsAdapter = NewsListAdapter(R.layout.local_news_item, newsData)
    private var tabList = arrayListOf("优质热门", "新人入驻", "同城动态")
    /**
     * Owns the red-packet dialog. newRedPackage asks it whether a dialog is already up before it
     * shows one.
     */
    var action: HomeAction = HomeAction()

    /**
     * Every step calls requireView, so this only works once the fragment's view exists.
     */
    override fun initViews() {
        initData()
        initListener()
        initServiceListData()
        initNewsAdapter()

        // With App code 1 or 3 the news entry is hidden. Any other code shows it.
        if (App.getInstance().code == 1 || App.getInstance().code == 3) {
            requireView().findViewById<TextView>(R.id.home_news).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.home_news).visibility = View.VISIBLE
        }
    }


    private fun initListener() {
        // With App code 1 the city label gets no click listener. The extra from=3 matches the
        // value the SelectCityData observer below checks for.
        if (App.getInstance().code != 1) {
            requireView().findViewById<TextView>(R.id.tv_home_city).setOnClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        CitySelectActivity::class.java
                    ).putExtra("from", 3)
                )
            }
        }

        requireView().findViewById<TextView>(R.id.home_near).setOnClickListener {
            startActivity(Intent(requireActivity(), NearbyActivity::class.java))
        }

        // Login is checked at click time, so a guest who logs in later reaches the VIP page on the
        // next tap.
        requireView().findViewById<TextView>(R.id.home_vip).setOnClickListener {
            requireContext().startActivity(
                Intent(
                    requireContext(),
                    if (AccountUtil.getInstance().isLogin) OpenVipAty::class.java else LoginActivity::class.java
                )
            )
        }

        // Guests get a toast and the login screen. For logged-in users a user-type request runs:
        // only a true is_UserType opens local news, any other answer shows a notice dialog, and a
        // failed request does nothing.
        requireView().findViewById<TextView>(R.id.home_news).setOnClickListener {
            if (!AccountUtil.getInstance().isLogin) {
                Tips.instance.showCenterShort("请先登录")
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                return@setOnClickListener
            }
            SelfDataTool.getInstance().getUserType(true, requireActivity(),
                object : VolleyCallBack<TypeBean> {
                    override fun loadSucceed(result: TypeBean) {
                        // The answer can arrive after the view is destroyed. Returning here keeps
                        // requireContext and startActivity from running on a torn-down screen.
                        if (view == null) return
                        if (result.`is_UserType`()) {
                            requireContext().startActivity(
                                Intent(
                                    requireContext(),
                                    LocalNewsActivity::class.java
                                )
                            )
                        } else {
                            DialogUtil.starSureDialog(
                                requireContext(),
                                "您的帐号已违规，无法使用，请联系客服"
                            )
                        }
                    }

                    override fun loadFailed(error: VolleyError) {}
                })
        }

        requireView().findViewById<TextView>(R.id.home_shop).setOnClickListener {
            // The type extra is the string "1", not an int.
            startActivity(Intent(requireActivity(), DistributionActivity::class.java).putExtra("type", "1"))
        }

        // Sticky observation also delivers the last SelectCityData posted before this fragment
        // subscribed. Only events whose from is 3 reload the list.
        LiveEventBus
            .get(SelectCityData::class.java)
            .observeSticky(this) {
                if (it.from == 3) {
                    getServiceData()
                }
            }

        // Any string posted on localNewsMessage refreshes the unread badge, and the payload is
        // ignored. This observer is not sticky, so only posts made while it is subscribed count.
        LiveEventBus.get("localNewsMessage", String::class.java).observe(this) {
            getMessageCount()
        }

        // Runs last. Adding the selected tab already triggers a load through onTabSelected.
        addTabsMenuData()
    }


    /**
     * Adds the listener before the tabs. TabLayout.addTab with setSelected true selects the tab
     * and fires onTabSelected, so the tab at selectTab is styled and getServiceData runs during
     * setup.
     */
    private fun addTabsMenuData() {
        // A layout without the tab bar gets no tabs and no listener.
        if (requireView().findViewById<TabLayout?>(R.id.news_tabLayout) == null) return
        requireView().findViewById<TabLayout>(R.id.news_tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Puts a tab back to the idle look: hidden indicator and 14sp grey text. Tabs without
            // a custom view are left alone.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    val viewSelect = tab.customView!!.findViewById<View>(R.id.news_check_tag)
                    viewSelect.visibility = View.INVISIBLE
                    val textName =
                        tab.customView!!.findViewById<TextView>(R.id.news_menu_item)
                    textName.textSize = 14f
                    textName.setTextColor(Color.parseColor("#808080"))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 2 needs login. A guest is sent to login, and the previous tab is selected
                // again, which fires onTabUnselected for tab 2 and onTabSelected for the old tab,
                // reloading its data. selectTab is not changed because the return comes first.
                if (tab!!.position == 2 && !AccountUtil.getInstance().isLogin) {
                    Tips.instance.showCenterShort("请先登录")
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    requireView().findViewById<TabLayout>(R.id.news_tabLayout).getTabAt(selectTab)?.select()
                    return
                }
                if (tab.customView != null) {
                    val viewSelect = tab.customView!!.findViewById<View>(R.id.news_check_tag)
                    viewSelect.visibility = View.VISIBLE
                    val textName =
                        tab.customView!!.findViewById<TextView>(R.id.news_menu_item)
                    textName.textSize = 17f
                    textName.setTextColor(Color.parseColor("#333333"))
                }

                // selectTab must be set before getServiceData, which branches on it.
                val position = tab.position
                selectTab = position

                getServiceData()

            }

            // Tapping the current tab does nothing, so it does not reload.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })


        // Tab titles come from App status tabList. The tab whose index equals selectTab is added
        // as selected, and no tabs are added when the list is empty.
        val size = App.getInstance().status.tabList.size
        for (i in 0 until size) {
            val newsItem = LayoutInflater.from(requireActivity()).inflate(R.layout.news_item_layout, null)
            val textView = newsItem.findViewById<TextView>(R.id.news_menu_item)
            textView.text = App.getInstance().status.tabList.get(i)
            requireView().findViewById<TabLayout>(R.id.news_tabLayout)
                .addTab(
                    requireView().findViewById<TabLayout>(R.id.news_tabLayout)
                        .newTab()
                        .setCustomView(newsItem), (selectTab == i)
                )
        }
    }

    private fun initServiceListData() {
        // Two columns. Vertical scrolling is turned off in the manager and nested scrolling is
        // disabled below, so the grid never scrolls by itself.
        val layoutManager: GridLayoutManager = object : GridLayoutManager(mContext, 2) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.load_more_list).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.load_more_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.load_more_list).setNestedScrollingEnabled(false)
        // Only pull-to-refresh is on, with no load-more, so each refresh replaces the whole list.
        // onRefresh on this fragment calls getServiceData.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        techAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            val intent = Intent(requireActivity(), TechnicianDetailsAty::class.java)
            // Passes the tapped shop's shop_address_id to the detail screen under shopAddressId.
            intent.putExtra("shopAddressId", teachData.get(i)!!.shop_address_id)
            requireActivity().startActivity(intent)
        })
        requireView().findViewById<RecyclerView>(R.id.load_more_list).addItemDecoration(HomeTechDecoration(requireActivity(), 0.015))

        requireView().findViewById<RecyclerView>(R.id.load_more_list).adapter = techAdapter
    }


    private fun initNewsAdapter() {
        requireView().findViewById<RecyclerView>(R.id.news_recycler).layoutManager = LinearLayoutManager(requireActivity())
        newsAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            val intent = Intent(requireActivity(), NewsDetailActivity::class.java)
            // The news item's id is passed under the key commentID.
            intent.putExtra("commentID", newsData[i]!!.id)
            startActivity(intent)
        })
        requireView().findViewById<RecyclerView>(R.id.news_recycler).adapter = newsAdapter
    }


    // -----------------------------
    // --------生命周期--------------
    // -----------------------------
    override fun onResume() {
        // Each resume rereads the saved city (default 北京市) and removes every 市 before showing it,
        // so 北京市 shows as 北京. Only the label changes, and no data is reloaded here.
        super.onResume()
        var city = PreferenceHelper.getString("city", "北京市")
        if (city.contains("市")) {
            city = city.replace("市", "")
        }
        requireView().findViewById<TextView>(R.id.tv_home_city).text = city
    }


    /**
     * Called when the index answer has get_open_city 0. It resets the label and the saved city to
     * the default before the user chooses, so the default stays saved even after cancel. The
     * dialog is not cancelable: its switch button opens city selection with from=3 and its cancel
     * button only closes it.
     */
    fun openCitySelect() {
        requireView().findViewById<TextView>(R.id.tv_home_city).text = "北京"
        val pop = Dialog(requireActivity(), R.style.AlertDialogStyle)
        PreferenceHelper.putString("city", "北京市")
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.switchover_city, null)
        pop.setContentView(inflate)
        pop.setCancelable(false)
        // Sizes the dialog window to its content. Nothing is changed when the window has no
        // attributes.
        val layoutParams = pop.window?.getAttributes()
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        pop.window?.setAttributes(layoutParams)

        inflate.findViewById<TextView>(R.id.switchover_city).setOnClickListener {
            pop.dismiss()
            startActivity(Intent(requireActivity(), CitySelectActivity::class.java).putExtra("from", 3))
        }

        inflate.findViewById<TextView>(R.id.switchover_cancel).setOnClickListener {
            if (pop != null && pop.isShowing) {
                pop.dismiss()
            }
        }

        pop.show()
    }


    /**
     * On each fix the label shows the fix's city, or the saved city when the fix has none, with 市
     * removed. Then the current tab and the unread count reload. The fix's city is not written to
     * preferences here.
     */
    fun initLocation() {
        LocationService.getInstance().start()
        LocationService.getInstance().setLocationCallBack(object : LocationCallBack {
            override fun success(data: LocationBean) {
                if (requireView().findViewById<TextView?>(R.id.tv_home_city) != null) {
                    requireView().findViewById<TextView>(R.id.tv_home_city)
                        .setText("")
                    var cityAddress = if (!TextUtils.isEmpty(data.city)) data.city else PreferenceHelper.getString("city", "北京市")
                    if (cityAddress.contains("市")) {
                        cityAddress = cityAddress.replace("市", "")
                    }
                    requireView().findViewById<TextView?>(R.id.tv_home_city).text = cityAddress
                    getServiceData()
                    getMessageCount()
                }
            }
        })
    }

    /**
     * Shows the saved city as stored, with 市 kept, unlike onResume and initLocation. With App code
     * 1 it loads data and the unread count at once; otherwise loading waits for the permission
     * flow.
     */
    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_home_city).text = PreferenceHelper.getString("city", "北京市")
        if ((App.getInstance().code == 1)) {
            getServiceData()
            getMessageCount()
        } else {
            getRxPermissions()
        }
    }


    /**
     * A null list clears imgList and returns before the adapter and delegate are set. When no URLs
     * were collected, setData is skipped but the adapter and delegate are still set. For example,
     * three banners give three URLs, and a click at position 1 reads data[1].
     */
    private fun initBanner(data: List<HomePageBean.Banner?>?) {
        imgList.clear()
        if (data == null) return
        for (item: HomePageBean.Banner? in data) {
            imgList.add(item!!.path)
        }
        if (!imgList.isEmpty()) {
            if (requireView().findViewById<BGABanner>(R.id.mContentBanner) != null) {
                requireView().findViewById<BGABanner>(R.id.mContentBanner).setData(imgList, null)
            }
        }
        // Each URL is loaded with a center crop, then GlideRoundTransformUtils with 6. The default
        // banner icon is shown while loading and on error.
        requireView().findViewById<BGABanner>(R.id.mContentBanner).setAdapter(BGABanner.Adapter<ImageView, String?> { banner, itemView, model, position ->
            Glide.with(requireActivity()).load(model).transform(
                CenterCrop(
                    requireContext()
                ), GlideRoundTransformUtils(requireContext(), 6)
            ).placeholder(R.mipmap.banner_default_icon).crossFade().error(R.mipmap.banner_default_icon).into(itemView)
        })
        requireView().findViewById<BGABanner>(R.id.mContentBanner).setDelegate(object : BGABanner.Delegate<View?, Any?> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                // imgList holds one entry per banner in order, so the click position also indexes
                // data. stype "1" opens the technician page with sid as shopAddressId, "3" opens the web view with
                // href, and "2" or any other value does nothing.
                val bannerItem: HomePageBean.Banner? = data.get(position)
                when (bannerItem?.stype) {
                    "1" -> {
                        val intent = Intent(requireActivity(), TechnicianDetailsAty::class.java)
                        intent.putExtra("shopAddressId", bannerItem.sid)
                        requireActivity().startActivity(intent)
                    }

                    "2" -> {}
                    "3" -> {
                        val intent = Intent(requireActivity(), CommonWebViewAct::class.java)
                        intent.putExtra(CommonWebViewAct.Url, bannerItem.href)
                        requireActivity().startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Stops the location service that initLocation started, so fixes are not delivered after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocationService.getInstance().stop()
    }

    /**
     * Hides the empty view first, then branches on selectTab. Tabs 0 and 1 show the grid and call
     * getAppIndexData with "2" and "1" respectively. Tab 2 shows the news list and calls
     * getRecommendNews with "-1". Any other value only hides the empty view.
     */
    open fun getServiceData() {
        requireView().findViewById<View>(R.id.empty_Service).visibility = View.GONE

        when (selectTab) {
            0 -> {
                requireView().findViewById<RecyclerView>(R.id.load_more_list).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.news_recycler).visibility = View.GONE

                // Redraws the grid with the data it already holds while the request runs.
                techAdapter.notifyDataSetChanged()

                HomeDataTool.getInstance().getAppIndexData(requireContext(), "2", object : VolleyCallBack<HomePageBean?> {
                    override fun loadSucceed(data: HomePageBean?) {
                        // The view is gone when the screen was left before the answer came.
                        if (view == null) return
                        // result 1 counts as success. Any other value makes the page INVISIBLE,
                        // which keeps its layout space.
                        if (data!!.result == 1) {
                            requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.VISIBLE
                            // get_open_city 0 shows the city dialog and skips the red-packet
                            // check. Any other value passes is_new to newRedPackage.
                            if (data.data.get_open_city == 0) {
                                openCitySelect()
                            } else {
                                newRedPackage(data.data.`is_new`)
                            }
                            // navi_show_shrz 0 hides the shop entry. Only this tab-0 branch
                            // applies the flag; tab 1 leaves it unchanged.
                            requireView().findViewById<TextView>(R.id.home_shop).visibility =
                                if (data.data.navi_show_shrz == 0) View.GONE else View.VISIBLE
                            initBanner(data.data.banner_list)
                            // toMutableList gives a new list, which goes to the adapter. An empty
                            // shop_list shows empty_Service.
                            teachData = data.data.shop_list.toMutableList()
                            requireView().findViewById<View>(R.id.empty_Service).visibility =
                                if (teachData == null || teachData!!.isEmpty()) View.VISIBLE else View.GONE
                            techAdapter.replaceData(teachData)
                            techAdapter.notifyDataSetChanged()
                        } else {
                            requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.INVISIBLE
                        }
                        // finishRefresh runs for any result value, so the refresh spinner always
                        // stops after an answer.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }

                    // A network error hides the page and stops the spinner. The grid keeps its
                    // previous data.
                    override fun loadFailed(error: VolleyError?) {
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.INVISIBLE
                    }
                })
            }

            1 -> {
                requireView().findViewById<RecyclerView>(R.id.load_more_list).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.news_recycler).visibility = View.GONE

                techAdapter.notifyDataSetChanged()

                // Same as tab 0 but with request type "1", and it does not touch the shop entry's
                // visibility.
                HomeDataTool.getInstance().getAppIndexData(requireContext(), "1", object : VolleyCallBack<HomePageBean?> {
                    override fun loadSucceed(data: HomePageBean?) {
                        if (view == null) return
                        if (data!!.result == 1) {
                            requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.VISIBLE
                            if (data.data.get_open_city == 0) {
                                openCitySelect()
                            } else {
                                newRedPackage(data.data.`is_new`)
                            }
                            initBanner(data.data.banner_list)
                            teachData = data.data.shop_list.toMutableList()
                            requireView().findViewById<View>(R.id.empty_Service).visibility =
                                if (teachData == null || teachData!!.isEmpty()) View.VISIBLE else View.GONE
                            techAdapter.replaceData(teachData)
                            techAdapter.notifyDataSetChanged()
                        } else {
                            requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.INVISIBLE
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }

                    override fun loadFailed(error: VolleyError?) {
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        requireView().findViewById<NestedScrollView>(R.id.home_page_layout).visibility = View.INVISIBLE
                    }
                })
            }


            2 -> {
                requireView().findViewById<RecyclerView>(R.id.load_more_list).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.news_recycler).visibility = View.VISIBLE

                // The news list changes only when code is 200 and data is non-empty. An empty or
                // failed answer leaves the previous news on screen, and this tab has no
                // empty-state view.
                HomeDataTool.getInstance().getRecommendNews(true, requireActivity(), "-1", object : VolleyCallBack<NewsListRes?> {
                    override fun loadSucceed(res: NewsListRes?) {
                        if (view == null) return
                        if (res != null) {
                            if (res.code == 200) {
                                if (res.data != null && !res.data!!.isEmpty()) {
                                    newsData = res.data!!.toMutableList()
                                    newsAdapter.replaceData(newsData)
                                    newsAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }

                    override fun loadFailed(error: VolleyError?) {
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                })
            }
        }
    }

    /**
     * The badge shows the count, hidden at 0 and capped above 99: 7 shows 7 and 120 shows 99+. The
     * raw count is saved under localUnRead in both cases. A failure leaves the badge and the saved
     * value as they were.
     */
    private fun getMessageCount() {
        HomeDataTool.getInstance().getNewsMessageCount(false, requireActivity(),
            object : VolleyCallBack<NewsMessageCount?> {
                override fun loadSucceed(res: NewsMessageCount?) {
                    if (view == null) return
                    if (res!!.data != 0) {
                        requireView().findViewById<TextView>(R.id.news_unread).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.news_unread).text = if (res.data > 99) "99+" else res.data.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.news_unread).visibility = View.GONE
                    }
                    PreferenceHelper.putInt("localUnRead", res.data)
                }

                override fun loadFailed(error: VolleyError?) {

                }
            })
    }


    /**
     * Reloads only the current tab. The unread count is not refreshed here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getServiceData()
    }

    // 开始提交请求权限
    private fun getRxPermissions() {
        // The first request. Accepting stores "isTime" as true and starts location. Refusing, with
        // or without "don't ask again", shows a dialog: one listener loads data without location
        // and the other asks again through requestPermissionsAgain.
        RxPermissionManager.requestPermissions(activity, object : RxPermissionListener {
            // isTime is stored only on this first grant; requestPermissionsAgain never writes it.
            override fun accept() {
                PreferenceHelper.putBoolean("isTime", true)
                LocationService.getInstance().start()
                initLocation()
            }

            override fun refuse() {
                val activity = requireActivity()
                DialogUtil.starSureCancelDialog1(
                    activity,
                    "本产品是同城服务，申请权限仅用于定位。如您拒绝，可能会影响您使用体验，是否确定拒绝",
                    View.OnClickListener { getServiceData() },
                    View.OnClickListener { requestPermissionsAgain() })
            }

            override fun noAsk() {
                val activity = requireActivity()
                DialogUtil.starSureCancelDialog1(
                    activity,
                    "本产品是同城服务，申请权限仅用于定位。如您拒绝，可能会影响您使用体验，是否确定拒绝",
                    View.OnClickListener { getServiceData() },
                    View.OnClickListener { requestPermissionsAgain() })
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    // 再次提交请求权限
    fun requestPermissionsAgain() {
        // The second and last attempt. A grant starts location as in the first flow. Refusal of
        // either kind loads data without location and shows no further dialog.
        RxPermissionManager.requestPermissions(activity, object : RxPermissionListener {
            override fun accept() {
                LocationService.getInstance().start()
                initLocation()
            }

            override fun refuse() {
                getServiceData()
            }

            override fun noAsk() {
                getServiceData()
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Parses both strings as yyyy-MM-dd and divides the millisecond gap by one day, truncating.
     * Dates three days apart give 3, and an end before the begin gives a negative count. If either
     * string fails to parse, the stack trace is printed and 0 is returned.
     */
    private fun getDaySub(beginDateStr: String, endDateStr: String): Long {
        var day: Long = 0
        val format = SimpleDateFormat("yyyy-MM-dd")
        var beginDate: Date
        var endDate: Date
        try {
            beginDate = format.parse(beginDateStr)
            endDate = format.parse(endDateStr)
            day = (endDate.time - beginDate.time) / (24 * 60 * 60 * 1000)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day
    }


    /**
     * Shows the floating button and the pull-down dialog only when isNew is "1", nothing is stored
     * under isNew_click, and action reports no dialog showing. Otherwise the button's visibility
     * is left as it was.
     */
    private fun newRedPackage(isNew: String) {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.red_package_float)
        if (isNew == "1" && TextUtils.isEmpty(PreferenceHelper.getString("isNew_click", "")) && !action.dialogIsShow()) {
            fab.show()
            action.showPullDownRedDialog(requireActivity(), fab)
        }
    }
}
