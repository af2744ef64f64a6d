/*
 * Factories a host implements to supply its view and presenter.
 */
package com.bellazo.mvp.view;

import com.bellazo.mvp.presenter.PresenterMarker;

public interface MvpHost<P extends PresenterMarker, U extends ViewMarker> {

    U createView();

    P createPresenter();
}
