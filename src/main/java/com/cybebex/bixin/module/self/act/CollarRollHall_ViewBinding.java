/*
 * Binds CollarRollHall's listCollarList to the GridView with id list_collar when constructed,
 * searching the window's decor view unless a root is given, and clears that field in unbind, which
 * throws if called a second time.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class CollarRollHall_ViewBinding implements Unbinder {
  private CollarRollHall target;

  public CollarRollHall_ViewBinding(CollarRollHall target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollarRollHall_ViewBinding(CollarRollHall target, View source) {
    this.target = target;

    target.listCollarList = Utils.findRequiredViewAsType(source, R.id.list_collar, "field 'listCollarList'", GridView.class);
  }

  @Override
  public void unbind() {
    CollarRollHall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCollarList = null;
  }
}
