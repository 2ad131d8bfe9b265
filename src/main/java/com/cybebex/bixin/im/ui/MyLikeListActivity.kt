/*
 * Shows two tabs of user lists under one title. FollowFragment loads followed users page by page
 * with pull-to-refresh and load-more, and reloads from page 1 after a follow change succeeds. The
 * row adapter and the fragment share one list instance, so changing the list and notifying the
 * adapter redraws the rows.
 */
package com.cybebex.bixin.im.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.self.factory.SelfDataTool
import com.cybebex.bixin.module.technician.model.ChangeFollowStatus
import com.cybebex.bixin.module.technician.model.MyFansBean
import com.cybebex.bixin.net.VolleyCallBack

/**
 * "通讯录": the users I follow (myFollow) and my fans (MyFansFragment), one tab each.
 */
class MyLikeListActivity : BaseActivity() {

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_my_like_list
    }

    override fun initViews() {
        setTitleMiddleText("通讯录")
        val fragments = listOf<Fragment>(FollowFragment(), MyFansFragment.newInstance())
        val titles = listOf("我的关注", "我的粉丝")
        val pager = findViewById<ViewPager>(R.id.like_pager)
        // The fixed list is created on each initViews and served by position; the tab titles come
        // from getPageTitle through setupWithViewPager.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        findViewById<TabLayout>(R.id.like_tab).setupWithViewPager(pager)
    }

    /**
     * The users I follow; the row button unfollows (or follows again) and reloads the list.
     */
    class FollowFragment : BaseFragment() {
        /**
         * The same instance is passed to the adapter, so changes here appear after
         * notifyDataSetChanged.
         */
        private val list: MutableList<MyFansBean.DataBean> = mutableListOf()
        private val adapter = MyLikAdapter(R.layout.like_list_item, list)
        private var page = 1

        override fun getChildInflateLayout(): Int {
            return R.layout.fragment_my_fans
        }

        /**
         * The screen's own title bar is already above the pager.
         */
        override fun isUseDefaultTitleLayout(): Boolean {
            return false
        }

        override fun initViews() {
            val fresh = requireView().findViewById<SmartRefreshLayout>(R.id.like_fresh)
            // Refresh starts again at page 1, and load-more asks for the next page.
            fresh.setOnRefreshListener { page = 1; getData() }
            fresh.setOnLoadMoreListener { page++; getData() }
            val recycler = requireView().findViewById<RecyclerView>(R.id.like_recycler)
            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.adapter = adapter
            // The tapped row's id toggles the follow state. Only result 1 reloads from page 1; a
            // failure leaves the list as it is.
            adapter.setOnItemChildClickListener { _, _, position ->
                SelfDataTool.getInstance().changeFollowStatus(false, activity, list[position].id.toString(),
                    object : VolleyCallBack<ChangeFollowStatus> {
                        override fun loadSucceed(result: ChangeFollowStatus) {
                            if (result.result == 1) {
                                page = 1
                                getData()
                            }
                        }

                        override fun loadFailed(error: VolleyError?) {
                        }
                    })
            }
            getData()
        }

        private fun getData() {
            SelfDataTool.getInstance().myFollow(false, activity, page.toString(), object : VolleyCallBack<MyFansBean> {
                override fun loadSucceed(result: MyFansBean) {
                    if (result.result == 1) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) list.clear()
                        list.addAll(result.data)
                        adapter.notifyDataSetChanged()
                    }
                    // Called on both success and failure, so the refresh and load-more indicators
                    // always stop.
                    finish()
                }

                override fun loadFailed(error: VolleyError?) {
                    finish()
                }
            })
        }

        private fun finish() {
            // The view may be gone when a late response arrives; the safe call then skips it.
            view?.findViewById<SmartRefreshLayout>(R.id.like_fresh)?.run {
                finishRefresh()
                finishLoadMore()
            }
        }
    }
}
