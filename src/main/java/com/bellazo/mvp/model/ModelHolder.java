/*
 * Supplies and stores a presenter's model; MvpDelegate calls createModel once, then setModel.
 */
package com.bellazo.mvp.model;

/**
 * model持有者，保管model的创建和持有
 */
public interface ModelHolder<M extends ModelMarker> {

    M createModel();

    void setModel(M m);
}
