/*
 * Shows the user's comments as a paged list with pull-to-refresh and load-more. getDataList asks
 * SelfDataTool for 20 items per page. Its callback switches between the list and the empty layout,
 * stores the returned size in resultSize, advances mPage and passes the rows to initListData.
 * initListData replaces or appends rows in dataList, which the adapter shares. Load-more runs only
 * while the last page came back full, and refresh and onRestart reload page 1 and reset mPage.
 */
package com.cybebex.bixin.module.self.act;

import android.Manifest;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.self.adapter.MyCommentAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.CommentResult;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.RefreshUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.statusbar.StatusBarUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAct extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    ListView lv_content;
    @BindView(R.id.empty_comment_list_layout)
    LinearLayout emptyCommentListLayout;

    private MyCommentAdapter adapter;

    /**
     * Shared with MyCommentAdapter and changed in place, with the adapter notified afterwards, so
     * it must stay the same list instance.
     */
    private List<CommentResult.CommentBean> dataList = new ArrayList<>();
    /**
     * Next page for load-more: starts at 1 and grows by one after each non-empty response.
     */
    private int mPage = 1;
    /**
     * Row count of the latest displayed response, compared with the page size 20 to decide whether
     * another page may exist.
     */
    private int resultSize = 0;

    @Override
    protected void initViews() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        setTitleMiddleText("我的评论");
        initRefreshLayout();

        getDataList(1, false);

        getrxPermissions();
    }

    private void getrxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // 申请的权限全部允许

                        } else {
                            // 只要有一个权限被拒绝，就会执行
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With isLoad false the old rows are cleared first, so a refresh replaces the list; otherwise
     * rows are appended. The adapter is created when data first arrives and is only notified after
     * that, since it reads dataList directly.
     */
    private void initListData(List<CommentResult.CommentBean> data, boolean isLoad) {
        if (!isLoad) {
            dataList.clear();
        }
        dataList.addAll(data);
        if (adapter == null) {
            adapter = new MyCommentAdapter(this, dataList);
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void getDataList(int page, boolean isLoadMore) {
        // The page size goes out as the string "20", the same number
        // onBGARefreshLayoutBeginLoadingMore compares resultSize with, so the two must change
        // together.
        SelfDataTool.getInstance().getCommentList(true, this, "20", String.valueOf(page), new VolleyCallBack<CommentResult>() {
            @Override
            public void loadSucceed(CommentResult result) {
                // An unsuccessful result changes no view or paging state; only the loading
                // indicator is stopped below.
                if (result.isSucc()) {
                    if (result.getComment() != null) {
                        // An empty or null first page shows the empty layout and leaves mPage and
                        // resultSize unchanged. An empty load-more page keeps the loaded rows and
                        // sets resultSize to 0, so the next load-more reports the end.
                        if (result.getComment().size() == 0 && !isLoadMore) {
                            mRefreshLayout.setVisibility(View.GONE);
                            emptyCommentListLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            emptyCommentListLayout.setVisibility(View.GONE);
                            resultSize = result.getComment().size();
                            initListData(result.getComment(), isLoadMore);

                            if (result.getComment().size() > 0) {
                                mPage++;
                            }
                        }
                    } else {
                        mRefreshLayout.setVisibility(View.GONE);
                        emptyCommentListLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Both this line and loadFailed stop the spinner, so it ends whatever the outcome.
                RefreshUtils.endLoading(mRefreshLayout);
            }

            @Override
            public void loadFailed(VolleyError error) {
                RefreshUtils.endLoading(mRefreshLayout);
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(holder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getDataList(1, false);
        mPage = 1;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: page 1 returns 20 rows, so mPage becomes 2 and page 2 is requested here. A page
        // of 13 rows, or an empty load-more page that sets resultSize to 0, ends paging with a tip
        // instead.
        if (resultSize == 20) {
            getDataList(mPage, true);
            return true;
        } else {
            Tips.instance.tipShort("没有更多数据了");
            // Closes the load-more footer without sending any request.
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 whenever the screen comes back to the foreground, replacing the rows
        // shown.
        getDataList(1, false);
        mPage = 1;
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_my_comment;
    }


}
