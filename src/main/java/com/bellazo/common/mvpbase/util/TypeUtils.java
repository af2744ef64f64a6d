package com.bellazo.common.mvpbase.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {

    /**
     * Creates the index-th type argument of obj's generic superclass with its no-arg constructor,
     * e.g. index 0 of FooActivity extends MvpBaseActivity<FooPresenter, FooModel> gives a new
     * FooPresenter. Returns null when that is not possible.
     */
    public static Object newInstance(Object obj, int index) {
        try {
            Type superType = obj.getClass().getGenericSuperclass();
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[index];
            return ((Class<?>) argument).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
