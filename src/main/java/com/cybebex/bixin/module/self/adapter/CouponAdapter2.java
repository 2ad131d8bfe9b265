/*
 * Binds coupon entries for a BaseQuickAdapter list, which calls convert once per visible item with
 * a recycled holder. Each row shows name, amount, condition, expiry and rule text. A background
 * and label are chosen by is_use, and the rule text is shown only when the item's show flag is
 * set.
 */
package com.cybebex.bixin.module.self.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.model.CouponListBean;
import com.cybebex.bixin.utils.DataUtils;

import java.util.List;

public class CouponAdapter2 extends BaseQuickAdapter<CouponListBean.DatasBean, BaseViewHolder> {
    public CouponAdapter2(int layoutResId, List<CouponListBean.DatasBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListBean.DatasBean item) {
        helper.setText(R.id.coupon_name, item.getName())//优惠券描述
                .setText(R.id.money_num, item.getPrice_min())//优惠券金额
                .setText(R.id.coupon_hint, item.getCondition())//优惠券使用条件
                .setText(R.id.coupon_time, "有效期至" + DataUtils.formatDate(Long.valueOf(item.getEnd_time())))//优惠券时间
                .setText(R.id.use_rule, item.getDesc());//查看优惠券规则
        ImageView imageView = helper.getView(R.id.imageView);
        // is_use "0" and "1" each have their own label. Any other value, including an empty
        // string, falls to the expired label. is_use must not be null.
        if (item.getIs_use().equals("0")) {//未使用
            imageView.setImageResource(R.mipmap.coupon_used_item_bg);
            helper.setText(R.id.coupon_used, "未使用");
        } else if (item.getIs_use().equals("1")) {//已使用
            imageView.setImageResource(R.mipmap.coupon_unused_item_bg);
            helper.setText(R.id.coupon_used, "已使用");
        } else {//已过期
            imageView.setImageResource(R.mipmap.coupon_unused_item_bg);
            helper.setText(R.id.coupon_used, "已过期");
        }
        TextView textView = helper.getView(R.id.use_rule);
        textView.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        // Registers coupon_rule so that its taps reach the adapter's item-child click listener
        // instead of being handled here.
        helper.addOnClickListener(R.id.coupon_rule);
    }
}
