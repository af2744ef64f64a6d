/*
 * Binds ContactFiltrateActivity's title bar, both date texts and the list from a source view, and
 * routes clicks on the two date texts to onStartDateClick and onEndDateClick.
 * Utils.findRequiredView* throws when an id is missing, so the layout must contain all four.
 * DebouncingOnClickListener collapses rapid repeat clicks. unbind is valid once: it nulls the
 * activity's fields and detaches both listeners.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources.IdRes;

public class ContactFiltrateActivity_ViewBinding implements Unbinder {
	private ContactFiltrateActivity target;
	/**
	 * Kept only so unbind can detach the click listeners it set.
	 */
	private View startDateView;
	private View endDateView;

	public ContactFiltrateActivity_ViewBinding(final ContactFiltrateActivity target, View source) {
		this.target = target;

		View view;
		target.mViewTitle = Utils.findRequiredViewAsType(source, IdRes.view_title, "field 'mViewTitle'", CustomTitleBar.class);
		view = Utils.findRequiredView(source, IdRes.txt_start_date, "field 'mTxtStartDate' " +
				"and method 'onStartDateClick'");
		// One lookup serves both the field and the click wiring, which is why the description
		// string names both.
		target.mTxtStartDate = Utils.castView(view, IdRes.txt_start_date, "field 'mTxtStartDate'", TextView.class);
		startDateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onStartDateClick();
			}
		});
		view = Utils.findRequiredView(source, IdRes.txt_end_date, "field 'mTxtEndDate' and method 'onEndDateClick'");
		target.mTxtEndDate = Utils.castView(view, IdRes.txt_end_date, "field 'mTxtEndDate'", TextView
				.class);
		endDateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onEndDateClick(p0);
			}
		});
		target.mRecyclerFiltrate = Utils.findRequiredViewAsType(source, IdRes.recycler_filtrate, "field " +
				"'mRecyclerFiltrate'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		ContactFiltrateActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared first, so any later unbind call reaches the exception above.
		this.target = null;

		target.mViewTitle = null;
		target.mTxtStartDate = null;
		target.mTxtEndDate = null;
		target.mRecyclerFiltrate = null;

		// Detaches listeners so the views no longer call into the activity.
		startDateView.setOnClickListener(null);
		startDateView = null;
		endDateView.setOnClickListener(null);
		endDateView = null;
	}
}
