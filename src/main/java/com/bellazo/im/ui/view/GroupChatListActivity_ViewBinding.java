/*
 * Looks up the group chat list screen's title bar, RecyclerView and SwipeRefreshLayout by id under
 * the source view and assigns them to the activity's fields; unbind nulls the same three fields.
 */
package com.bellazo.im.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.IMTitleBar;

public class GroupChatListActivity_ViewBinding implements Unbinder {
    private GroupChatListActivity target;

    public GroupChatListActivity_ViewBinding(GroupChatListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_title, "field 'mTitleBar'", IMTitleBar.class);
        target.mResultRv = Utils.findRequiredViewAsType(source, AppResources.IdRes.recycler, "field 'mResultRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, AppResources.IdRes.srl_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GroupChatListActivity target = this.target;
        // Throws on a second call because target is cleared first; the local copy lets the fields
        // still be nulled after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mResultRv = null;
        target.mRefresh = null;
    }
}
