/*
 * Connects an order-detail screen to its layout. The constructor looks up each required view by
 * its resource ID, stores it in a field of the target activity, and wires eleven of them to click
 * handlers on that activity. Every clickable view is also kept in one of this object's own fields
 * so that unbind can later detach its listener. unbind reverses the wiring: it releases the
 * target, clears the activity's view fields and removes the listeners. It can run only once for
 * each binding.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.RatingBar;

/**
 * Holds the link between one activity and its views from construction until unbind; after unbind
 * this instance cannot be used again.
 */
public class TechOrderDetailAct_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind tests it for null to refuse a second
   * call.
   */
  private TechOrderDetailAct target;

  /**
   * Each field from here through view7f080392 keeps one view that was given a click listener, so
   * unbind can call setOnClickListener(null) on it. Views that are only read, and never clicked,
   * are not kept here.
   */
  private View view7f080396;
  private View view7f08010d;
  private View view7f0800e5;
  private View view7f0800f1;
  private View view7f0800f4;
  private View view7f08011d;
  private View view7f0800e0;
  private View view7f0800f9;
  private View view7f08039d;
  private View view7f080395;
  private View view7f080392;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or every lookup below fails.
   */
  public TechOrderDetailAct_ViewBinding(TechOrderDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in a fixed order against source, and any missing ID throws before later fields
   * are set. This leaves the activity partly bound; later fields stay null.
   */
  public TechOrderDetailAct_ViewBinding(final TechOrderDetailAct target, View source) {
    this.target = target;

    // Reused for each clickable view: it is assigned once per lookup, then both cast into the
    // target field and stored in its own field.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the ID is absent or the view has the
    // wrong class. The quoted description string names the member in that error message.
    target.nameUser = Utils.findRequiredViewAsType(source, R.id.name_user, "field 'nameUser'", TextView.class);
    target.proName = Utils.findRequiredViewAsType(source, R.id.pro_name, "field 'proName'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.proIcon = Utils.findRequiredViewAsType(source, R.id.pro_icon, "field 'proIcon'", ImageView.class);
    target.orderSnNum = Utils.findRequiredViewAsType(source, R.id.order_sn_num, "field 'orderSnNum'", TextView.class);
    target.orderTimGet = Utils.findRequiredViewAsType(source, R.id.order_time_get, "field 'orderTimGet'", TextView.class);
    target.pay_total = Utils.findRequiredViewAsType(source, R.id.pay_total, "field 'pay_total'", TextView.class);
    target.go_time = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'go_time'", TextView.class);
    target.user_custom_address = Utils.findRequiredViewAsType(source, R.id.user_custom_address, "field 'user_custom_address'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
    // pay_time_tag is looked up without a type, so the target field receives a plain View and no
    // cast is checked.
    target.pay_time_tag = Utils.findRequiredView(source, R.id.pay_time_tag, "field 'pay_time_tag'");
    target.order_name = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'order_name'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.reason1 = Utils.findRequiredViewAsType(source, R.id.reason1, "field 'reason1'", TextView.class);
    target.reason2 = Utils.findRequiredViewAsType(source, R.id.reason2, "field 'reason2'", TextView.class);
    target.reason3 = Utils.findRequiredViewAsType(source, R.id.reason3, "field 'reason3'", TextView.class);
    // The lookup and the cast are split here because the same view both fills order_status and
    // gets a click listener. The description mentions the field and the method, so a failure names
    // both.
    view = Utils.findRequiredView(source, R.id.order_status, "field 'order_status' and method 'goOrderTracking'");
    target.order_status = Utils.castView(view, R.id.order_status, "field 'order_status'", TextView.class);
    // Stored so unbind can detach this listener; without it the listener would keep a reference to
    // the activity through the view.
    view7f080396 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap triggers
    // goOrderTracking once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goOrderTracking(v);
      }
    });
    target.cutfee = Utils.findRequiredViewAsType(source, R.id.cutfee, "field 'cutfee'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.taxi_layout = Utils.findRequiredViewAsType(source, R.id.taxi_layout, "field 'taxi_layout'", LinearLayout.class);
    target.taxi_price = Utils.findRequiredViewAsType(source, R.id.taxi_price, "field 'taxi_price'", TextView.class);
    target.pro_price = Utils.findRequiredViewAsType(source, R.id.pro_price, "field 'pro_price'", TextView.class);
    target.pro_price_text = Utils.findRequiredViewAsType(source, R.id.pro_price_text, "field 'pro_price_text'", TextView.class);
    target.pro_price_total = Utils.findRequiredViewAsType(source, R.id.pro_price_total, "field 'pro_price_total'", TextView.class);
    target.service_price = Utils.findRequiredViewAsType(source, R.id.service_price, "field 'service_price'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", ImageView.class);
    target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
    target.order_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'order_count'", TextView.class);
    target.orderonlyAppointment = Utils.findRequiredViewAsType(source, R.id.order_only_appointment, "field 'orderonlyAppointment'", LinearLayout.class);
    target.order_star = Utils.findRequiredViewAsType(source, R.id.order_star, "field 'order_star'", LinearLayout.class);
    target.call_phone_customer_service = Utils.findRequiredViewAsType(source, R.id.call_phone_customer_service, "field 'call_phone_customer_service'", LinearLayout.class);
    target.pay_time_ll = Utils.findRequiredViewAsType(source, R.id.pay_time_ll, "field 'pay_time_ll'", LinearLayout.class);
    // The callShop field and the callShop method share a name; the field holds the view, and the
    // listener below calls the method.
    view = Utils.findRequiredView(source, R.id.call_shop_, "field 'callShop' and method 'callShop'");
    target.callShop = Utils.castView(view, R.id.call_shop_, "field 'callShop'", LinearLayout.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callShop(v);
      }
    });
    target.order_cost_pay = Utils.findRequiredViewAsType(source, R.id.order_cost_pay, "field 'order_cost_pay'", LinearLayout.class);
    target.integral_ll_frist = Utils.findRequiredViewAsType(source, R.id.integral_ll_frist, "field 'integral_ll_frist'", LinearLayout.class);
    // Tapping ok_to_pay is routed to okToPay on the activity, passing the tapped view as the
    // argument.
    view = Utils.findRequiredView(source, R.id.ok_to_pay, "field 'ok_to_pay' and method 'okToPay'");
    target.ok_to_pay = Utils.castView(view, R.id.ok_to_pay, "field 'ok_to_pay'", Button.class);
    view7f08010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okToPay(v);
      }
    });
    target.to_pay = Utils.findRequiredViewAsType(source, R.id.to_pay, "field 'to_pay'", LinearLayout.class);
    target.bottom_action = Utils.findRequiredViewAsType(source, R.id.bottom_action, "field 'bottom_action'", LinearLayout.class);
    target.integral_ll = Utils.findRequiredViewAsType(source, R.id.integral_ll, "field 'integral_ll'", LinearLayout.class);
    target.pro_info = Utils.findRequiredViewAsType(source, R.id.pro_info, "field 'pro_info'", LinearLayout.class);
    // The handler name rightAcion is used as it stands; it must match the method declared on the
    // activity exactly.
    view = Utils.findRequiredView(source, R.id.right_action, "field 'right_action' and method 'rightAcion'");
    target.right_action = Utils.castView(view, R.id.right_action, "field 'right_action'", Button.class);
    view7f0800f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightAcion(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complaint_action, "field 'complaint_action' and method 'goCompplaintAct'");
    target.complaint_action = Utils.castView(view, R.id.complaint_action, "field 'complaint_action'", Button.class);
    view7f0800e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCompplaintAct(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_action, "field 'refund_action' and method 'refundAction'");
    target.refund_action = Utils.castView(view, R.id.refund_action, "field 'refund_action'", Button.class);
    view7f0800f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refundAction(v);
      }
    });
    // cancel_order is an ImageView, not a Button, so the target field must be declared with a
    // compatible type or castView throws.
    view = Utils.findRequiredView(source, R.id.cancel_order, "field 'cancel_order' and method 'cancelOrderBtnAction'");
    target.cancel_order = Utils.castView(view, R.id.cancel_order, "field 'cancel_order'", ImageView.class);
    view7f0800f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOrderBtnAction(v);
      }
    });
    // The field and the handler method have the same name, exceptional_technician_btn; the
    // listener calls the method.
    view = Utils.findRequiredView(source, R.id.exceptional_technician_btn, "field 'exceptional_technician_btn' and method 'exceptional_technician_btn'");
    target.exceptional_technician_btn = Utils.castView(view, R.id.exceptional_technician_btn, "field 'exceptional_technician_btn'", Button.class);
    view7f08011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exceptional_technician_btn(v);
      }
    });
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", ImageView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.refund_hint = Utils.findRequiredViewAsType(source, R.id.refund_hint, "field 'refund_hint'", TextView.class);
    // Only a listener is attached to this view. No field of the activity receives it, so unbind
    // detaches the listener but has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.contact_customer_service, "method 'contactCustomerService'");
    view7f08039d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactCustomerService(v);
      }
    });
    // This view and order_status both call goOrderTracking, so that method can be entered from
    // either view. The argument v is the view that was tapped.
    view = Utils.findRequiredView(source, R.id.go_order_tracking, "method 'goOrderTracking'");
    view7f080395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goOrderTracking(v);
      }
    });
    // This is the last lookup. If it fails, every earlier field and listener is already set, while
    // this view gets no handler.
    view = Utils.findRequiredView(source, R.id.go_shop_info, "method 'goShop'");
    view7f080392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goShop(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    TechOrderDetailAct target = this.target;
    // A second call to unbind, or a call after a constructor failure left target null, throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so that the null check above rejects any later call.
    this.target = null;

    // Resets every view field the constructor filled on the activity, so the activity no longer
    // holds references to the layout's views after unbind.
    target.nameUser = null;
    target.proName = null;
    target.rating_bar = null;
    target.proIcon = null;
    target.orderSnNum = null;
    target.orderTimGet = null;
    target.pay_total = null;
    target.go_time = null;
    target.user_custom_address = null;
    target.user_phone = null;
    target.pay_time_tag = null;
    target.order_name = null;
    target.reason = null;
    target.reason1 = null;
    target.reason2 = null;
    target.reason3 = null;
    target.order_status = null;
    target.cutfee = null;
    target.points = null;
    target.taxi_layout = null;
    target.taxi_price = null;
    target.pro_price = null;
    target.pro_price_text = null;
    target.pro_price_total = null;
    target.service_price = null;
    target.remark = null;
    target.user_icon = null;
    target.pay_time = null;
    target.order_count = null;
    target.orderonlyAppointment = null;
    target.order_star = null;
    target.call_phone_customer_service = null;
    target.pay_time_ll = null;
    target.callShop = null;
    target.order_cost_pay = null;
    target.integral_ll_frist = null;
    target.ok_to_pay = null;
    target.to_pay = null;
    target.bottom_action = null;
    target.integral_ll = null;
    target.pro_info = null;
    target.right_action = null;
    target.complaint_action = null;
    target.refund_action = null;
    target.cancel_order = null;
    target.exceptional_technician_btn = null;
    target.reward = null;
    target.remarkLayout = null;
    target.mRefreshLayout = null;
    target.refund_hint = null;

    // Each stored view loses its listener and is then cleared. This covers all eleven clickable
    // views, including the three with no activity field. It assumes the constructor completed; a
    // view stored as null would throw here.
    view7f080396.setOnClickListener(null);
    view7f080396 = null;
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
    view7f08010d.setOnClickListener(null);
    view7f08010d = null;
    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f0800f9.setOnClickListener(null);
    view7f0800f9 = null;
    view7f0800f4.setOnClickListener(null);
    view7f0800f4 = null;
    view7f08011d.setOnClickListener(null);
    view7f08011d = null;
    view7f08039d.setOnClickListener(null);
    view7f08039d = null;
    view7f080395.setOnClickListener(null);
    view7f080395 = null;
    view7f080392.setOnClickListener(null);
    view7f080392 = null;
  }
}
