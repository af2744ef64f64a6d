/*
 * Binds the title bar into VideoSelectActivity by id and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.bellazo.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class VideoSelectActivity_ViewBinding implements Unbinder {
  private VideoSelectActivity target;

  public VideoSelectActivity_ViewBinding(VideoSelectActivity target, View source) {
    this.target = target;

    target.mViewTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.view_title, "field 'mViewTitle'", IMTitleBar.class);
  }

  @Override
  public void unbind() {
    VideoSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes the check above fail on repeat calls.
    this.target = null;

    target.mViewTitle = null;
  }
}
