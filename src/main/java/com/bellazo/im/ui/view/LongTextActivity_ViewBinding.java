/*
 * Stores LongTextActivity's title bar and content view, looked up by id, into its fields and
 * clears them in unbind; no listeners are attached.
 */
package com.bellazo.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;

public class LongTextActivity_ViewBinding implements Unbinder {
  private LongTextActivity target;

  public LongTextActivity_ViewBinding(LongTextActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent or the view has the
    // wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_fcof_title, "field 'mTitleBar'", CustomTitleBar.class);
    target.tv_content = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_content, "field 'tv_content'", AutoLinkTextView.class);
  }

  @Override
  public void unbind() {
    LongTextActivity target = this.target;
    // target is cleared before the fields, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tv_content = null;
  }
}
