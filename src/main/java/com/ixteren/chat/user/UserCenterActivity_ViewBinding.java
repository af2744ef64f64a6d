/*
 * Binds UserCenterActivity's fields and routes five clickable views to its onViewClicked, passing
 * the clicked view so the activity can switch on its id. The photo is both a field and a click
 * target. The card, account-safety, feedback and settings rows are only click targets, so they are
 * held here and not in the activity. unbind nulls the fields, detaches every listener and throws
 * if it is run twice.
 */
package com.ixteren.chat.user;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.ixteren.chat.view.CircleImageView;
import com.bellazo.im.ui.widget.IMTitleBar;

public class UserCenterActivity_ViewBinding implements Unbinder {
    private UserCenterActivity target;

    /**
     * References kept only so that unbind can remove the listeners; the activity has no fields for
     * the four rows.
     */
    private View imgPhotoView;
    private View txtCardView;
    private View txtAccountSafeView;
    private View txtFeedbackView;
    private View txtSetView;

    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        // Found once and used for both the imgPhoto field and its click listener.
        view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onViewClicked'");
        target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", CircleImageView.class);
        imgPhotoView = view;
        // Debouncing listeners drop a click that follows too closely on an earlier one, which
        // keeps a double tap from starting a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.txtCompany = Utils.findRequiredViewAsType(source, R.id.txt_company, "field 'txtCompany'", TextView.class);
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", IMTitleBar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_my_content, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.txt_card, "method 'onViewClicked'");
        txtCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_account_safe, "method 'onViewClicked'");
        txtAccountSafeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_feedback, "method 'onViewClicked'");
        txtFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
        txtSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UserCenterActivity target = this.target;
        // A second call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPhoto = null;
        target.txtName = null;
        target.txtStatus = null;
        target.txtCompany = null;
        target.mViewTitle = null;
        target.mScrollView = null;

        // Detaching the listeners removes their references to the activity, along with the cleared
        // fields.
        imgPhotoView.setOnClickListener(null);
        imgPhotoView = null;
        txtCardView.setOnClickListener(null);
        txtCardView = null;
        txtAccountSafeView.setOnClickListener(null);
        txtAccountSafeView = null;
        txtFeedbackView.setOnClickListener(null);
        txtFeedbackView = null;
        txtSetView.setOnClickListener(null);
        txtSetView = null;
    }
}
