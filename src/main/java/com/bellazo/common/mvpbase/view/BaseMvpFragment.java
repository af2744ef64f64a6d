/*
 * Base fragment that builds its model and presenter once, from the positions of its generic type
 * arguments, and ties the presenter's lifecycle to the fragment's. In onCreateView the model is
 * made before the presenter, and the presenter is attached to this fragment and that model. Only
 * after the super view is created does the presenter get onCreated, and onDestroy forwards
 * onDestroyed. Subclasses reach the typed presenter through getPresenter.
 */
package com.bellazo.common.mvpbase.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.mvpbase.presenter.BasePresenter;
import com.bellazo.common.mvpbase.util.TypeUtils;

/**
 * @desc Fragment基类，创建和销毁Presenter
 */
public abstract class BaseMvpFragment<P extends BasePresenter, M extends BaseModel> extends Fragment {
    private BasePresenter presenter;
    private BaseModel model;
    private static int requestCode = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null checks keep the same model and presenter when onCreateView runs again on the
        // same fragment instance, so presenter state outlives a rebuilt view.
        if (model == null) {
            model = createModel();
        }
        if (presenter == null) {
            presenter = createPresenter();
        }

        // attach runs before onCreated so the presenter already holds view and model when its
        // creation hook fires; a null presenter skips both steps.
        if (presenter != null) {
            presenter.attach(this, model);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (presenter != null) {
            presenter.onCreated();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
