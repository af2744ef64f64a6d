/*
 * Finds the title bar, recycler and refresh layout of ProgramsListActivity by resource id and
 * assigns them to its fields; unbind sets them back to null and may run only once.
 */
package com.bellazo.im.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class ProgramsListActivity_ViewBinding implements Unbinder {
  private ProgramsListActivity target;

  public ProgramsListActivity_ViewBinding(ProgramsListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_title, "field 'mTitleBar'", CustomTitleBar.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, AppResources.IdRes.recycler, "field 'mResultRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, AppResources.IdRes.srl_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProgramsListActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mResultRv = null;
    target.mRefresh = null;
  }
}
