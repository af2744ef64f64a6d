/*
 * Connects AddMemberActivity's view fields and click handlers to a root view, and undoes this in
 * unbind. The constructor looks up each required view by id and assigns it to the activity's
 * field. It attaches debounced click listeners that call onChooseClick for the send button and
 * onShareBackClick for the back view. It keeps those two views so unbind can detach their
 * listeners after clearing the fields.
 */
package com.bellazo.im.ui.view.grouping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class AddMemberActivity_ViewBinding implements Unbinder {
    private AddMemberActivity target;

    /**
     * Kept only so unbind can clear their click listeners.
     */
    private View viewShareSend;
    private View viewShareBack;

    public AddMemberActivity_ViewBinding(final AddMemberActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing, the description string names the field and method in the error
        // that findRequiredView raises.
        view = Utils.findRequiredView(source, AppResources.IdRes.btn_share_send, "field 'btnShare' and method 'onChooseClick'");
        target.btnShare = Utils.castView(view, AppResources.IdRes.btn_share_send, "field 'btnShare'", Button.class);
        viewShareSend = view;
        // DebouncingOnClickListener drops a click that arrives while the previous one is still
        // being handled, so a double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseClick(v);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_search_contact, "field 'mEditText'", EditText.class);
        target.mRecyLocal = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_local_contact, "field 'mRecyLocal'", RecyclerView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'mEmptyText'", TextView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_share_title, "field 'mTitleText'", TextView.class);
        target.mRecyHead = Utils.findRequiredViewAsType(source, AppResources.IdRes.rcy_choose_horizontal, "field 'mRecyHead'", RecyclerView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes.tv_share_back, "method 'onShareBackClick'");
        viewShareBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled before the fields are cleared, so a second unbind call throws
        // IllegalStateException instead of clearing fields again.
        AddMemberActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnShare = null;
        target.mEditText = null;
        target.mRecyLocal = null;
        target.mEmptyText = null;
        target.mTitleText = null;
        target.mRecyHead = null;

        viewShareSend.setOnClickListener(null);
        viewShareSend = null;
        viewShareBack.setOnClickListener(null);
        viewShareBack = null;
    }
}
