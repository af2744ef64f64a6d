/*
 * Binds ModPhoneActivity's title bar and phone editor by id, throwing if either view is missing or
 * of another type, and clears both fields on unbind.
 */
package com.ixteren.chat.clientinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class ModPhoneActivity_ViewBinding implements Unbinder {
  private ModPhoneActivity target;

  public ModPhoneActivity_ViewBinding(ModPhoneActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    ModPhoneActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.editPhone = null;
  }
}
