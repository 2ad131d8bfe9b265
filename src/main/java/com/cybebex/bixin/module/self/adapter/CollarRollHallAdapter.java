/*
 * Binds coupons into hall list rows showing amount, condition, name and expiry date, with an icon
 * chosen from a stored preference. getView reuses convertView when present, so child views are
 * looked up only on first inflation and kept in a ViewHolder tag.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.self.model.NewUserCouponBean;
import com.cybebex.bixin.utils.DataUtils;
import com.cybebex.bixin.utils.PreferenceHelper;

import java.util.List;

public class CollarRollHallAdapter extends CustomAdapter<NewUserCouponBean.CouponBean> {
    private Context context;

    public CollarRollHallAdapter(List<NewUserCouponBean.CouponBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            // Inflating with the parent and attachToRoot false keeps the item root's layout
            // parameters while the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.collar_roll_hall_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.money = convertView.findViewById(R.id.money);
            viewHolder.moneyHint = convertView.findViewById(R.id.money_hint);
            viewHolder.collarHint = convertView.findViewById(R.id.collar_hint);
            viewHolder.validityHint = convertView.findViewById(R.id.validity_hint);
            viewHolder.isPullDown = convertView.findViewById(R.id.is_pull_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewUserCouponBean.CouponBean couponBean = list.get(position);
        // An empty price_min is shown as "0". price_min must not be null.
        viewHolder.money.setText(couponBean.getPrice_min().equals("") ? "0" : couponBean.getPrice_min());
        viewHolder.moneyHint.setText(couponBean.getCondition());
        viewHolder.collarHint.setText(couponBean.getName());
        viewHolder.validityHint.setText("有效期至" + DataUtils.formatDate(Long.valueOf(couponBean.getEnd_time())));
        // The isNew preference defaults to "0" when unset, so only a stored "1" selects the use
        // icon. Every other value gets the unuse icon.
        if (PreferenceHelper.getString("isNew","0").equals("1")) {
            viewHolder.isPullDown.setImageResource(R.mipmap.use_collar_icon);
        } else {
            viewHolder.isPullDown.setImageResource(R.mipmap.unuse_collar_icon);
        }
        // Set on every bind, so the icon is visible whatever state a recycled row had before.
        viewHolder.isPullDown.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView money, moneyHint, collarHint, validityHint;
        ImageView isPullDown;

    }
}
