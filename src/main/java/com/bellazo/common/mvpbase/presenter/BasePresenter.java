package com.bellazo.common.mvpbase.presenter;

/**
 * @param <M> model类型
 * @param <V> 具体activity或者fragment
 */
public abstract class BasePresenter<M, V> {
    protected M model;
    protected V view;

    /**
     * 绑定view 和 model
     */
    public void attach(V v, M m) {
        this.view = v;
        this.model = m;
    }

    /**
     * presenter生命周期，presenter创建时的回调
     */
    public void onCreated() {

    }

    /**
     * presenter生命周期，presenter销毁时的回调
     */
    public void onDestroyed() {

    }

    /**
     * 获取view实例
     */
    protected V getView() {
        return view;
    }
}
