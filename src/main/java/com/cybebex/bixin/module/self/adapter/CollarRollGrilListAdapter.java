/*
 * Binds new-user coupons into list rows. Each row offers either a claim button, or, when the
 * coupon's status equals the claimed text, a use button with a claimed badge. getView inflates a
 * row once, caches its views in a ViewHolder stored as the view tag, and rebinds text, colors and
 * visibility on every call. Taps on the button go to the OnItemClick set by the caller, with the
 * row position and the coupon status, so the caller decides what claiming or using does.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.self.model.NewUserCouponBean;
import com.cybebex.bixin.utils.DataUtils;

import java.util.List;

public class CollarRollGrilListAdapter extends CustomAdapter<NewUserCouponBean.CouponBean> {
    private Context context;
    /**
     * Holder of the row being bound. It is reassigned on every getView call, so it only has
     * meaning inside that call.
     */
    ViewHolder viewHolder = null;
    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public CollarRollGrilListAdapter(List<NewUserCouponBean.CouponBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_collar_rollhall, null);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.moneyNum = view.findViewById(R.id.money_num);
            viewHolder.lingqu = view.findViewById(R.id.use_action);
            viewHolder.endTime = view.findViewById(R.id.end_time);
            viewHolder.lingqu_tv = view.findViewById(R.id.lingqu_tv);
            viewHolder.lingqu_2tv = view.findViewById(R.id.lingqu_2tv);
            viewHolder.yilingqu = view.findViewById(R.id.imageView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final NewUserCouponBean.CouponBean couponBean = list.get(position);
        viewHolder.name.setText(couponBean.getName());
        // end_time must be a decimal long string, otherwise Long.valueOf throws
        // NumberFormatException.
        viewHolder.endTime.setText("有效期" + DataUtils.formatDate(Long.valueOf(couponBean.getEnd_time())));
        viewHolder.moneyNum.setText(couponBean.getPrice_min());
        // Both branches set every view they touch, because a recycled row may still show the other
        // state. status must be non-null.
        if (couponBean.getStatus().equals("已领取")) {
            viewHolder.lingqu.setBackgroundResource(R.drawable.used_tag_bg);
            viewHolder.lingqu_tv.setTextColor(Color.parseColor("#FF6F4E"));
            viewHolder.lingqu_tv.setText("去使用");
            viewHolder.yilingqu.setVisibility(View.VISIBLE);
            viewHolder.lingqu_2tv.setVisibility(View.VISIBLE);
            viewHolder.lingqu_tv.setVisibility(View.GONE);
        } else {
            viewHolder.lingqu.setBackgroundResource(R.drawable.new_btn_bg);
            viewHolder.lingqu_tv.setText("立即领取");
            viewHolder.lingqu_tv.setTextColor(Color.WHITE);
            viewHolder.lingqu_tv.setVisibility(View.VISIBLE);
            viewHolder.lingqu_2tv.setVisibility(View.GONE);
            viewHolder.yilingqu.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so it captures this row's position and status.
        // setOnItemClick must be called before any tap.
        viewHolder.lingqu.setOnClickListener(v -> onItemClick.lingqu(position,couponBean.getStatus()));
        return view;
    }

    public interface OnItemClick{
        void lingqu(int position,String status);
    }

    class ViewHolder {
        TextView name, moneyNum, endTime, lingqu_tv, lingqu_2tv;
        LinearLayout lingqu;
        ImageView yilingqu;
    }
}
