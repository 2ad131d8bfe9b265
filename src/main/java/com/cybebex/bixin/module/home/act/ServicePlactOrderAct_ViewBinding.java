/*
 * Connects the views of a ServicePlactOrderAct layout to the activity's fields and click-handler
 * methods, and later undoes that link. The constructor looks up each required view by id, casts it
 * to the field's type and stores it on the target. Clickable views are also kept in this object's
 * own fields, each with a debouncing listener that forwards to one target method. unbind must run
 * at most once, after construction; it nulls the target's view fields and detaches every listener
 * it installed.
 */
package com.cybebex.bixin.module.home.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.RatingBar;

/**
 * Holds the activity and the clicked views between binding and unbind, so listeners can be removed
 * later without searching the view tree again.
 */
public class ServicePlactOrderAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private ServicePlactOrderAct target;

  private View rlAddressNorView;

  private View rlAddressView;

  private View openMemberView;

  private View integralImgView;

  private View taxiHintView;

  private View tvSubmitView;

  private View openSwitchView;

  private View addView;

  private View subtView;

  private View fareHintView;

  private View originalHintView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups find nothing and fail.
   */
  public ServicePlactOrderAct_ViewBinding(ServicePlactOrderAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an IllegalStateException naming the field or method when the id is
   * missing from source, so a layout change surfaces at bind time rather than as a later null
   * field.
   */
  public ServicePlactOrderAct_ViewBinding(final ServicePlactOrderAct target, View source) {
    this.target = target;

    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", LinearLayout.class);
    View view;
    // The lookup is split from the cast because the same uncast view is also needed as the
    // listener owner and for unbind.
    view = Utils.findRequiredView(source, R.id.rl_address_nor, "field 'rl_address_nor' and method 'chooseAddress'");
    target.rl_address_nor = Utils.castView(view, R.id.rl_address_nor, "field 'rl_address_nor'", LinearLayout.class);
    rlAddressNorView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before it re-enables itself
    // on the main thread, so a fast double tap produces one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and both address rows send their clicks to this same
        // method.
        target.chooseAddress(p0);
      }
    });
    // The second address row is wired exactly like the first, so both rows share one handler.
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rl_address' and method 'chooseAddress'");
    target.rl_address = Utils.castView(view, R.id.rl_address, "field 'rl_address'", LinearLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAddress(p0);
      }
    });
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.tv_prince = Utils.findRequiredViewAsType(source, R.id.tv_prince, "field 'tv_prince'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.result_good_nums = Utils.findRequiredViewAsType(source, R.id.result_good_nums, "field 'result_good_nums'", TextView.class);
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.couponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'couponMoney'", TextView.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_consignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tv_consignee'", TextView.class);
    target.tv_consignee_phone = Utils.findRequiredViewAsType(source, R.id.tv_consignee_phone, "field 'tv_consignee_phone'", TextView.class);
    target.tv_consignee_address = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tv_consignee_address'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    // Only some clickable views pass the view to their handler; openMember, integralDescription,
    // jumpDescription, fareDescription and insuranceDescription take no arguments.
    view = Utils.findRequiredView(source, R.id.open_member, "field 'openMember' and method 'openMember'");
    target.openMember = Utils.castView(view, R.id.open_member, "field 'openMember'", ConstraintLayout.class);
    openMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_img, "field 'integralImg' and method 'integralDescription'");
    target.integralImg = Utils.castView(view, R.id.integral_img, "field 'integralImg'", ImageView.class);
    integralImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralDescription();
      }
    });
    target.chooseCouponAction = Utils.findRequiredViewAsType(source, R.id.choose_coupon_action, "field 'chooseCouponAction'", LinearLayout.class);
    target.total_discounts = Utils.findRequiredViewAsType(source, R.id.total_discounts, "field 'total_discounts'", TextView.class);
    target.fare_num = Utils.findRequiredViewAsType(source, R.id.fare_num, "field 'fare_num'", TextView.class);
    // fare_hint is bound here as a field and looked up again further down to attach
    // fareDescription, so both lookups resolve the same id.
    target.fare_hint = Utils.findRequiredViewAsType(source, R.id.fare_hint, "field 'fare_hint'", TextView.class);
    target.fare_price = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'fare_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taxi_hint, "field 'taxi_hint' and method 'jumpDescription'");
    target.taxi_hint = Utils.castView(view, R.id.taxi_hint, "field 'taxi_hint'", ImageView.class);
    taxiHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpDescription();
      }
    });
    // Submitting goes through submitFront with the clicked view, guarded by the same debouncing as
    // every other click here.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitFront'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFront(p0);
      }
    });
    // The checkbox gets a click listener rather than a checked-change listener, so openSwitch runs
    // on user taps only.
    view = Utils.findRequiredView(source, R.id.open_switch, "field 'open_switch' and method 'openSwitch'");
    target.open_switch = Utils.castView(view, R.id.open_switch, "field 'open_switch'", CheckBox.class);
    openSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSwitch(p0);
      }
    });
    // The handlers of right_iamge_product, left_iamge_product, fare_hint and original_hint are held
    // only here so that unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.right_iamge_product, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_iamge_product, "method 'subt'");
    subtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fare_hint, "method 'fareDescription'");
    fareHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fareDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.original_hint, "method 'insuranceDescription'");
    originalHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insuranceDescription();
      }
    });
  }

  @Override
  public void unbind() {
    ServicePlactOrderAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before any cleanup, so the binding no longer holds the
    // activity.
    this.target = null;

    // Nulling each view field on the activity releases its references to the view tree.
    target.rl_time = null;
    target.rl_address_nor = null;
    target.rl_address = null;
    target.iv_header = null;
    target.tv_name = null;
    target.ratingbar = null;
    target.tv_prince = null;
    target.tv_unit = null;
    target.result_good_nums = null;
    target.tv_service_name = null;
    target.couponMoney = null;
    target.tv_cost = null;
    target.tv_time = null;
    target.tv_consignee = null;
    target.tv_consignee_phone = null;
    target.tv_consignee_address = null;
    target.et_remark = null;
    target.points = null;
    target.openMember = null;
    target.integralImg = null;
    target.chooseCouponAction = null;
    target.total_discounts = null;
    target.fare_num = null;
    target.fare_hint = null;
    target.fare_price = null;
    target.taxi_hint = null;
    target.tvSubmit = null;
    target.open_switch = null;

    // Each listener captures the activity, so it is removed from its view before the stored view
    // reference is dropped.
    rlAddressNorView.setOnClickListener(null);
    rlAddressNorView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    openMemberView.setOnClickListener(null);
    openMemberView = null;
    integralImgView.setOnClickListener(null);
    integralImgView = null;
    taxiHintView.setOnClickListener(null);
    taxiHintView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    openSwitchView.setOnClickListener(null);
    openSwitchView = null;
    addView.setOnClickListener(null);
    addView = null;
    subtView.setOnClickListener(null);
    subtView = null;
    fareHintView.setOnClickListener(null);
    fareHintView = null;
    originalHintView.setOnClickListener(null);
    originalHintView = null;
  }
}
