/*
 * Shows, in a grid, the time slots the server returns for the uid passed in the fragment
 * arguments. initViews reads the uid and then requests time data through HomeDataTool with type
 * "1". A successful, non-empty reply refills the backing list, then either creates the
 * SelectTimeAdapter or refreshes it.
 */
package com.cybebex.bixin.module.home.fragment;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseFragment;
import com.cybebex.bixin.module.home.adapter.SelectTimeAdapter;
import com.cybebex.bixin.module.home.bean.TimeSelectorBean;
import com.cybebex.bixin.module.home.bean.TimeSelectorResult;
import com.cybebex.bixin.module.home.factory.HomeDataTool;
import com.cybebex.bixin.net.VolleyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ToadySelectTimeFrg extends BaseFragment {

    /**
     * Created when the first non-empty result arrives, then reused for later results.
     */
    private SelectTimeAdapter adapter;
    @BindView(R.id.gridview_today_time)
    GridView gridview_today_time;
    /**
     * The list handed to the adapter; it is refilled in place rather than reassigned.
     */
    private List<TimeSelectorBean> timeBeanList = new ArrayList<>();

    private String uid="";

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Arguments must be set, because the bundle is used without a null check. If the uid key
        // is missing, uid becomes null.
        uid = bundle.getString("uid");
        getTimeSelector();

    }

    /**
     * 获取时间选择器
     */
    private void getTimeSelector() {
        HomeDataTool.getInstance().getTimeSelctor(true, getActivity(), uid, "1", new VolleyCallBack<TimeSelectorResult>() {
            @Override
            public void loadSucceed(TimeSelectorResult result) {
                // Failed or empty replies leave the grid as it was, and loadFailed is empty, so
                // nothing is shown to the user.
                if (result.isSucc() && result.getTimeSelector()!=null && result.getTimeSelector().size()>0) {
                    initListData(result.getTimeSelector(),false);
                }
            }


            @Override
            public void loadFailed(VolleyError error) {
            }
        });
    }


    private void initListData(List<TimeSelectorBean> list, boolean isLoadMore) {
        // The only call in this class passes false, so each reply replaces the earlier slots
        // instead of appending to them.
        if (!isLoadMore)
            timeBeanList.clear();
        timeBeanList.addAll(list);

        if (adapter == null) {
            adapter = new SelectTimeAdapter(getActivity(), timeBeanList);
            gridview_today_time.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_today_select_time;
    }

}
