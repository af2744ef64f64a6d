/*
 * Connects IMAddFriendActivity's annotated view fields and its delete-button handler to views in
 * the inflated layout. ButterKnife.bind(this) in the activity's onCreate constructs this class
 * with the content view. unbind reverses every assignment and can run only once.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class IMAddFriendActivity_ViewBinding implements Unbinder {
  private IMAddFriendActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view2131689681;

  public IMAddFriendActivity_ViewBinding(final IMAddFriendActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and names the quoted field in the message.
    target.mRecyclerContact = Utils.findRequiredViewAsType(source, AppResources.IdRes.recycler_contact, "field 'mRecyclerContact'", RecyclerView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_search, "field 'mEditSearch'", EditText.class);
    target.txtFriendTip = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_friend_tip, "field 'txtFriendTip'", TextView.class);
    target.mMustomTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_add_friend, "field 'mMustomTitleBar'", IMTitleBar.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.img_del, "method 'onDelClicked'");
    view2131689681 = view;
    // The debouncing listener ignores a second click posted before the first has been handled, so
    // a quick double tap clears the search field once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IMAddFriendActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerContact = null;
    target.mEditSearch = null;
    target.txtFriendTip = null;
    target.mMustomTitleBar = null;

    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
