/*
 * Finds the group info screen's views in an inflated layout, puts three of them into the
 * activity's fields, and attaches click listeners that call the activity's handlers. The three
 * clicked views are also kept in this object's own fields, so that unbind can later remove their
 * listeners. unbind may run once only. It clears target first, so a second call throws.
 */
package com.bellazo.im.ui.view.groupchat;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  private View viewConfirm;

  private View viewBottom;

  private View viewShareBack;

  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string only
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_group_confirm, "field 'mConfirm' and method 'onChooseClick'");
    target.mConfirm = Utils.castView(view, R.id.btn_group_confirm, "field 'mConfirm'", Button.class);
    viewConfirm = view;
    // The debouncing listener merges rapid repeated taps into one call, so onChooseClick does not
    // run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseClick(v);
      }
    });
    target.mGroupMember = Utils.findRequiredViewAsType(source, R.id.gr_group_member, "field 'mGroupMember'", CustomerGridView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mGroupName'", TextView.class);
    // The bottom area is bound only for its click. No activity field receives it, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.lin_bottom, "method 'disMissMemberClick'");
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.disMissMemberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_back, "method 'onShareBackClick'");
    viewShareBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above instead of touching released views.
    this.target = null;

    target.mConfirm = null;
    target.mGroupMember = null;
    target.mGroupName = null;

    // Removing the listeners drops the anonymous classes' references to the activity, and those
    // classes hold the captured target.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewShareBack.setOnClickListener(null);
    viewShareBack = null;
  }
}
