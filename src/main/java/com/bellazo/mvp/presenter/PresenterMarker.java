package com.bellazo.mvp.presenter;

/**
 * Presenter标记接口
 */
public interface PresenterMarker {
}
