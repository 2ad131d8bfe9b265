/*
 * Fills OrderTrackingAty's list, order-number text and its two state layouts from a root view, and
 * wires the back view to goBack through a debouncing click listener. The back view is kept in a
 * field so unbind can detach that listener. Unbind then nulls each bound field and throws if
 * called a second time.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class OrderTrackingAty_ViewBinding implements Unbinder {
  private OrderTrackingAty target;

  private View view7f09006e;

  public OrderTrackingAty_ViewBinding(OrderTrackingAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderTrackingAty_ViewBinding(final OrderTrackingAty target, View source) {
    this.target = target;

    target.order_track_list = Utils.findRequiredViewAsType(source, R.id.order_track_list, "field 'order_track_list'", ListView.class);
    target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
    target.notEmptyLayout = Utils.findRequiredViewAsType(source, R.id.notempty_layout, "field 'notEmptyLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    view7f09006e = Utils.findRequiredView(source, R.id.back, "method 'goBack'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on back
    // calls goBack once.
    view7f09006e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderTrackingAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_track_list = null;
    target.order_num = null;
    target.notEmptyLayout = null;
    target.emptyLayout = null;

    // Detaching the listener drops the anonymous listener that holds target, so the view no longer
    // keeps the activity reachable.
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
  }
}
