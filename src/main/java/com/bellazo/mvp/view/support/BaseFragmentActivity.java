/*
 * Base FragmentActivity with the same wiring as the AppCompat base. It creates the presenter and
 * an MvpDelegate in onCreate and passes onDestroy on to the delegate.
 */
package com.bellazo.mvp.view.support;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.MvpDelegate;
import com.bellazo.mvp.view.MvpHost;
import com.bellazo.mvp.view.ViewLifecycle;
import com.bellazo.mvp.view.ViewMarker;

public abstract class BaseFragmentActivity<P extends PresenterMarker,U extends ViewMarker>
        extends FragmentActivity
        implements MvpHost<P,U> {

    protected ViewLifecycle<U> viewDelegate;

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        viewDelegate = new MvpDelegate<>(presenter,createView());
        // viewDelegate stays null until this point, so it must not be used before onCreate.
        viewDelegate.onViewCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own onDestroy has completed.
        viewDelegate.onViewDestroy();
    }
}
