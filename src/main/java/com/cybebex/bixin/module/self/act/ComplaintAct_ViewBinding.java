/*
 * Binds the complaint screen's views into a ComplaintAct and routes three clicks to its methods,
 * using ButterKnife lookups that throw if a required id is missing or of the wrong type. The
 * constructor fills the target's fields and keeps the three clicked views, and unbind later nulls
 * those fields and detaches the listeners.
 */
package com.cybebex.bixin.module.self.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybebex.bixin.R;
import com.cybebex.bixin.widget.HorizontalListView;

public class ComplaintAct_ViewBinding implements Unbinder {
  private ComplaintAct target;

  private View addImageView;

  private View submitView;

  private View complaintTypeView;

  /**
   * With no source given, lookups search the window's decor view, so the activity's content must
   * already be set.
   */
  public ComplaintAct_ViewBinding(ComplaintAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintAct_ViewBinding(final ComplaintAct target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the add_image field and its click handler, and the raw view is kept
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.add_image, "field 'add_image' and method 'showAddImageView'");
    target.add_image = Utils.castView(view, R.id.add_image, "field 'add_image'", ImageView.class);
    addImageView = view;
    // The debouncing listener suppresses repeated clicks fired in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddImageView(p0);
      }
    });
    target.linkman = Utils.findRequiredViewAsType(source, R.id.linkman, "field 'linkman'", EditText.class);
    target.link_phone = Utils.findRequiredViewAsType(source, R.id.link_phone, "field 'link_phone'", EditText.class);
    target.complaints_reasons = Utils.findRequiredViewAsType(source, R.id.complaints_reasons, "field 'complaints_reasons'", EditText.class);
    target.picture_list = Utils.findRequiredViewAsType(source, R.id.picture_list, "field 'picture_list'", HorizontalListView.class);
    // The field text_choose is filled from the id text_choopse, so renaming either one means
    // editing this line.
    target.text_choose = Utils.findRequiredViewAsType(source, R.id.text_choopse, "field 'text_choose'", TextView.class);
    target.shop_pro_sn = Utils.findRequiredViewAsType(source, R.id.shop_pro_sn, "field 'shop_pro_sn'", TextView.class);
    target.shop_name = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shop_name'", TextView.class);
    // Submit and complaint-type get only handlers and no target field, so these members are their
    // sole references for unbind.
    view = Utils.findRequiredView(source, R.id.submit_action, "method 'pullComplaint'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pullComplaint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complaint_type_, "method 'showComplaintDialog'");
    complaintTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showComplaintDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintAct target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_image = null;
    target.linkman = null;
    target.link_phone = null;
    target.complaints_reasons = null;
    target.picture_list = null;
    target.text_choose = null;
    target.shop_pro_sn = null;
    target.shop_name = null;

    addImageView.setOnClickListener(null);
    addImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    complaintTypeView.setOnClickListener(null);
    complaintTypeView = null;
  }
}
