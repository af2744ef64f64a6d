package com.bellazo.mvp.model;

/**
 * Model标记接口，属于Presenter，主要存放数据
 */
public interface ModelMarker {
}
