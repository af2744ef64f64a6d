/*
 * Binds the title bar, message list and refresh layout of SnsMsgUIActivity to its layout by id;
 * unbind clears those three fields and may run only once.
 */
package com.bellazo.im.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class SnsMsgUIActivity_ViewBinding implements
        Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind throw.
     */
    private SnsMsgUIActivity target;


    public SnsMsgUIActivity_ViewBinding(SnsMsgUIActivity target, View source) {
        this.target = target;

        // Each lookup fails with the field name in its message if the id is missing or the view
        // has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source,AppResources.IdRes.ctb_title,"field 'mTitleBar'",IMTitleBar.class);
        target.mResultRv = Utils.findRequiredViewAsType(source,AppResources.IdRes.recycler,"field 'mResultRv'",RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source,AppResources.IdRes.srl_refresh,"field 'mRefresh'",SwipeRefreshLayout.class);

    }

    @Override
    public void unbind() {
        SnsMsgUIActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mResultRv = null;
        target.mRefresh  = null;
    }
}
