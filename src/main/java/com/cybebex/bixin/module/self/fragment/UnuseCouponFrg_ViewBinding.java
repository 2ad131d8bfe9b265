/*
 * Connects UnuseCouponFrg's RecyclerView and empty-view fields to its layout and releases them on
 * unbind, as ButterKnife's Unbinder requires.
 */
package com.cybebex.bixin.module.self.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class UnuseCouponFrg_ViewBinding implements Unbinder {
  private UnuseCouponFrg target;

  /**
   * Looks up both ids under source with a type check. A missing or mistyped view fails here,
   * naming the field.
   */
  public UnuseCouponFrg_ViewBinding(UnuseCouponFrg target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.emptyViewCoupon = Utils.findRequiredViewAsType(source, R.id.empty_view_coupon, "field 'emptyViewCoupon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnuseCouponFrg target = this.target;
    // unbind works once: a second call throws because target was already cleared. Nulling the
    // fields stops the fragment from holding views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.emptyViewCoupon = null;
  }
}
