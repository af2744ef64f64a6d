/*
 * Binds GroupTypeListActivity's title bar and group list to their layout views and clears them
 * again. findRequiredViewAsType fails if a view is missing or has the wrong class, and unbind may
 * run once, because a second call throws IllegalStateException.
 */
package com.bellazo.im.ui.view.grouping;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class GroupTypeListActivity_ViewBinding implements Unbinder {
  private GroupTypeListActivity target;

  public GroupTypeListActivity_ViewBinding(GroupTypeListActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.view_title, "field 'viewTitle'", CustomTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_grouping, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupTypeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.mRecyclerView = null;
  }
}
