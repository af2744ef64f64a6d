/*
 * Binds HuaShuSearchActivity's five view fields and wires the delete icon and cancel views to
 * onDelClicked and onCancelClick, keeping those two views so unbind can detach their listeners.
 * Every lookup happens in the constructor, so a missing id fails there. unbind clears target first
 * and throws on any later call.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class HuaShuSearchActivity_ViewBinding implements Unbinder {
    private HuaShuSearchActivity target;

    /**
     * Held only so unbind can remove the click listener it was given.
     */
    private View delView;
    private View cancelView;

    public HuaShuSearchActivity_ViewBinding(final HuaShuSearchActivity target, View source) {
        this.target = target;

        target.mRecyclerContact = Utils.findRequiredViewAsType(source, AppResources.IdRes.recycler_contact, "field 'mRecyclerContact'", RecyclerView.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_search, "field 'mEditSearch'", EditText.class);
        target.mRlSearch = Utils.findRequiredViewAsType(source, AppResources.IdRes.rl_search, "field 'mRlSearch'", LinearLayout.class);
        target.mTxtEmptyTip = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'mTxtEmptyTip'", TextView.class);
        target.mTxtContact = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_contact, "field 'mTxtContact'", TextView.class);
        delView = Utils.findRequiredView(source, AppResources.IdRes.img_del, "method 'onDelClicked'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap calls onDelClicked once.
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the final constructor parameter, so it does not rely on
                // the field that unbind clears.
                target.onDelClicked(clickedView);
            }
        });
        cancelView = Utils.findRequiredView(source, AppResources.IdRes.txt_cancel, "method 'onCancelClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        HuaShuSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerContact = null;
        target.mEditSearch = null;
        target.mRlSearch = null;
        target.mTxtEmptyTip = null;
        target.mTxtContact = null;

        // Listeners are removed before the views are dropped, so the views no longer reach the
        // activity through them.
        delView.setOnClickListener(null);
        delView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
