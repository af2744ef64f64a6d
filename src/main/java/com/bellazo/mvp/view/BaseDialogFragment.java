/*
 * DialogFragment base that links a presenter and a view through MvpDelegate. The pair is built in
 * the constructor, attached with the model bound in onCreate, detached in onDestroyView and
 * attached again in onActivityCreated when detached.
 */
package com.bellazo.mvp.view;

import android.app.DialogFragment;
import android.os.Bundle;

import com.bellazo.mvp.presenter.PresenterMarker;

public abstract class BaseDialogFragment<P extends PresenterMarker, U extends ViewMarker> extends DialogFragment implements MvpHost<P, U> {

    private P presenter;

    protected ViewLifecycle<U> mvpDelegate;

    protected BaseDialogFragment() {
        // Called from the constructor, so a subclass's own field initializers have not run yet
        // inside these factories.
        presenter = createPresenter();
        mvpDelegate = new MvpDelegate<>(presenter, createView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpDelegate.onViewCreate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mvpDelegate.onViewActivated();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mvpDelegate.onViewDestroy();
    }
}
