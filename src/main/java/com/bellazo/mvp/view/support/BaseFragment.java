/*
 * Base support fragment that builds its presenter and an MvpDelegate when the object is
 * constructed. It then forwards the create, activity-created and view-destroyed callbacks to that
 * delegate.
 */
package com.bellazo.mvp.view.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.MvpDelegate;
import com.bellazo.mvp.view.MvpHost;
import com.bellazo.mvp.view.ViewLifecycle;
import com.bellazo.mvp.view.ViewMarker;

public abstract class BaseFragment<P extends PresenterMarker,U extends ViewMarker>
        extends Fragment
        implements MvpHost<P,U> {

    private P presenter;

    protected ViewLifecycle<U> viewDelegate;

    /**
     * createPresenter and createView run here, before any lifecycle callback. A fragment instance
     * the framework re-creates therefore gets a fresh presenter.
     */
    protected BaseFragment() {
        presenter = createPresenter();
        viewDelegate = new MvpDelegate<>(presenter,createView());
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.onViewCreate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only fragments signal onViewActivated, once the host activity's onCreate has finished.
        viewDelegate.onViewActivated();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to onDestroyView rather than onDestroy, so the delegate hears of destruction
        // whenever the fragment's view goes away.
        viewDelegate.onViewDestroy();
    }
}
