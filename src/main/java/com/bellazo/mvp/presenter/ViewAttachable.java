/*
 * Contract for attaching, detaching and reading a presenter's current view.
 */
package com.bellazo.mvp.presenter;

import com.bellazo.mvp.view.ViewMarker;

/**
 * 绑定view的接口类
 */
public interface ViewAttachable<U extends ViewMarker> {

    void attach(U view);

    void detach(U view);

    U getView();
}
