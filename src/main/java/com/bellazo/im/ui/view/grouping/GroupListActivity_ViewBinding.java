/*
 * Assigns GroupListActivity's title bar, empty tip and list fields from a root view by id, failing
 * if any of them is absent. unbind clears all three fields and throws IllegalStateException if it
 * is called a second time.
 */
package com.bellazo.im.ui.view.grouping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.view_title, "field 'viewTitle'", IMTitleBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'emptyView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_grouping, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, which is what makes a repeated unbind throw.
    this.target = null;

    target.viewTitle = null;
    target.emptyView = null;
    target.mRecyclerView = null;
  }
}
