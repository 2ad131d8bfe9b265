/*
 * Looks up gridview_tomorrow_time in the fragment's layout and assigns it to the field, then
 * releases it when unbind is called.
 */
package com.cybebex.bixin.module.home.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class TomorrowSelectTimeFrg_ViewBinding implements Unbinder {
  private TomorrowSelectTimeFrg target;

  public TomorrowSelectTimeFrg_ViewBinding(TomorrowSelectTimeFrg target, View source) {
    this.target = target;

    // Throws when the layout lacks a view with this id or when that view is not a GridView.
    target.gridview_tomorrow_time = Utils.findRequiredViewAsType(source, R.id.gridview_tomorrow_time, "field 'gridview_tomorrow_time'", GridView.class);
  }

  @Override
  public void unbind() {
    TomorrowSelectTimeFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the field, calling unbind a second time hits the null check
    // and throws.
    this.target = null;

    target.gridview_tomorrow_time = null;
  }
}
