/*
 * ButterKnife binding that finds BindMobileAct's five views by id and stores them in its fields,
 * with no click listeners attached. unbind nulls those fields and throws if it is called again.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class BindMobileAct_ViewBinding implements Unbinder {
  private BindMobileAct target;

  public BindMobileAct_ViewBinding(BindMobileAct target) {
    // Searches from the window's decor view, so the layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileAct_ViewBinding(BindMobileAct target, View source) {
    this.target = target;

    target.tv_sumbit = Utils.findRequiredViewAsType(source, R.id.tv_sumbit, "field 'tv_sumbit'", TextView.class);
    target.tv_now_phone = Utils.findRequiredViewAsType(source, R.id.tv_now_phone, "field 'tv_now_phone'", TextView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.et_modile = Utils.findRequiredViewAsType(source, R.id.et_modile, "field 'et_modile'", EditText.class);
    target.et_msg_code = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'et_msg_code'", EditText.class);
  }

  @Override
  public void unbind() {
    BindMobileAct target = this.target;
    // A null target means unbind already ran, and a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sumbit = null;
    target.tv_now_phone = null;
    target.tv_get_code = null;
    target.et_modile = null;
    target.et_msg_code = null;
  }
}
