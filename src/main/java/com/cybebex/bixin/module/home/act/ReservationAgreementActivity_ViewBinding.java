/*
 * Binds ReservationAgreementActivity's web_view field by view id and clears it again on unbind.
 */
package com.cybebex.bixin.module.home.act;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;

public class ReservationAgreementActivity_ViewBinding implements Unbinder {
  private ReservationAgreementActivity target;

  public ReservationAgreementActivity_ViewBinding(ReservationAgreementActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationAgreementActivity_ViewBinding(ReservationAgreementActivity target,
      View source) {
    this.target = target;

    // Throws if no WebView with this id is found, naming the field in the message.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    ReservationAgreementActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
