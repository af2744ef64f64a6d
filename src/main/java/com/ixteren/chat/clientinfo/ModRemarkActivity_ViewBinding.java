/*
 * Looks up the title bar and the remark field in the given root view and assigns them to the
 * activity. unbind clears both, and a second call throws IllegalStateException.
 */
package com.ixteren.chat.clientinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class ModRemarkActivity_ViewBinding implements Unbinder {
  private ModRemarkActivity target;

  public ModRemarkActivity_ViewBinding(ModRemarkActivity target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type, naming the field in the message.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    ModRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.editRemark = null;
  }
}
