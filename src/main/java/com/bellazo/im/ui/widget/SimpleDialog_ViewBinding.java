/*
 * Looks up the dialog's content text and two buttons by id in the inflated view and assigns them
 * to its fields. unbind clears those fields and the target, and a second unbind throws.
 */
package com.bellazo.im.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class SimpleDialog_ViewBinding implements Unbinder {
  private SimpleDialog target;

  public SimpleDialog_ViewBinding(SimpleDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.mContentTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_ds_content, "field 'mContentTv'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_ds_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_ds_right, "field 'mRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
  }
}
