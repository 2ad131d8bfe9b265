/*
 * Shows a list of news message reminders fetched from the server and opens the news detail screen
 * for the tapped entry. The activity and its adapter share one pageData list, so the request
 * callback refills that list in place and then notifies the adapter.
 */
package com.cybebex.bixin.module.localnews.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.localnews.NewsMessageRes
import com.cybebex.bixin.module.localnews.adapter.NewsMessageAdapter
import com.cybebex.bixin.net.VolleyCallBack

import kotlinx.android.synthetic.main.activity_news_message.*

class NewsMessageActivity : BaseActivity() {

    private var pageData: MutableList<NewsMessageRes.NewMessageList> = ArrayList()
    // The adapter keeps a reference to pageData, so pageData must be changed in place; assigning a
    // new list would leave the adapter showing the old one.
    private var adapter = NewsMessageAdapter(R.layout.news_msg_item, pageData)
    override fun isUseDefaultTitleLayout(): Boolean = false

    override fun getChildInflateLayout(): Int = R.layout.activity_news_message

    override fun initViews() {
        this.title_left.setOnClickListener { onBackPressed() }
        this.title_center.text = "消息提醒"
        requestPageData()
        news_msg_recycler.layoutManager = LinearLayoutManager(this)
        news_msg_recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this@NewsMessageActivity, NewsDetailActivity::class.java)
            // Position indexes pageData directly because it is the same list the adapter displays.
            intent.putExtra("commentID",pageData[position].moment_id)
            startActivity(intent)
        }
    }

    private fun requestPageData() {
        HomeDataTool.getInstance().getNewsMessage(true, this, object : VolleyCallBack<NewsMessageRes> {
            override fun loadSucceed(result: NewsMessageRes?) {
                result?.let {
                    // Only a non-null result with code 200 replaces the list; any other code
                    // leaves the previous entries on screen.
                    if (it.code == 200) {
                        pageData.clear()
                        pageData.addAll(it.data)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            // A failed request is ignored, so the list stays as it was.
            override fun loadFailed(error: VolleyError?) {

            }
        });
    }

}
