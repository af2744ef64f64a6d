/*
 * Keeps the presenter's single view reference: attach replaces it, and detach first runs the
 * onDetach hook with the outgoing view, then clears it.
 */
package com.bellazo.mvp.presenter;

import com.bellazo.mvp.view.ViewMarker;

public abstract class ViewPresenter<U extends ViewMarker> implements ViewAttachable<U> {

    private U view;

    @Override
    public void attach(U view) {
        this.view = view;
    }

    @Override
    public void detach(U view) {
        onDetach(view);
        this.view = null;
    }

    // 子类可在解绑view前重写
    public void onDetach(U view) {
    }

    @Override
    public U getView() {
        return view;
    }
}
