/*
 * Connects FeedbackActivity's bound fields and commit handler to views in the inflated layout, and
 * clears them again on unbind.
 */
package com.ixteren.chat.user.other;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
	private FeedbackActivity target;

	private View commitView;

	/**
	 * Each lookup fails at once if the id is missing or the view has the wrong type. Commit clicks
	 * pass through a debouncing listener, so rapid repeats are filtered out before they reach
	 * onViewClicked.
	 */
	public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
		this.target = target;

		View view;
		target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
		target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
		target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
		commitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		FeedbackActivity target = this.target;
		// unbind may run only once. The target is cleared first, so a second call throws instead
		// of acting on cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewTitle = null;
		target.editFeedback = null;
		target.btnCommit = null;

		// The listener is removed through the kept view reference, because target.btnCommit has
		// already been set to null.
		commitView.setOnClickListener(null);
		commitView = null;
	}
}
