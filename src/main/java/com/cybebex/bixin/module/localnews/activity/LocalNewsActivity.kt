/*
 * Builds a three-page screen in initViews. Tab labels come from tabData, pages come from fragments
 * through ViewAdapter, and two listeners keep the selected tab and the shown page in step. Two
 * title-area clicks start the posting and message screens.
 */
package com.cybebex.bixin.module.localnews.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.localnews.fragment.LikeNewsFragment
import com.cybebex.bixin.module.localnews.fragment.MyNewsFragment
import com.cybebex.bixin.module.localnews.fragment.RecommendFragment
import com.cybebex.bixin.module.self.fragment.ViewAdapter

/**
 * 同城动态: the recommended, own and liked news lists under tabs, with the entries to posting
 * (title right) and to the replies and likes on the user's posts.
 */
class LocalNewsActivity : BaseActivity() {

    /**
     * Tab labels pair with fragments by index.
     */
    private val tabData = arrayListOf("推荐", "我的动态", "我赞过的")
    /**
     * Created together with the activity; the pager gets these instances through
     * supportFragmentManager.
     */
    private val fragments: List<Fragment> = listOf(RecommendFragment(), MyNewsFragment(), LikeNewsFragment())

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_local_news
    }

    /**
     * Returning true goes with initViews using public_title_right as the post button.
     */
    override fun isUseTitleLayoutRight(): Boolean {
        return true
    }

    override fun initViews() {
        setTitleMiddleText("同城动态")
        public_title_right.text = "发布"
        public_title_right.setOnClickListener {
            startActivity(Intent(this, SendNewsActivity::class.java))
        }
        findViewById<View>(R.id.local_news_message).setOnClickListener {
            startActivity(Intent(this, NewsMessageActivity::class.java))
        }
        val tabLayout = findViewById<TabLayout>(R.id.local_news_tab)
        val pager = findViewById<ViewPager>(R.id.local_news_pager)
        // Tabs are added by hand, not taken from the adapter, so tabData and fragments must keep
        // the same length and order.
        for (tab in tabData) {
            tabLayout.addTab(tabLayout.newTab().setText(tab))
        }
        pager.adapter = ViewAdapter(supportFragmentManager, fragments)
        // Selecting a tab moves the pager, and the next line makes a swipe select the matching
        // tab. Without either listener, the highlighted tab and the shown page drift apart.
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
    }
}
