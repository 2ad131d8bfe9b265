/*
 * Connects ForgotPwdAct's annotated fields to the views with matching ids and routes clicks on the
 * eye icon to showPassword; unbind clears those fields and the listener.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ForgotPwdAct_ViewBinding implements Unbinder {
  private ForgotPwdAct target;

  private View showPwdGoneView;

  public ForgotPwdAct_ViewBinding(ForgotPwdAct target) {
    // Uses the window's decor view as the search root, so it only finds views after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPwdAct_ViewBinding(final ForgotPwdAct target, View source) {
    this.target = target;

    target.tv_reset_pwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tv_reset_pwd'", Button.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.et_reset_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd1, "field 'et_reset_pwd1'", EditText.class);
    target.et_msg_code = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'et_msg_code'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // A single lookup serves both the showPwdGone field and the click handler. The view is kept in
    // showPwdGoneView so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.show_pwd_gone, "field 'showPwdGone' and method 'showPassword'");
    target.showPwdGone = Utils.castView(view, R.id.show_pwd_gone, "field 'showPwdGone'", ImageView.class);
    showPwdGoneView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a fast double tap does not
    // toggle the password twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPwdAct target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reset_pwd = null;
    target.tv_get_code = null;
    target.et_reset_pwd1 = null;
    target.et_msg_code = null;
    target.et_phone = null;
    target.showPwdGone = null;

    showPwdGoneView.setOnClickListener(null);
    showPwdGoneView = null;
  }
}
