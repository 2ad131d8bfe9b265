/*
 * Shows the tracking log of one order, found by the "id" intent extra, with the order number from
 * "ORDERNO" in the header. initViews builds OrderTrackAdapter over trackList, asks
 * ApponintmentDataTool for the log and attaches the adapter. The response callback hands the
 * returned list to the adapter and shows either the list layout or the empty layout. The back view
 * finishes the screen.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool;
import com.cybebex.bixin.module.self.adapter.OrderTrackAdapter;
import com.cybebex.bixin.module.self.model.OrderTracking;
import com.cybebex.bixin.net.VolleyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单追踪
 */
public class OrderTrackingAty extends BaseActivity {

    @BindView(R.id.order_track_list)
    ListView order_track_list;
    @BindView(R.id.order_num)
    TextView order_num;


    @BindView(R.id.notempty_layout)
    LinearLayout notEmptyLayout;

    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    /**
     * Created once in initViews; the callback hands it new data through setList instead of
     * building a new adapter.
     */
    OrderTrackAdapter adapter;
    List<OrderTracking.DataBean> trackList = new ArrayList<>();

    private String orderNum;
    private String id;

    @OnClick({R.id.back})
    public void goBack(View view) {
        finish();
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.order_tracking_layout;
    }

    @Override
    protected void initViews() {
        id = getIntent().getStringExtra("id");
        orderNum = getIntent().getStringExtra("ORDERNO");
        adapter = new OrderTrackAdapter(this, trackList, getLayoutInflater());
        setListViewHeightBasedOnChildren(order_track_list);
        order_num.setText(orderNum);
        getData(id);
        order_track_list.setAdapter(adapter);
    }

    private void getData(String id) {
        ApponintmentDataTool.getInstance().getOrderLog(true, this, id, new VolleyCallBack<OrderTracking>() {
            @Override
            public void loadSucceed(OrderTracking result) {
                if (result.getResult() == 1) {
                    // The field is replaced by the server's list, so later reads of trackList see
                    // the response's list, not the list first given to the adapter.
                    trackList = result.getData();
                    adapter.setList(trackList);
                    // Both layouts toggle together so exactly one is visible: 3 entries show the
                    // list, 0 show the empty layout.
                    emptyLayout.setVisibility(trackList.size() > 0 ? View.GONE : View.VISIBLE);
                    notEmptyLayout.setVisibility(trackList.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    notEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    /**
     * Sums each row's measured height plus one divider between rows and makes that the list's
     * fixed height, so every row shows without the list scrolling itself. Example: 4 rows of 60px
     * with 1px dividers give 4*60 + 3*1 = 243px. With no adapter set it returns and leaves the
     * height alone.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 means UNSPECIFIED mode with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 不使用默认标题栏
    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

}
