/*
 * Wires LocationSearchActivity to its layout: four views are looked up by id and stored in its
 * fields. A TextWatcher on the search box forwards every after-text-changed event to the
 * activity's afterTextChanged. unbind may run once; it nulls the fields and removes that same
 * watcher from the search box.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class LocationSearchActivity_ViewBinding implements Unbinder {
    private LocationSearchActivity target;

    /**
     * The view and the watcher are both kept so unbind can remove exactly the watcher instance
     * that was added.
     */
    private View searchEditView;
    private TextWatcher searchTextWatcher;

    public LocationSearchActivity_ViewBinding(final LocationSearchActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the watcher, so the failure description names both.
        view = Utils.findRequiredView(source, AppResources.IdRes.edit_search, "field 'mSearchEdt' and method 'afterTextChanged'");
        // castView throws with the quoted description if the found view is not an EditText.
        target.mSearchEdt = Utils.castView(view, AppResources.IdRes.edit_search, "field 'mSearchEdt'", EditText.class);
        searchEditView = view;
        // Only afterTextChanged forwards to the activity; the other two callbacks are empty.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        target.mSearchCancelTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_cancel, "field 'mSearchCancelTv'", TextView.class);
        target.mSearchClearIv = Utils.findRequiredViewAsType(source, AppResources.IdRes.img_del, "field 'mSearchClearIv'", ImageView.class);
        target.mResultRv = Utils.findRequiredViewAsType(source, AppResources.IdRes.rv_asl_search_result, "field 'mResultRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LocationSearchActivity target = this.target;
        // target is cleared first, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEdt = null;
        target.mSearchCancelTv = null;
        target.mSearchClearIv = null;
        target.mResultRv = null;

        ((TextView) searchEditView).removeTextChangedListener(searchTextWatcher);
        // Cleared only after the watcher has been detached, because the removal needs this
        // reference.
        searchTextWatcher = null;
        searchEditView = null;
    }
}
