/*
 * Binds the chat screen's views to fields of the given ChatContentActivity and wires taps on the
 * new-message container to its onNewMsgClick method. The constructor fills each field from the
 * root view and keeps its own reference to the clickable container. unbind later nulls those
 * fields and detaches the click listener, and it may run only once per binding.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.ChatInputView;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.voice.VoiceRecorderView;

public class ChatContentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private ChatContentActivity target;

  /**
   * Held apart from target.mNewMsgContainer so that unbind can still reach the view and remove its
   * listener after the target's fields are nulled.
   */
  private View newMsgContainerView;

  public ChatContentActivity_ViewBinding(final ChatContentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // from source or the view is of another class, so a layout change shows up here at bind time
    // rather than later as a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_acc_header, "field 'mTitleBar'", IMTitleBar.class);
    target.mChatInputView = Utils.findRequiredViewAsType(source, AppResources.IdRes.civ_acc_bottom, "field 'mChatInputView'", ChatInputView.class);
    target.mChatContentRv = Utils.findRequiredViewAsType(source, AppResources.IdRes.rv_acc_chat_content, "field 'mChatContentRv'", RecyclerView.class);
    target.mContentContainerLlyt = Utils.findRequiredViewAsType(source, AppResources.IdRes.llyt_acc_chat_content_container, "field 'mContentContainerLlyt'", LinearLayout.class);
    target.mRecorderView = Utils.findRequiredViewAsType(source, AppResources.IdRes.vrv_acc_recorder, "field 'mRecorderView'", VoiceRecorderView.class);
    target.mNewMessageTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_acc_new_message, "field 'mNewMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.rlyt_acc_new_message_container, "field 'mNewMsgContainer' and method 'onNewMsgClick'");
    target.mNewMsgContainer = Utils.castView(view, AppResources.IdRes.rlyt_acc_new_message_container, "field 'mNewMsgContainer'", LinearLayout.class);
    newMsgContainerView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap runs onNewMsgClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewMsgClick();
      }
    });
    target.mHeaderView = Utils.findRequiredView(source, AppResources.IdRes.view_acc_header_container, "field 'mHeaderView'");
    target.mHeaderTipTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_vcch_tip, "field 'mHeaderTipTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChatContentActivity target = this.target;
    // A second unbind fails fast instead of working on a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mChatInputView = null;
    target.mChatContentRv = null;
    target.mContentContainerLlyt = null;
    target.mRecorderView = null;
    target.mNewMessageTv = null;
    target.mNewMsgContainer = null;
    target.mHeaderView = null;
    target.mHeaderTipTv = null;
    target.refreshLayout = null;

    // Clearing the listener stops the view from holding the anonymous listener, which references
    // the activity.
    newMsgContainerView.setOnClickListener(null);
    newMsgContainerView = null;
  }
}
