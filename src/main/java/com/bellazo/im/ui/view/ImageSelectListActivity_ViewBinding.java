/*
 * Connects ImageSelectListActivity's title-bar field to its view in the inflated layout when
 * ButterKnife.bind(this) runs in onCreate. The lookup throws if the id is missing or is not an
 * IMTitleBar, and unbind clears the field and throws on a second call.
 */
package com.bellazo.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ImageSelectListActivity_ViewBinding implements Unbinder {
  private ImageSelectListActivity target;

  public ImageSelectListActivity_ViewBinding(ImageSelectListActivity target, View source) {
    this.target = target;

    target.mViewTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.view_title, "field 'mViewTitle'", IMTitleBar.class);
  }

  @Override
  public void unbind() {
    ImageSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTitle = null;
  }
}
