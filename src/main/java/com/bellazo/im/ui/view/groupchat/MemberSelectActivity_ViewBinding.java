/*
 * Binds MemberSelectActivity's confirm button, search box, both lists and empty-tip text from the
 * inflated layout. Debounced clicks on the confirm button go to onChooseClick, and clicks on the
 * back text go to onShareBackClick. The two clicked views are kept here so unbind can remove their
 * listeners. unbind also clears the activity's five view fields, and it throws if it is called a
 * second time.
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

import com.ixteren.chat.R;

public class MemberSelectActivity_ViewBinding implements Unbinder {
  private MemberSelectActivity target;

  private View viewShareSend;

  private View viewShareBack;

  public MemberSelectActivity_ViewBinding(final MemberSelectActivity target, View source) {
    this.target = target;

    View view;
    // The confirm button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_share_send, "field 'btnShare' and method 'onChooseClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share_send, "field 'btnShare'", Button.class);
    viewShareSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseClick(v);
      }
    });
    // findRequiredViewAsType throws when the id is missing or the view has a different class.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_search_contact, "field 'mEditText'", EditText.class);
    target.mRecyLocal = Utils.findRequiredViewAsType(source, R.id.recy_local_contact, "field 'mRecyLocal'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.txt_empty_tip, "field 'mEmptyText'", TextView.class);
    target.mRecyHead = Utils.findRequiredViewAsType(source, R.id.rcy_choose_horizontal, "field 'mRecyHead'", RecyclerView.class);
    // The back text is bound only for its click. No activity field receives it.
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
    MemberSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind fail at the check above.
    this.target = null;

    target.btnShare = null;
    target.mEditText = null;
    target.mRecyLocal = null;
    target.mEmptyText = null;
    target.mRecyHead = null;

    // Removing the listeners drops the anonymous classes' captured references to the activity.
    viewShareSend.setOnClickListener(null);
    viewShareSend = null;
    viewShareBack.setOnClickListener(null);
    viewShareBack = null;
  }
}
