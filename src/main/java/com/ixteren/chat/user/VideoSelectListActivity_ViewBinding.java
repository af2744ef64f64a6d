/*
 * ButterKnife binding for the title bar: the constructor finds the required view by id and casts
 * it to IMTitleBar into mViewTitle, and unbind clears it.
 */
package com.ixteren.chat.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class VideoSelectListActivity_ViewBinding implements Unbinder {
  private VideoSelectListActivity target;

  public VideoSelectListActivity_ViewBinding(VideoSelectListActivity target, View source) {
    this.target = target;

    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", IMTitleBar.class);
  }

  @Override
  public void unbind() {
    VideoSelectListActivity target = this.target;
    // A second unbind throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTitle = null;
  }
}
