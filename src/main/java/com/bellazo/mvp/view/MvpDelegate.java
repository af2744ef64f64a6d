/*
 * Links one presenter to one view across a host's lifecycle, finding the presenter's roles by
 * instanceof. A presenter that is ViewAttachable gets attach and detach calls, and one that is a
 * ModelHolder gets a model. onViewCreate attaches the view and then binds the model.
 * onViewActivated attaches again only when the presenter has no view, and onViewDestroy detaches
 * only the view the delegate holds. The delegate keeps the model it creates, so each later bind
 * hands the presenter the same instance.
 */
package com.bellazo.mvp.view;

import com.bellazo.mvp.model.ModelHolder;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.presenter.ViewAttachable;

public class MvpDelegate<P extends PresenterMarker, U extends ViewMarker, M extends ModelMarker> implements
        ViewLifecycle<U> {

    private P presenter;

    private U view;

    private M model;

    public MvpDelegate(P presenter, U view) {
        super();
        this.presenter = presenter;
        this.view = view;
    }

    public void attachView(U view) {
        if (view != null) {
            this.view = view;
            if (getViewAttachable() != null) {
                getViewAttachable().attach(view);
            }
        }
    }

    public void attachCurrentView() {
        attachView(view);
    }

    public void detachView(U view) {
        // Only the exact instance stored here is detached, so passing another view does nothing.
        if (view != null && view == this.view && getViewAttachable() != null) {
            getViewAttachable().detach(view);
        }
    }

    @Override
    public void onViewDestroy() {
        detachView(view);
    }

    public ViewAttachable<U> getViewAttachable() {
        if (presenter instanceof ViewAttachable) {
            return (ViewAttachable<U>) presenter;
        }
        return null;
    }

    public ModelHolder<M> getModelHolder() {
        if (presenter instanceof ModelHolder) {
            return (ModelHolder<M>) presenter;
        }
        return null;
    }

    public boolean isViewDetached() {
        // A presenter that is not ViewAttachable counts as detached, yet attachView then only
        // records the view.
        return getViewAttachable() == null || getViewAttachable().getView() == null;
    }

    public void attachIfDetached(U view) {
        if (isViewDetached()) {
            attachView(view);
        }
    }

    @Override
    public void onViewActivated() {
        attachIfDetached(view);
    }

    public void bindModel() {
        ModelHolder<M> holder = getModelHolder();
        if (holder != null) {
            // Created on the first bind only; later binds reuse the same model instance.
            if (this.model == null) {
                this.model = holder.createModel();
            }
            holder.setModel(this.model);
        }
    }

    @Override
    public void onViewCreate() {
        attachCurrentView();
        bindModel();
    }
}
