/*
 * Defines row item types 0 and 1 for a multi-type list adapter to switch on.
 */
package com.bellazo.im.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface LocationMapType extends MultiItemEntity {

    /**
     * 当前页面类型为：定位
     */
    int TYPE_HEAD = 0;
    /**
     * 当前页面类型为：查询
     */
    int TYPE_RESULT = 1;

}
