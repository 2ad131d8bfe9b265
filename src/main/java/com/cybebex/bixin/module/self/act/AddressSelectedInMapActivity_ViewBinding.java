/*
 * Binds the nine annotated view fields of AddressSelectedInMapActivity to views found under a
 * given root, or under the window's decor view when only the activity is passed, and clears them
 * again in unbind. Each lookup requires a view with that id and type, so the layout must hold all
 * nine before binding.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class AddressSelectedInMapActivity_ViewBinding implements Unbinder {
  private AddressSelectedInMapActivity target;

  public AddressSelectedInMapActivity_ViewBinding(AddressSelectedInMapActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public AddressSelectedInMapActivity_ViewBinding(AddressSelectedInMapActivity target,
      View source) {
    this.target = target;

    target.location_iv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'location_iv'", ImageView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", ListView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", EditText.class);
    target.resetInit = Utils.findRequiredViewAsType(source, R.id.reset_init, "field 'resetInit'", Button.class);
    target.resetHint = Utils.findRequiredViewAsType(source, R.id.reset_hint, "field 'resetHint'", TextView.class);
    target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    target.search_list_view = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'search_list_view'", ListView.class);
    target.rc_tv_search_no_results = Utils.findRequiredViewAsType(source, R.id.rc_tv_search_no_results, "field 'rc_tv_search_no_results'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressSelectedInMapActivity target = this.target;
    // A second unbind throws because the first one nulls target before clearing the fields, so
    // each binding can be undone once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location_iv = null;
    target.city_tv = null;
    target.lv_content = null;
    target.tv_search = null;
    target.resetInit = null;
    target.resetHint = null;
    target.search_ll = null;
    target.search_list_view = null;
    target.rc_tv_search_no_results = null;
  }
}
