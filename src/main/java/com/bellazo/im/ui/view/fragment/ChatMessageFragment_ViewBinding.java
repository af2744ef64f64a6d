/*
 * Binds ChatMessageFragment's three view fields by resource id and clears them on unbind. Utils
 * makes the constructor fail when a required view is missing or of the wrong type, and unbind may
 * run only once: a second call throws IllegalStateException.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ChatMessageFragment_ViewBinding implements Unbinder {
  private ChatMessageFragment target;

  public ChatMessageFragment_ViewBinding(ChatMessageFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_chat_message_title, "field 'mTitleBar'", IMTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.rv_fragment_chat_message, "field 'mRecyclerView'", RecyclerView.class);
    target.fakeBar = Utils.findRequiredView(source, AppResources.IdRes.fake_bar, "field 'fakeBar'");
  }

  @Override
  public void unbind() {
    ChatMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind hit the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.fakeBar = null;
  }
}
