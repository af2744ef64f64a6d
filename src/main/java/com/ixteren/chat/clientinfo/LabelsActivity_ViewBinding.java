/*
 * Binds LabelsActivity's title bar and tag layout by id and clears both fields on unbind; calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixteren.chat.clientinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.ui.widget.flowlayout.TagFlowLayout;

public class LabelsActivity_ViewBinding implements Unbinder {
  private LabelsActivity target;

  public LabelsActivity_ViewBinding(LabelsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, so both views are required.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.tag_label, "field 'mTags'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    LabelsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.mTags = null;
  }
}
