/*
 * Binds RegisterAct's view fields to views in its layout and wires the two eye icons to the
 * activity's toggle methods. The constructor looks up every id and assigns it into the activity's
 * package-private fields. unbind reverses this by nulling the fields and detaching the click
 * listeners, and it may run only once.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.VerifyCode;

public class RegisterAct_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; a null value marks the bindings as already cleared.
   */
  private RegisterAct target;

  /**
   * Kept so unbind can detach the click listeners from these exact views.
   */
  private View showPwdView;
  private View showPwd2View;

  public RegisterAct_ViewBinding(RegisterAct target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.et_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_phoe_code = Utils.findRequiredViewAsType(source, R.id.et_phoe_code, "field 'et_phoe_code'", EditText.class);
    target.et_pwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'et_pwd3'", EditText.class);
    target.iv_imgcode = Utils.findRequiredViewAsType(source, R.id.iv_imgcode, "field 'iv_imgcode'", VerifyCode.class);
    target.viewwe = Utils.findRequiredView(source, R.id.viewwe, "field 'viewwe'");
    // Looked up once as a plain View, then cast, so the same view serves both as the field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.show_pwd, "field 'showPwd' and method 'showPwd'");
    target.showPwd = Utils.castView(view, R.id.show_pwd, "field 'showPwd'", ImageView.class);
    showPwdView = view;
    // DebouncingOnClickListener drops further clicks until the main thread handles its next posted
    // message, so a fast double tap flips visibility only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_pwd2, "field 'showPwd2' and method 'showPwd2'");
    target.showPwd2 = Utils.castView(view, R.id.show_pwd2, "field 'showPwd2'", ImageView.class);
    showPwd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPwd2(p0);
      }
    });
    target.goToLogin = Utils.findRequiredViewAsType(source, R.id.go_login_action, "field 'goToLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterAct target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_register = null;
    target.tv_get_code = null;
    target.et_pwd1 = null;
    target.et_pwd2 = null;
    target.et_phone_num = null;
    target.et_phoe_code = null;
    target.et_pwd3 = null;
    target.iv_imgcode = null;
    target.viewwe = null;
    target.showPwd = null;
    target.showPwd2 = null;
    target.goToLogin = null;

    // Removing the listeners stops these views from holding a reference to the former target.
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    showPwd2View.setOnClickListener(null);
    showPwd2View = null;
  }
}
