/*
 * Shows the new-user coupon hall. initViews starts loading the coupon list into a
 * ListViewForScrollView and sets the claim button's state from the stored "isNew" flag. A tap on
 * the claim button sends a logged-out user to LoginActivity and otherwise posts the claim request.
 * A successful or earlier claim writes "isNew" = "1" and locks the button, and that stored flag
 * keeps it locked on later visits.
 */
package com.cybebex.bixin.module.self.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse2;
import com.cybebex.bixin.module.self.adapter.CollarRollHallAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.NewUserCouponBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.AccountUtil;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class CollarRollHallActivity extends BaseActivity {

    @BindView(R.id.collar_list)
    ListViewForScrollView collarList;
    @BindView(R.id.key2get)
    TextView claimButton;

    /**
     * Starts empty so the adapter has a list before the coupon reply arrives; loadSucceed then
     * replaces it with the server's list.
     */
    private List<NewUserCouponBean.CouponBean> items = new ArrayList<>();
    private CollarRollHallAdapter adapter;

    @Override
    protected void initViews() {
        setTitleMiddleText("领券大厅");
        // The request only starts here. Its reply comes back later through loadSucceed, which uses
        // the adapter created on the next lines.
        getNewUserCouponList();
        adapter = new CollarRollHallAdapter(items,this);
        collarList.setAdapter(adapter);
        // "isNew" becomes "1" only after receiveNewUser sees a success or an earlier claim; the
        // default "0" leaves the button active.
        if (PreferenceHelper.getString("isNew", "0").equals("1")) {
            claimButton.setBackgroundResource(R.drawable.disable_action_tv_bg);
            claimButton.setClickable(false);
            claimButton.setText("已领取");
        }
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.collar_roll_hall_model;
    }

    @OnClick(R.id.key2get)
    public void claim(View view){
        // 新用户领取
        if(!AccountUtil.getInstance().isLogin()){
            // This only opens login; the user must tap claim again afterwards.
            startActivity(new Intent(CollarRollHallActivity.this,LoginActivity.class));
        }else {
            receiveNewUser();
        }
    }
    private void getNewUserCouponList(){
        SelfDataTool.getInstance().getNewUserCouponList(this, new VolleyCallBack<NewUserCouponBean>() {
            @Override
            public void loadSucceed(NewUserCouponBean result) {
                // The list reference itself is swapped, so the adapter is given the new list
                // through setList before it is told to redraw.
                items = result.getDatas();
                adapter.setList(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    private void receiveNewUser(){
        SelfDataTool.getInstance().receiveNewUser(CollarRollHallActivity.this, new VolleyCallBack<BaseResponse2>() {
            @Override
            public void loadSucceed(BaseResponse2 result) {

                // A failed reply whose error text contains "已领取" means it was claimed before. Any
                // other failure shows the server's text and leaves the button clickable.
                if (!result.isSucc()&&result.getError().indexOf("已领取")!=-1) {
                    showCentreToast("您已领取过该红包");
                } else if (!result.isSucc()) {
                    showCentreToast(result.getError());
                    return;
                }
                // This runs for a success or an earlier claim, so the button locks. loadFailed
                // leaves it clickable.
                PreferenceHelper.putString("isNew","1");
                adapter.notifyDataSetChanged();
                claimButton.setBackgroundResource(R.drawable.disable_action_tv_bg);
                claimButton.setClickable(false);
                claimButton.setText("已领取");
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
    }
}
