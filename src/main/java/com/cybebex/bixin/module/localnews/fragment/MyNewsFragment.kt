/*
 * Shows the news items the user has sent, fetched in pages through HomeDataTool.getMySendNews,
 * with pull-to-refresh, pull-up load-more and a tap that opens NewsDetailActivity. All loads go
 * through requestPageData. A refresh or a "newsChange" event sets page to 1 and replaces the list,
 * while a load-more raises page first and appends. Each answer updates pageData, newsAdapter and
 * page, then stops the SmartRefreshLayout indicators.
 */
package com.cybebex.bixin.module.localnews.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseFragment
import com.cybebex.bixin.module.home.factory.HomeDataTool
import com.cybebex.bixin.module.localnews.NewsListRes
import com.cybebex.bixin.module.localnews.activity.NewsDetailActivity
import com.cybebex.bixin.module.localnews.adapter.NewsListAdapter
import com.cybebex.bixin.net.VolleyCallBack

class MyNewsFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Kept in step with the adapter, because the click handler indexes it by adapter position.
     */
    private var pageData = mutableListOf<NewsListRes.Data>()

    private var newsAdapter = NewsListAdapter(R.layout.local_news_item, pageData)

    private var page = 1

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_news_send
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.let {
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
        }

        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = newsAdapter
        }

        newsAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("commentID", pageData[position].id)
            startActivity(intent)
        }

        // Bound to this fragment as lifecycle owner. The event's string is not read, and any event
        // reloads from page 1.
        LiveEventBus.get("newsChange", String::class.java).observe(this
        ) {
            page = 1
            requestPageData(false)
        }

        // The initial load is done as a refresh, so the answer replaces the list instead of adding
        // to it.
        requestPageData(false)
    }

    private fun requestPageData(isLoad: Boolean) {
        // Example: with pages 1 and 2 shown, a pull-up asks for page 3. A failure puts page back
        // to 2, so the next pull asks for 3 again.
        HomeDataTool.getInstance().getMySendNews(
            true, activity, page.toString(),
            object : VolleyCallBack<NewsListRes> {
                override fun loadSucceed(result: NewsListRes?) {
                    // A load-more that brings no page gives its page number back, so the next pull
                    // asks for the same page again.
                    if (isLoad && result?.code != 200) page--
                    if (result != null) {
                        if (result.code != null && result.code == 200) {

                            // On refresh, a 200 answer with an empty list clears the view. On
                            // load-more, the new items go after the current ones.
                            if (!isLoad) {
                                pageData = result.data.toMutableList()
                                newsAdapter.replaceData(pageData)
                            } else {
                                pageData.addAll(result.data.toMutableList())
                                newsAdapter.addData(result.data.toMutableList())
                            }

                            newsAdapter.notifyDataSetChanged()
                        }

                    }

                    // Both indicators are stopped whichever one is running. The safe calls cover
                    // an answer that arrives after the view is destroyed.
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishLoadMore()
                }

                override fun loadFailed(error: VolleyError?) {
                    // Only load-more changed page. A failed refresh keeps page at 1 and the old
                    // rows on screen.
                    if (isLoad) page--
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishLoadMore()
                }

            }
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        requestPageData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        requestPageData(true)
    }
}
