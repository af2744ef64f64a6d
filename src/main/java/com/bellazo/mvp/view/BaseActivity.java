/*
 * Activity base that wires a presenter and a view through MvpDelegate. onCreate builds both from
 * the MvpHost factories, attaches the view and binds the model; onDestroy detaches the view.
 */
package com.bellazo.mvp.view;

import android.app.Activity;
import android.os.Bundle;

import com.bellazo.mvp.presenter.PresenterMarker;

public abstract class BaseActivity<P extends PresenterMarker, U extends ViewMarker> extends Activity implements MvpHost<P, U> {

    private P presenter;

    protected ViewLifecycle<U> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factories run after super.onCreate, so subclasses can already use the created
        // activity inside them.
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
