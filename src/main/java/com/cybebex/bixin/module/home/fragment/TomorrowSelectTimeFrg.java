/*
 * Fills a grid with the time slots returned for the uid taken from the fragment arguments.
 * initViews reads the uid and then requests time data through HomeDataTool with type "2". Only a
 * successful, non-empty reply refills the backing list, after which the SelectTimeAdapter is
 * either created or told to refresh.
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

public class TomorrowSelectTimeFrg extends BaseFragment {
    /**
     * Built on the first non-empty result and reused after that.
     */
    private SelectTimeAdapter adapter;
    @BindView(R.id.gridview_tomorrow_time)
    GridView gridview_tomorrow_time;
    /**
     * Passed to the adapter when it is created, then cleared and refilled in place.
     */
    private List<TimeSelectorBean> timeBeanList = new ArrayList<>();

    private String uid="";
    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // getArguments must not be null here, since it is dereferenced directly. If the uid key is
        // absent, uid becomes null.
        uid = bundle.getString("uid");
        getTimeSelector();

    }

    /**
     * 获取时间选择器
     */
    private void getTimeSelector() {
        HomeDataTool.getInstance().getTimeSelctor(true, getActivity(), uid, "2", new VolleyCallBack<TimeSelectorResult>() {
            @Override
            public void loadSucceed(TimeSelectorResult result) {
                // Replies that fail or hold no slots are ignored, and loadFailed is empty, so the
                // grid keeps its previous content.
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
        // Every call in this class passes false, so each reply replaces the list rather than
        // extending it.
        if (!isLoadMore)
            timeBeanList.clear();
        timeBeanList.addAll(list);

        if (adapter == null) {
            adapter = new SelectTimeAdapter(getActivity(), timeBeanList);
            gridview_tomorrow_time .setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_tomorrow__select_time;
    }

}
