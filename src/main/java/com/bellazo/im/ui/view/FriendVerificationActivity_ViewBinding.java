/*
 * Wires a FriendVerificationActivity's title bar and verification-info EditText to views found
 * under a source view, and clears both fields on unbind. The constructor does every lookup at
 * once, so a missing id fails at bind time rather than on first use.
 */
package com.bellazo.im.ui.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

/**
 * 好友验证信息-界面视图绑定器。
 */
public class FriendVerificationActivity_ViewBinding implements Unbinder {
    private FriendVerificationActivity target;

    public FriendVerificationActivity_ViewBinding(FriendVerificationActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredView(source, AppResources.IdRes.friend_verification_title_bar, "field 'mTitleBar'");
        target.mEtFriendVerificationInfo = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_friend_verification_info, "field 'mEtFriendVerificationInfo'", EditText.class);
    }

    @Override
    public void unbind() {
        FriendVerificationActivity target = this.target;
        // The field is cleared before the views are released, so a second unbind finds it null and
        // throws; each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mEtFriendVerificationInfo = null;
    }
}
