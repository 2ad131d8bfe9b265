/*
 * Connects ModifyPwdAct's three password fields to their views by id and routes clicks on the
 * change_password view to changePassword. unbind nulls the fields and removes that click listener.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ModifyPwdAct_ViewBinding implements Unbinder {
  private ModifyPwdAct target;

  private View changePasswordView;

  public ModifyPwdAct_ViewBinding(ModifyPwdAct target) {
    // Searches from the window's decor view, so it relies on the activity's content already being
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdAct_ViewBinding(final ModifyPwdAct target, View source) {
    this.target = target;

    target.et_new_pwd_2 = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_2, "field 'et_new_pwd_2'", EditText.class);
    target.et_new_pwd_1 = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_1, "field 'et_new_pwd_1'", EditText.class);
    target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
    // Only a click handler is bound here, with no field. The view is kept in changePasswordView so
    // unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.change_password, "method 'changePassword'");
    changePasswordView = view;
    // Repeated taps arriving together are filtered, which keeps one burst of clicks from sending
    // several change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdAct target = this.target;
    // Clearing twice throws, because the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_new_pwd_2 = null;
    target.et_new_pwd_1 = null;
    target.et_old_pwd = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
