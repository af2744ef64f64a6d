/*
 * Base activity that creates its model and presenter from its generic type arguments and drives
 * the presenter lifecycle: attach and onCreated happen in onCreate, and onDestroyed runs after
 * super.onDestroy. getPresenter exposes the typed presenter to subclasses.
 */
package com.bellazo.common.mvpbase.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.mvpbase.presenter.BasePresenter;
import com.bellazo.common.mvpbase.util.TypeUtils;

/**
 * @desc Activity基类，控制Model、Presenter 的创建和销毁.
 */
public abstract class MvpBaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity {
    private BasePresenter presenter;
    private BaseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (model == null) {
            model = createModel();
        }
        if (presenter == null) {
            presenter = createPresenter();
        }

        // Attach runs before super.onCreate, so the presenter already has view and model if code
        // reached from super.onCreate uses it. onCreated fires only after the activity's own
        // creation.
        if (presenter != null) {
            presenter.attach(this, model);
        }
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroyed();
        }
    }

    // 按泛型参数的位置创建实例：0 为 Presenter，1 为 Model
    private P createPresenter() {
        return (P) TypeUtils.newInstance(this, 0);
    }

    private M createModel() {
        return (M) TypeUtils.newInstance(this, 1);
    }

    protected P getPresenter() {
        if (presenter == null) {
            return null;
        }
        return (P) presenter;
    }
}
