/*
 * Lists coupons in a vertical RecyclerView, fetched through SelfDataTool with "1" as the first
 * argument each time the fragment resumes. A successful answer collapses all items, resets
 * selectTag, replaces the adapter data and closes load-more. A null data list on success leaves
 * the screen unchanged. Tapping an item's coupon_rule child opens that item and closes the one
 * open before, so at most one is open.
 */
package com.cybebex.bixin.module.self.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseFragment2;
import com.cybebex.bixin.module.self.adapter.CouponAdapter2;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.CouponListBean;
import com.cybebex.bixin.net.VolleyCallBack;

import java.util.ArrayList;
import java.util.List;

public class UseCouponFrg extends BaseFragment2 {


    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.empty_view_coupon)
    LinearLayout emptyViewCoupon;
    private CouponAdapter2 adapter;
    /**
     * The open item's position, or -1 when none is open. It indexes the list shared with the
     * adapter, so both must stay in the same order.
     */
    private int selectTag = -1;
    private List<CouponListBean.DatasBean> list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time the fragment comes back to the foreground.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_model_use_all;
    }

    @Override
    protected void loadData() {
        getCouponList();
    }

    @Override
    protected void initData() {
        initListView();

    }


    private void initListView() {

        //设置适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(linearLayoutManager);
        adapter = new CouponAdapter2(R.layout.coupon_item_layout, list);
        dataList.setAdapter(adapter);


        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.coupon_rule:
                    // A repeat tap closes the open item. A tap elsewhere opens the new item and
                    // closes the old one. Starting from -1, a tap on 0 sets it to 0; a tap on 4
                    // then opens 4, closes 0 and sets 4.
                    if (position == selectTag) {
                        list.get(position).setShow(false);
                        selectTag = -1;
                    } else {
                        list.get(position).setShow(true);
                        if (selectTag != -1) {
                            list.get(selectTag).setShow(false);
                        }
                        selectTag = position;
                    }
                    quickAdapter.notifyDataSetChanged();
                    // Also marks load-more complete after each toggle, as UnuseCouponFrg does and
                    // AllCouponFrg does not.
                    quickAdapter.loadMoreComplete();
                    break;
                default:
                    break;
            }
        });

    }

    public void getCouponList() {

        SelfDataTool.getInstance().getCouponList(getContext(), "1","",new VolleyCallBack<CouponListBean>() {
            @Override
            public void loadSucceed(CouponListBean result) {
                if (result.isSucc()) {
                    // Success without a data list keeps the current items and selection unchanged.
                    if (result.getDatas() == null) {
                        return;
                    }
                    for (CouponListBean.DatasBean listBean : result.getDatas()) {
                        listBean.setShow(false);
                    }
                    // A stale index would point into the new list at an unrelated coupon, so it is
                    // cleared along with the show flags.
                    selectTag = -1;
                    // The empty view follows each answer: an earlier failure may have shown it.
                    emptyViewCoupon.setVisibility(result.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.replaceData(result.getDatas());
                    adapter.notifyDataSetChanged();
                    // With no page counter, each answer is the full list, so load-more is closed
                    // and ended at once.
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();

                }else {
                    emptyViewCoupon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }
}
