/*
 * A ButterKnife binding that fills the activity's title bar field from the layout and clears it
 * again on unbind.
 */
package com.ixteren.chat.moments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ImagePreviewListActivity_ViewBinding implements Unbinder {
  private ImagePreviewListActivity target;

  public ImagePreviewListActivity_ViewBinding(ImagePreviewListActivity target, View source) {
    this.target = target;

    // Throws if view_title is missing from the layout or is not an IMTitleBar.
    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", IMTitleBar.class);
  }

  @Override
  public void unbind() {
    ImagePreviewListActivity target = this.target;
    // Because target is nulled on the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTitle = null;
  }
}
