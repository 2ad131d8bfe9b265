/*
 * Fills the activity's two view fields when constructed and undoes that in unbind, which nulls the
 * fields, detaches the click listener and throws on a second call.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.ListViewForScrollView;

/**
 * Binding for CollarRollHallActivity: it looks up both views by id and routes key2get clicks to
 * claim through a debouncing listener.
 */
public class CollarRollHallActivity_ViewBinding implements Unbinder {
  private CollarRollHallActivity target;

  /**
   * Holds the claim view so unbind can still remove its click listener after the activity's field
   * has been cleared.
   */
  private View view7f090205;

  public CollarRollHallActivity_ViewBinding(CollarRollHallActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CollarRollHallActivity_ViewBinding(final CollarRollHallActivity target, View source) {
    this.target = target;

    View view;
    target.collarList = Utils.findRequiredViewAsType(source, R.id.collar_list, "field 'collarList'", ListViewForScrollView.class);
    // One view backs both the claimButton field and the click handler, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.key2get, "field 'claimButton' and method 'claim'");
    target.claimButton = Utils.castView(view, R.id.key2get, "field 'claimButton'", TextView.class);
    view7f090205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.claim(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollarRollHallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collarList = null;
    target.claimButton = null;

    view7f090205.setOnClickListener(null);
    view7f090205 = null;
  }
}
