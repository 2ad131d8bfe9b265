/*
 * List adapter that renders coupon entries into recycled rows, keeping each row's views in a
 * ViewHolder stored as the view's tag. Each entry's isShow flag decides whether its usage text is
 * shown and which arrow icon appears, and isCheck shows the check mark. Tapping the rule area
 * reports the row position to the OnShowUseRule listener.
 */
package com.cybebex.bixin.module.technician.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.self.model.CouponListBean;
import com.cybebex.bixin.utils.DataUtils;

import java.util.List;

public class CouponListAdapter extends CustomAdapter<CouponListBean.DatasBean> {
  private LayoutInflater inflater;
  private OnShowUseRule onShowUseRule;

  public void setOnShowUseRule(OnShowUseRule onShowUseRule) {
    this.onShowUseRule = onShowUseRule;
  }

  public OnShowUseRule getOnShowUseRule() {
    return onShowUseRule;
  }

  public CouponListAdapter(List<CouponListBean.DatasBean> list, LayoutInflater inflater) {
    super(list);
    this.inflater = inflater;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View view;
    // A new row is inflated and its views looked up once; a recycled row reuses the holder from
    // its tag, which avoids repeated findViewById calls.
    if (convertView == null) {
      holder = new ViewHolder();
      view = inflater.inflate(R.layout.choose_coupon_list_item_item, null);
      holder.coupon_hint = view.findViewById(R.id.coupon_hint);
      holder.coupon_time = view.findViewById(R.id.coupon_time);
      holder.moneyNum = view.findViewById(R.id.money_num);
      holder.use_rule = view.findViewById(R.id.use_rule);
      holder.name = view.findViewById(R.id.coupon_name);
      holder.coupon_rule = view.findViewById(R.id.coupon_rule);
      holder.up_down_state = view.findViewById(R.id.up_down_state);
      holder.check_tag = view.findViewById(R.id.check_tag);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }
    CouponListBean.DatasBean bean = list.get(position);
    // An empty minimum price is shown as "0".
    holder.moneyNum.setText(bean.getPrice_min().equals("") ? "0" : bean.getPrice_min());
    holder.use_rule.setText(bean.getDesc());
    // end_time is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
    // here.
    holder.coupon_time.setText("有效期至" + DataUtils.formatDate(Long.valueOf(bean.getEnd_time())));
    holder.name.setText(bean.getName());
    holder.coupon_hint.setText(bean.getCondition());
    holder.use_rule.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
    holder.check_tag.setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);
    holder.up_down_state.setImageResource(bean.isShow() ? R.mipmap.down_sclise_icon : R.mipmap.up_sclise_icon);
    // The click listener is set again on every bind, so a recycled row reports its current
    // position. It calls the stored OnShowUseRule without a null check, so setOnShowUseRule must
    // run before any tap.
    holder.coupon_rule.setOnClickListener(v -> {
      getOnShowUseRule().showUseRule(position);
    });
    return view;
  }

  class ViewHolder {
    TextView coupon_rule;
    ImageView up_down_state;
    ImageView check_tag;
    TextView moneyNum;
    TextView use_rule;
    TextView coupon_hint;
    TextView coupon_time;
    TextView name;
  }

  public interface OnShowUseRule {
    void showUseRule(int position);
  }
}
