/*
 * Connects GroupChatActivity to its layout. The constructor looks up each required view by its
 * AppResources id and stores it in the activity's field. It also attaches click handlers that
 * forward to onChooseClick and onShareBackClick. unbind reverses all of this and may be called
 * only once.
 */
package com.bellazo.im.ui.view.groupchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class GroupChatActivity_ViewBinding implements Unbinder {
  private GroupChatActivity target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View viewShareSend;

  private View viewShareBack;

  public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every view bound here.
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_share_send, "field 'btnShare' and method 'onChooseClick'");
    target.btnShare = Utils.castView(view, AppResources.IdRes.btn_share_send, "field 'btnShare'", Button.class);
    viewShareSend = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onChooseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class, so a layout element of another type
    // fails here rather than at first use.
    target.mEditText = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_search_contact, "field 'mEditText'", EditText.class);
    target.mRecyLocal = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_local_contact, "field 'mRecyLocal'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'mEmptyText'", TextView.class);
    target.mRecyHead = Utils.findRequiredViewAsType(source, AppResources.IdRes.rcy_choose_horizontal, "field 'mRecyHead'", RecyclerView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.tv_share_back, "method 'onShareBackClick'");
    viewShareBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShare = null;
    target.mEditText = null;
    target.mRecyLocal = null;
    target.mEmptyText = null;
    target.mRecyHead = null;

    viewShareSend.setOnClickListener(null);
    viewShareSend = null;
    viewShareBack.setOnClickListener(null);
    viewShareBack = null;
  }
}
