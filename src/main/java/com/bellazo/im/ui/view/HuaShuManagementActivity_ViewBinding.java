/*
 * Binds the HuaShu management screen's title bar and SwipeRefreshLayout to the activity's fields,
 * failing at construction if either id is absent under the source view, and nulls them on unbind.
 */
package com.bellazo.im.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

/**
 * 话术管理界面视图绑定器
 */
public class HuaShuManagementActivity_ViewBinding implements Unbinder {
    private HuaShuManagementActivity target;

    public HuaShuManagementActivity_ViewBinding(HuaShuManagementActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_acc_header, "field 'mTitleBar'", IMTitleBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.speech_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HuaShuManagementActivity target = this.target;
        // Only the first unbind succeeds; later calls throw because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRefreshLayout = null;
    }
}
