/*
 * Activity base that builds its presenter and view in onCreate from the MvpHost factories,
 * attaches the view and binds the model through MvpDelegate, and detaches the view in onDestroy.
 */
package com.bellazo.mvp.view;

import android.app.Activity;
import android.os.Bundle;

import com.bellazo.mvp.presenter.PresenterMarker;

/**
 * @param <P> Presenter
 * @param <U> View
 */
public abstract class BaseModelActivity<P extends PresenterMarker, U extends ViewMarker> extends Activity implements MvpHost<P, U> {

    private P presenter;

    protected ViewLifecycle<U> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        mvpDelegate = new MvpDelegate<>(presenter, createView());
        mvpDelegate.onViewCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvpDelegate.onViewDestroy();
    }
}
