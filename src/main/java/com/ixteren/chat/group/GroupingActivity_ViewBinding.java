/*
 * Connects GroupingActivity's two view fields to the views with ids view_title and recy_grouping
 * inside the given source view, and fails at once if either is missing or has the wrong type.
 * unbind clears both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.ixteren.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class GroupingActivity_ViewBinding implements Unbinder {
    private GroupingActivity target;

    public GroupingActivity_ViewBinding(GroupingActivity target, View source) {
        this.target = target;

        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_grouping, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTitle = null;
        target.mRecyclerView = null;
    }
}
