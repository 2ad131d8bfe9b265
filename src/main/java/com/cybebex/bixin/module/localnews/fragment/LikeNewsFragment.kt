/*
 * Shows a paged list of news items fetched through HomeDataTool.getLikeNews, with pull-to-refresh,
 * pull-up load-more and a tap that opens NewsDetailActivity. Every load goes through
 * requestPageData. A refresh, the initial load and each "newsChange" event set page to 1 and
 * replace the list, while a load-more raises page first and appends to it. The callback updates
 * pageData, newsAdapter and page together, then stops the SmartRefreshLayout indicators.
 */
package com.cybebex.bixin.module.localnews.fragment

import android.content.Intent
import android.util.Log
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

class LikeNewsFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * The click handler reads this list by adapter position, so each update below changes it and
     * the adapter in the same order.
     */
    private var pageData = mutableListOf<NewsListRes.Data>()

    private var newsAdapter = NewsListAdapter(R.layout.local_news_item, pageData)

    /**
     * Number of the page last asked for, starting at 1 and sent as text.
     */
    private var page = 1

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_news_like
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

        // This fragment is the lifecycle owner. The string payload is not read, and any event
        // reloads from the first page.
        LiveEventBus.get("newsChange", String::class.java).observe(this
        ) {
            page = 1
            requestPageData(false)
            Log.e("------", "收到通知")
        }

        // initViews runs again each time the tab's view is made anew, so it starts over at page 1.
        page = 1
        requestPageData(false)
    }

    private fun requestPageData(isLoad: Boolean) {
        // Example: with pages 1 to 3 shown, a pull-up sets page to 4. If that call fails,
        // loadFailed puts it back to 3, so the next pull asks for 4 again.
        HomeDataTool.getInstance().getLikeNews(
            true, activity, page.toString(),
            object : VolleyCallBack<NewsListRes> {
                override fun loadSucceed(result: NewsListRes?) {
                    // A load-more that brings no page gives its page number back, so the next pull
                    // asks for the same page again.
                    if (isLoad && result?.code != 200) page--
                    if (result != null) {
                        if (result.code != null && result.code == 200) {

                            // A refresh swaps in a new list, so a 200 answer with no items empties
                            // the view. A load-more appends after the rows already shown.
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

                    // Both indicators are stopped, whichever gesture started the call. view may be
                    // null if the answer arrives after the fragment's view is gone, hence the safe
                    // calls.
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishLoadMore()
                }

                override fun loadFailed(error: VolleyError?) {
                    // Only a load-more moved page forward. A failed refresh leaves page at 1 and
                    // keeps the old rows.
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
