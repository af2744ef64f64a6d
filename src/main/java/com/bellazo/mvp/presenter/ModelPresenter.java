/*
 * Presenter that holds both a view and a model: subclasses build the model in createModel, and
 * MvpDelegate passes it in through setModel.
 */
package com.bellazo.mvp.presenter;

import com.bellazo.mvp.model.ModelHolder;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.view.ViewMarker;

/**
 * 持有View和Model的Presenter
 */
public abstract class ModelPresenter<U extends ViewMarker, M extends ModelMarker> extends ViewPresenter<U> implements ModelHolder<M> {

    private M model;

    @Override
    public void setModel(M m) {
        this.model = m;
    }

    public M getModel() {
        return model;
    }

}
