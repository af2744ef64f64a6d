/*
 * Binds the contact fragment's RecyclerView, letter sidebar and progress bar from the inflated
 * root by id, and clears them again on unbind. findRequiredViewAsType fails when an id is missing
 * or a view has another type, so the layout must contain all three.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.SideBarForLetter;

public class ChatContactFragment_ViewBinding implements Unbinder {
  private ChatContactFragment target;

  public ChatContactFragment_ViewBinding(ChatContactFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source,AppResources.IdRes.rv_fragment_contact, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.sidebar_view, "field 'mSideBar'", SideBarForLetter.class);
    target.progress = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress, "field 'progress'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatContactFragment target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSideBar = null;
    target.progress = null;
  }
}
