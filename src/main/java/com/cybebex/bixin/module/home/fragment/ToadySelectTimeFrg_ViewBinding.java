/*
 * Looks up the fragment's gridview_today_time view in the inflated layout, assigns it to the
 * field, and clears the field again on unbind.
 */
package com.cybebex.bixin.module.home.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ToadySelectTimeFrg_ViewBinding implements Unbinder {
  private ToadySelectTimeFrg target;

  public ToadySelectTimeFrg_ViewBinding(ToadySelectTimeFrg target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a GridView.
    target.gridview_today_time = Utils.findRequiredViewAsType(source, R.id.gridview_today_time, "field 'gridview_today_time'", GridView.class);
  }

  @Override
  public void unbind() {
    ToadySelectTimeFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind reaches the null check above and throws.
    this.target = null;

    target.gridview_today_time = null;
  }
}
