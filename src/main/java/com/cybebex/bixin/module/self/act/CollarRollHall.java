/*
 * Coupon centre screen showing available coupons in a grid. The list is loaded on start and handed
 * to CollarRollGrilListAdapter. Clicking an item whose label is "已领取" closes the screen; any other
 * label claims the coupon by id when the user is logged in, or opens LoginActivity otherwise. A
 * successful claim reloads the whole list so the labels refresh.
 */
package com.cybebex.bixin.module.self.act;

import android.content.Intent;
import android.widget.GridView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse2;
import com.cybebex.bixin.module.self.adapter.CollarRollGrilListAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.NewUserCouponBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class CollarRollHall extends BaseActivity {

    @BindView(R.id.list_collar)
    GridView listCollarList;
    CollarRollGrilListAdapter adapter;
    /**
     * Replaced wholesale on each load; click positions index into it, so it must match what the
     * adapter shows.
     */
    private List<NewUserCouponBean.CouponBean> list = new ArrayList<>();

    @Override
    protected void initViews() {
        setTitleMiddleText("领券中心");
        adapter = new CollarRollGrilListAdapter(list, this);
        listCollarList.setAdapter(adapter);
        getCouponEvn();
        // name is the label the adapter reports for the clicked item.
        adapter.setOnItemClick((position, name) -> {
            if (name.equals("已领取")) {
                finish();
            } else {
                if (AccountUtil.getInstance().isLogin()) {
                    // Uses the same list object the adapter received in getCouponEvn, which keeps
                    // positions aligned.
                    receiveCoupon(list.get(position).getId());
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        });
    }

    private void getCouponEvn() {
        SelfDataTool.getInstance().getCouponEvn(this, new VolleyCallBack<NewUserCouponBean>() {
            @Override
            public void loadSucceed(NewUserCouponBean result) {
                // The field and the adapter are both pointed at the returned list before
                // refreshing the grid.
                list = result.getDatas();
                adapter.setList(result.getDatas());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    private void receiveCoupon(String cid) {
        SelfDataTool.getInstance().receiveCoupon(this, cid, new VolleyCallBack<BaseResponse2>() {
            @Override
            public void loadSucceed(BaseResponse2 result) {
                // Reloads only on success; a failed claim leaves the grid unchanged.
                if (result.isSucc()) {
                    getCouponEvn();
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }


    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_collar_roll_hall;
    }
}
