/*
 * Assigns GotoGroupActivity's title bar and list fields from a root view by id, failing if either
 * view is absent. unbind clears both fields and throws if it is called again.
 */
package com.bellazo.im.ui.view.grouping;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class GotoGroupActivity_ViewBinding implements Unbinder {
  private GotoGroupActivity target;

  public GotoGroupActivity_ViewBinding(GotoGroupActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.view_title, "field 'viewTitle'", CustomTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_grouping, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GotoGroupActivity target = this.target;
    // Nulling target first makes a second unbind fail instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.mRecyclerView = null;
  }
}
