/*
 * Shows recommended news in pages fetched through HomeDataTool.getRecommendNews, with
 * pull-to-refresh, pull-up load-more and a tap that opens NewsDetailActivity. Each load goes
 * through requestPageData. Refresh, the initial load and a "newsChange" event start at page 1 and
 * replace the list, while load-more raises page and appends. Unlike the other news tabs, an empty
 * answer changes nothing on screen, and the list ignores touches while a load runs.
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

class RecommendFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * The click handler indexes this list by adapter position, so both are updated together on
     * every answer.
     */
    private var pageData = mutableListOf<NewsListRes.Data>()

    private var newsAdapter = NewsListAdapter(R.layout.local_news_item, pageData)

    /**
     * Number of the page last asked for, starting at 1 and sent as text.
     */
    private var page = 1

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_news_recommend
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.let {
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
            // While a refresh or load-more is in progress, the content view takes no touch input.
            it.setDisableContentWhenRefresh(true)
            it.setDisableContentWhenLoading(true)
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
        // restarts at page 1.
        LiveEventBus.get("newsChange", String::class.java).observe(this
        ) {
            page = 1
            requestPageData(false)
            Log.e("------", "推荐 收到通知")
        }

        // initViews runs again each time the tab's view is made anew, so it starts over at page 1.
        page = 1
        requestPageData(false)
    }

    private fun requestPageData(isLoad: Boolean) {
        // Example: with pages 1 to 3 shown, a pull-up asks for 4. A failure or non-200 answer puts
        // page back to 3, so the next pull repeats 4.
        HomeDataTool.getInstance().getRecommendNews(
            true, activity, page.toString(),
            object : VolleyCallBack<NewsListRes> {
                override fun loadSucceed(result: NewsListRes?) {
                    // A load-more that brings no page gives its page number back, so the next pull
                    // asks for the same page again.
                    if (isLoad && result?.code != 200) page--
                    if (result != null) {
                        if (result.code != null && result.code == 200) {
                            // Null or empty data is skipped. A refresh keeps the old rows. A
                            // load-more with a 200 answer keeps page raised: page 5 coming back
                            // empty leaves page at 5, so the next pull asks for 6.
                            if (result.data != null && result.data.isNotEmpty()) {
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

                    }

                    // Both indicators are stopped whichever gesture started the call. The safe
                    // calls cover an answer that arrives once the view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.recommend_fresh)?.finishLoadMore()
                }

                override fun loadFailed(error: VolleyError?) {
                    // Only load-more moved page forward. A failed refresh keeps page at 1 and the
                    // old rows.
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
        // Raised before the request so requestPageData sends the next page. The callback lowers it
        // when that page does not arrive.
        page++
        requestPageData(true)
    }


}
