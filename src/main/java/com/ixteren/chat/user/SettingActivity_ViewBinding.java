/*
 * Binds SettingActivity's five view fields by id and clears them in unbind. The title bar and the
 * two switches are checked against their types, while the logout and switch rows only need to
 * exist, as plain Views. unbind throws if it is called a second time.
 */
package com.ixteren.chat.user;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", IMTitleBar.class);
        target.switch_sound = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'switch_sound'", SwitchCompat.class);
        target.switch_vibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switch_vibration'", SwitchCompat.class);
        target.logoutV = Utils.findRequiredView(source, R.id.login_out, "field 'logoutV'");
        target.switchV = Utils.findRequiredView(source, R.id.switch_wx, "field 'switchV'");
    }

    /**
     * No click listeners are set in this binding, because SettingActivity attaches its own in
     * initData; unbind therefore only clears the fields.
     */
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTitle = null;
        target.switch_sound = null;
        target.switch_vibration = null;
        target.logoutV = null;
        target.switchV = null;
    }
}
