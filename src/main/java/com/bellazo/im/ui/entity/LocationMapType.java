package com.bellazo.im.ui.entity;

import com.a.a.a.a.b.a_2;

/**
 * Fields here are implicitly public static final; implementers see them unqualified.
 */
public interface LocationMapType extends a_2 {

    /**
     * 当前页面类型为：定位
     */
    int TYPE_HEAD = 0;
    /**
     * 当前页面类型为：查询
     */
    int TYPE_RESULT = 1;

}
