/*
 * Fills PicActivity's grid_view field from the R.id.grid_view view of the given source, which is
 * the window's decor view by default, and nulls it again on unbind.
 */
package com.cybebex.bixin.module.technician.act;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class PicActivity_ViewBinding implements Unbinder {
  private PicActivity target;

  public PicActivity_ViewBinding(PicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicActivity_ViewBinding(PicActivity target, View source) {
    this.target = target;

    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
  }

  @Override
  public void unbind() {
    PicActivity target = this.target;
    // Unbinding twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_view = null;
  }
}
