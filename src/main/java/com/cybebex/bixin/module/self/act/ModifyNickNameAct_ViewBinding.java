/*
 * Finds the nickname EditText by id and assigns it to ModifyNickNameAct, and clears it again on
 * unbind.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ModifyNickNameAct_ViewBinding implements Unbinder {
  private ModifyNickNameAct target;

  public ModifyNickNameAct_ViewBinding(ModifyNickNameAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNickNameAct_ViewBinding(ModifyNickNameAct target, View source) {
    this.target = target;

    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyNickNameAct target = this.target;
    // A second unbind throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickname = null;
  }
}
