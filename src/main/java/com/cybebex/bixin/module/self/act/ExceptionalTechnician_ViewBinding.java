/*
 * Binds eight views of an ExceptionalTechnician screen into its fields through ButterKnife lookups
 * that throw when an id is missing or of the wrong type. It nulls them again on unbind and sets up
 * no listeners.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ExceptionalTechnician_ViewBinding implements Unbinder {
  private ExceptionalTechnician target;

  /**
   * Uses the activity's decor view as the search root, so the layout must already be inflated.
   */
  public ExceptionalTechnician_ViewBinding(ExceptionalTechnician target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExceptionalTechnician_ViewBinding(ExceptionalTechnician target, View source) {
    this.target = target;

    // Each lookup casts to the declared widget class, so changing a view's type in the layout
    // without changing its field fails here at bind time.
    target.jishi_tags = Utils.findRequiredViewAsType(source, R.id.jishi_tags, "field 'jishi_tags'", GridView.class);
    target.pay_num = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'pay_num'", GridView.class);
    target.shop_icon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shop_icon'", ImageView.class);
    target.shop_name_tv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shop_name_tv'", TextView.class);
    target.count_on_exceptional = Utils.findRequiredViewAsType(source, R.id.count_on_exceptional, "field 'count_on_exceptional'", TextView.class);
    target.exceptionaled_view = Utils.findRequiredViewAsType(source, R.id.exceptionaled_view, "field 'exceptionaled_view'", LinearLayout.class);
    target.pay_nums = Utils.findRequiredViewAsType(source, R.id.pay_nums, "field 'pay_nums'", LinearLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExceptionalTechnician target = this.target;
    // A second unbind throws because target is already null, and clearing the fields stops the
    // activity from holding its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jishi_tags = null;
    target.pay_num = null;
    target.shop_icon = null;
    target.shop_name_tv = null;
    target.count_on_exceptional = null;
    target.exceptionaled_view = null;
    target.pay_nums = null;
    target.bottom_layout = null;
  }
}
