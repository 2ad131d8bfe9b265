/*
 * ButterKnife binding that finds BaseInfoAct's views by id, stores them in the activity's fields
 * and routes avatar clicks to changeHeaderIcon. unbind nulls those fields, removes the avatar
 * listener and throws if it is called a second time.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class BaseInfoAct_ViewBinding implements Unbinder {
  private BaseInfoAct target;

  /**
   * Kept so unbind can detach the click listener from the avatar view.
   */
  private View view7f0900cb;

  public BaseInfoAct_ViewBinding(BaseInfoAct target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BaseInfoAct_ViewBinding(final BaseInfoAct target, View source) {
    this.target = target;

    View view;
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", EditText.class);
    // Throws if the id is absent; the description names both the field and the click method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.cir_header, "field 'cir_header' and method 'changeHeaderIcon'");
    target.cir_header = Utils.castView(view, R.id.cir_header, "field 'cir_header'", ImageView.class);
    view7f0900cb = view;
    // The debouncing listener drops rapid repeat clicks before calling changeHeaderIcon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeaderIcon(p0);
      }
    });
    target.sex_man = Utils.findRequiredViewAsType(source, R.id.sex_man, "field 'sex_man'", AppCompatRadioButton.class);
    target.sex_women = Utils.findRequiredViewAsType(source, R.id.sex_women, "field 'sex_women'", AppCompatRadioButton.class);
    target.info_action = Utils.findRequiredViewAsType(source, R.id.info_action, "field 'info_action'", Button.class);
    target.rl_nickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rl_nickname'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseInfoAct target = this.target;
    // A null target means unbind already ran, and a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nickname = null;
    target.cir_header = null;
    target.sex_man = null;
    target.sex_women = null;
    target.info_action = null;
    target.rl_nickname = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
