/*
 * Base activity that builds a presenter and an MvpDelegate in onCreate and forwards destruction to
 * the delegate. Subclasses supply both objects through createPresenter and createView. These run
 * after the framework's own onCreate, in that order.
 */
package com.bellazo.mvp.view.support;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.MvpDelegate;
import com.bellazo.mvp.view.MvpHost;
import com.bellazo.mvp.view.ViewLifecycle;
import com.bellazo.mvp.view.ViewMarker;

public abstract class BaseAppCompatActivity<P extends PresenterMarker,U extends ViewMarker>
        extends AppCompatActivity
        implements MvpHost<P,U> {

    protected ViewLifecycle<U> viewDelegate;

    private P presenter;

    /**
     * Null until onCreate has run.
     */
    public P getPresenter() {
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first because the delegate takes the presenter in its constructor.
        presenter = createPresenter();
        viewDelegate = new MvpDelegate<>(presenter,createView());
        viewDelegate.onViewCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDelegate.onViewDestroy();
    }
}
