/*
 * Binds the date-ordered contact fragment's RecyclerView and month sidebar by id and sends clicks
 * on the side search icon to onViewClicked. The icon view is kept in a field so that unbind can
 * remove its listener. The listener is a DebouncingOnClickListener, which drops clicks that follow
 * each other too quickly. Missing ids or wrong view types make the lookups fail.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.SideBarForMonth;

public class ChatContactOrderByDateFragment_ViewBinding implements Unbinder {
  private ChatContactOrderByDateFragment target;

  private View sideSearchView;

  public ChatContactOrderByDateFragment_ViewBinding(final ChatContactOrderByDateFragment target, View source) {
    this.target = target;

    target.mRvContacts = Utils.findRequiredViewAsType(source,AppResources.IdRes.rv_fragment_contacts_order_date, "field 'mRvContacts'", RecyclerView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, AppResources.IdRes.sb_contact_order_by_date_sidebar, "field 'mSidebar'", SideBarForMonth.class);
    // The description string names the target method in the error raised when the id is missing
    // from the layout.
    sideSearchView = Utils.findRequiredView(source, AppResources.IdRes.iv_item_contact_order_date_side_search, "method 'onViewClicked'");
    sideSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatContactOrderByDateFragment target = this.target;
    // A second unbind throws; the first drops the target and removes the icon's click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContacts = null;
    target.mSidebar = null;

    sideSearchView.setOnClickListener(null);
    sideSearchView = null;
  }
}
