/*
 * Binds three views of a ContactsRootFragment from its inflated layout by id and releases them on
 * unbind. The constructor needs a view holding all three ids, since the required lookups fail
 * otherwise; unbind works once, because it clears its target and throws on a second call.
 */
package com.bellazo.im.ui.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ContactsRootFragment_ViewBinding implements Unbinder {
    private ContactsRootFragment target;

    public ContactsRootFragment_ViewBinding(ContactsRootFragment target, View source) {
        this.target = target;

        target.mVpContactRoot = Utils.findRequiredViewAsType(source, IdRes.flyt_fragment_container, "field 'mVpContactRoot'", FrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, IdRes.view_title_fragment_contacts_root, "field 'mTitleBar'", IMTitleBar.class);
        // fakeBar stays a plain View, so no type is checked for it.
        target.fakeBar = Utils.findRequiredView(source, IdRes.fake_bar, "field 'fakeBar'");
    }

    @Override
    public void unbind() {
        ContactsRootFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpContactRoot = null;
        target.mTitleBar = null;
        target.fakeBar = null;
    }
}
