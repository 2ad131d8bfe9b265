/*
 * Binds the four views MyAddressAct uses, by resource id, into its fields and nulls them again on
 * unbind. Each lookup is required, so a missing id or a view of another type throws while this
 * object is being built. Unbind may run only once.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.cybebex.bixin.R;

public class MyAddressAct_ViewBinding implements Unbinder {
  private MyAddressAct target;

  /**
   * Uses the activity window's decor view as the lookup root, so the activity's layout must
   * already be set.
   */
  public MyAddressAct_ViewBinding(MyAddressAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAddressAct_ViewBinding(MyAddressAct target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.list, "field 'lv_content'", ListView.class);
    target.add_address_ll = Utils.findRequiredViewAsType(source, R.id.add_address_ll, "field 'add_address_ll'", LinearLayout.class);
    target.emptyAddressListLayout = Utils.findRequiredViewAsType(source, R.id.empty_address_list_layout, "field 'emptyAddressListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The stored target is cleared before the fields are, so a second call fails the check above
    // instead of touching released fields.
    MyAddressAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.lv_content = null;
    target.add_address_ll = null;
    target.emptyAddressListLayout = null;
  }
}
