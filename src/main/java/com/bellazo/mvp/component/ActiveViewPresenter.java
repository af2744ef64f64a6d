/*
 * Presenter with a model that can also tell whether its view is gone, meaning there is no view or
 * its Context is null.
 */
package com.bellazo.mvp.component;

import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.ModelPresenter;
import com.bellazo.mvp.util.ViewStateUtils;

/**
 * 可以检查View存活状态的Presenter
 */
public abstract class ActiveViewPresenter<U extends ContextView, M extends ModelMarker> extends ModelPresenter<U, M> {

    //底层IO回调回来时，fragment可能已被销毁，getContext()返回空
    protected boolean isViewGone() {
        return ViewStateUtils.isViewGone(getView());
    }
}
