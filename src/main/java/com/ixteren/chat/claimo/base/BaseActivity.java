/*
 * Base activity that fixes the order of setup for subclasses: window flags, the framework's
 * onCreate, layout, view binding, then the initViews, initData and afterInit hooks. It hides the
 * soft keyboard on pause and closes the loading dialog and the managed dialogs on destroy.
 */
package com.ixteren.chat.claimo.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.mvpbase.presenter.BasePresenter;
import com.bellazo.common.mvpbase.view.MvpBaseActivity;
import com.bellazo.common.widget.DialogManager;
import com.bellazo.common.widget.LoadingDialog;

public abstract class BaseActivity<P extends BasePresenter,M extends BaseModel> extends MvpBaseActivity<P,M>{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Title and full-screen flags are applied before super.onCreate and setContentView, since
        // window features must be requested before content is set.
        if (useNoTitle()) {
            SystemUtil.setNoTitle(this);
        }
        if (useFullScreen()) {
            SystemUtil.setFullScreen(this);
        }
        super.onCreate(savedInstanceState);
        // createPresenter returns the layout resource id; 0 skips setContentView, but binding and
        // the init hooks still run.
        int layoutId = createPresenter();
        if(layoutId != 0){
            setContentView(layoutId);
        }
        // Binding follows setContentView so annotated fields find their views before initViews
        // uses them.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        afterInit();
    }


    protected abstract int createPresenter();

    protected boolean useFullScreen() {
        return false;
    }

    protected boolean useNoTitle() {
        return false;
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected void afterInit(){

    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SystemUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.dismiss();
        DialogManager.dismissAll(this);
        super.onDestroy();
    }
}
