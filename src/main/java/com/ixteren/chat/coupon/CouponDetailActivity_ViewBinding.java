/*
 * Assigns the coupon screen's title bar and list RecyclerView from the given root view. unbind
 * nulls both fields so the activity no longer holds the views, and calling it twice throws
 * IllegalStateException.
 */
package com.ixteren.chat.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
    this.target = target;

    // A missing or mistyped view throws, with the field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mTitleBar'", CustomTitleBar.class);
    target.mRvCouponTypeList = Utils.findRequiredViewAsType(source, R.id.rv_coupon_list, "field 'mRvCouponTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CouponDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRvCouponTypeList = null;
  }
}
