/*
 * Fills MyCommentAct's refresh layout, list and empty-comments layout from a root view by resource
 * id. Unbind nulls those fields again, and a second unbind throws. Every lookup is required, so a
 * missing view or a type mismatch throws right away rather than leaving a null field.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.cybebex.bixin.R;

public class MyCommentAct_ViewBinding implements Unbinder {
  private MyCommentAct target;

  public MyCommentAct_ViewBinding(MyCommentAct target) {
    // Roots the lookups at the decor view, which needs the activity's content view already
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  public MyCommentAct_ViewBinding(MyCommentAct target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.list, "field 'lv_content'", ListView.class);
    target.emptyCommentListLayout = Utils.findRequiredViewAsType(source, R.id.empty_comment_list_layout, "field 'emptyCommentListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCommentAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.lv_content = null;
    target.emptyCommentListLayout = null;
  }
}
