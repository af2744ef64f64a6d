/*
 * Binds the five views of CircleOfFriendsPersonalActivity by id from a source view, each one
 * required to exist with the stated type, and clears them again on unbind.
 */
package com.bellazo.im.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.ui.widget.CommentInputView;
import com.bellazo.im.ui.widget.IMTitleBar;

public class CircleOfFriendsPersonalActivity_ViewBinding implements Unbinder {
    private CircleOfFriendsPersonalActivity target;

    public CircleOfFriendsPersonalActivity_ViewBinding(CircleOfFriendsPersonalActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, IdRes.ctb_fcof_title, "field 'mTitleBar'", IMTitleBar.class);
        target.mCircleRv = Utils.findRequiredViewAsType(source, IdRes.rv_fcof_circle, "field 'mCircleRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, IdRes.wrl_fcof_refresh, "field 'mRefreshLayout'",
                SwipeRefreshLayout.class);
        target.mChatInputView = Utils.findRequiredViewAsType(source, IdRes.civ_cof_comment, "field 'mChatInputView'",
                CommentInputView.class);
        target.bodyLayout = Utils.findRequiredViewAsType(source, IdRes.bodyLayout, "field 'bodyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CircleOfFriendsPersonalActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently
        // clearing again. Dropping the field references keeps the activity from holding its views
        // after teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mCircleRv = null;
        target.mRefreshLayout = null;
        target.mChatInputView = null;
        target.bodyLayout = null;
    }
}
