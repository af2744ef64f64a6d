/*
 * Connects the views and click handlers of ShareChooseContentActivity to its layout with
 * ButterKnife. The constructor looks up each required view and assigns it to the activity's
 * fields, and unbind reverses that. The two clickable views are kept here so their listeners can
 * be removed later, and unbind may run only once.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class ShareChooseContentActivity_ViewBinding implements
        Unbinder {
    /**
     * Set to null by unbind; a null target is how a second unbind is detected.
     */
    private ShareChooseContentActivity target;

    private View shareSendView;
    private View shareBackView;

    public ShareChooseContentActivity_ViewBinding(ShareChooseContentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, AppResources.IdRes.btn_share_send, "field 'btnShare' and method 'onChooseClick'");
        target.btnShare = Utils.castView(view, AppResources.IdRes.btn_share_send, "field 'btnShare'", Button.class);
        shareSendView = view;
        // The DebouncingOnClickListener filters rapid repeat taps, so a double tap does not call
        // onChooseClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseClick(v);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_search_contact, "field 'mEditText'", EditText.class);
        target.mRecyLocal = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_local_contact, "field 'mRecyLocal'", RecyclerView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'mEmptyText'", TextView.class);
        target.mRecyHead = Utils.findRequiredViewAsType(source, AppResources.IdRes.rcy_choose_horizontal, "field 'mRecyHead'", RecyclerView.class);
        // The back view is bound only for its click; no activity field receives it.
        view = Utils.findRequiredView(source, AppResources.IdRes.tv_share_back, "method 'onShareBackClick'");
        shareBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShareChooseContentActivity target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.btnShare = null;
        target.mEditText = null;
        target.mRecyLocal = null;
        target.mEmptyText = null;
        target.mRecyHead = null;

        // Listeners are removed so the views stop holding this binding and, through it, the
        // activity.
        shareSendView.setOnClickListener(null);
        shareSendView = null;
        shareBackView.setOnClickListener(null);
        shareBackView = null;
    }
}
