/*
 * Binds the pager, tab layout and loading bar of an ExpressionFragment from its root view by id,
 * casting each to its field type, and releases them on unbind.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources.IdRes;

public class ExpressionFragment_ViewBinding implements Unbinder {
    private ExpressionFragment target;

    public ExpressionFragment_ViewBinding(ExpressionFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, IdRes.vp_fl_content, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, IdRes.tl_fl_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mLoadingBar = Utils.findRequiredViewAsType(source, IdRes.pb_fl_send_loading, "field 'mLoadingBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ExpressionFragment target = this.target;
        // A second unbind throws, because the first clears target; each bind made in onCreateView
        // must be matched by exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mLoadingBar = null;
    }
}
