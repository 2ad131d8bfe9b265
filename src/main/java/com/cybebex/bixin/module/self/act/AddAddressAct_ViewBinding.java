/*
 * Connects the views of AddAddressAct's layout to its fields and routes taps on the delete view to
 * deleteAddressAction(View). unbind undoes all of it. The one-argument constructor searches the
 * window's decor view, the two-argument one any given root. Binding needs the layout already set,
 * and unbind may run only once.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class AddAddressAct_ViewBinding implements Unbinder {
  private AddAddressAct target;

  /**
   * Kept only so unbind can detach the click listener from the delete view.
   */
  private View viewDeleteAddressAction;

  public AddAddressAct_ViewBinding(AddAddressAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressAct_ViewBinding(final AddAddressAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent from the layout. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.delete_address_action, "field 'deleteAddressAction' and method 'deleteAddressAction'");
    target.deleteAddressAction = Utils.castView(view, R.id.delete_address_action, "field 'deleteAddressAction'", TextView.class);
    viewDeleteAddressAction = view;
    // DebouncingOnClickListener drops taps that arrive before it is re-enabled on the main thread,
    // so a fast double tap calls deleteAddressAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAddressAction(p0);
      }
    });
    // Each remaining view is found and type-checked in one call. A missing id or a wrong type
    // fails at bind time, not at first use.
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", TextView.class);
    target.checkBox_default = Utils.findRequiredViewAsType(source, R.id.checkBox_default, "field 'checkBox_default'", CheckBox.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    target.ll_select_address = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'll_select_address'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddAddressAct target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops holding its views after unbinding.
    target.deleteAddressAction = null;
    target.submit_btn = null;
    target.checkBox_default = null;
    target.et_name = null;
    target.et_address_detail = null;
    target.et_phone = null;
    target.address_tv = null;
    target.ll_select_address = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous click class.
    viewDeleteAddressAction.setOnClickListener(null);
    viewDeleteAddressAction = null;
  }
}
