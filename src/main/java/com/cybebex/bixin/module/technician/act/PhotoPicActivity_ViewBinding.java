/*
 * Fills the viewpager, backCancel and dot_horizontal fields of a PhotoPicActivity from its views,
 * and nulls them again on unbind. The one-argument constructor searches the window's decor view,
 * so the content view must already be set. A missing id or a view of the wrong type throws.
 */
package com.cybebex.bixin.module.technician.act;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.PhotoViewViewPage;

public class PhotoPicActivity_ViewBinding implements Unbinder {
  private PhotoPicActivity target;

  public PhotoPicActivity_ViewBinding(PhotoPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPicActivity_ViewBinding(PhotoPicActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", PhotoViewViewPage.class);
    target.backCancel = Utils.findRequiredViewAsType(source, R.id.back_cancel, "field 'backCancel'", ImageButton.class);
    target.dot_horizontal = Utils.findRequiredViewAsType(source, R.id.dot_horizontal, "field 'dot_horizontal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoPicActivity target = this.target;
    // A second call throws here, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.backCancel = null;
    target.dot_horizontal = null;
  }
}
