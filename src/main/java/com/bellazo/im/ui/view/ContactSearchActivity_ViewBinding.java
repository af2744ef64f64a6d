/*
 * Binds ContactSearchActivity's list, search field, result area and empty tip from a source view.
 * It also routes the delete icon and cancel text clicks to onDelClicked and onCancelClick. Missing
 * ids make Utils.findRequiredView* throw. unbind works once: it nulls the four fields and detaches
 * both listeners.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources.IdRes;

public class ContactSearchActivity_ViewBinding implements Unbinder {
	private ContactSearchActivity target;
	/**
	 * These two views have no field on the activity, so they are held here only so unbind can
	 * detach their listeners.
	 */
	private View delView;
	private View cancelView;

	public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
		this.target = target;

		View view;
		target.mRecyclerContact = Utils.findRequiredViewAsType(source, IdRes.recycler_contact, "field 'mRecyclerContact'", RecyclerView.class);
		target.mEditSearch = Utils.findRequiredViewAsType(source, IdRes.edit_search, "field 'mEditSearch'", EditText.class);
		target.mRlSearch = Utils.findRequiredViewAsType(source, IdRes.rl_search, "field 'mRlSearch'", RelativeLayout.class);
		target.mTxtEmptyTip = Utils.findRequiredViewAsType(source, IdRes.txt_empty_tip, "field 'mTxtEmptyTip'", TextView.class);
		// The description names only the method because no activity field holds this view.
		view = Utils.findRequiredView(source, IdRes.img_del, "method 'onDelClicked'");
		delView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed through, matching onDelClicked's parameter.
				target.onDelClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, IdRes.txt_cancel, "method 'onCancelClick'");
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCancelClick();
			}
		});
	}

	@Override
	public void unbind() {
		ContactSearchActivity target = this.target;
		// Calling unbind twice throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so a repeated call fails at the check above.
		this.target = null;

		target.mRecyclerContact = null;
		target.mEditSearch = null;
		target.mRlSearch = null;
		target.mTxtEmptyTip = null;

		// Detaches listeners so the views stop calling into the activity.
		delView.setOnClickListener(null);
		delView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
	}
}
