/*
 * Finds the ProgressWebView with id webView under the given root, the window's decor view by
 * default, and stores it in CommonWebViewAct.webView. unbind clears that field and marks the
 * binding as used, so a second unbind throws IllegalStateException.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.customwebview.ProgressWebView;

public class CommonWebViewAct_ViewBinding implements Unbinder {
  private CommonWebViewAct target;

  public CommonWebViewAct_ViewBinding(CommonWebViewAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonWebViewAct_ViewBinding(CommonWebViewAct target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    CommonWebViewAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
