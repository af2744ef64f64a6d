/*
 * Binds the list of a HuaShuPanelFragment by id as a RecyclerView and clears it on unbind, which
 * throws once bindings are cleared.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources.IdRes;

public class HuaShuPanelFragment_ViewBinding implements Unbinder {
	private HuaShuPanelFragment target;

	public HuaShuPanelFragment_ViewBinding(HuaShuPanelFragment target, View source) {
		this.target = target;

		// Fails if the layout lacks this id or the view is no RecyclerView.
		target.mHuaShuRv = Utils.findRequiredViewAsType(source, IdRes.rv_fhsp_huashu, "field 'mHuaShuRv'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		HuaShuPanelFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mHuaShuRv = null;
	}
}
