/*
 * Searches HuaShu entries on the server for a keyword within a session and shows the result. It
 * can also append the locally stored HuaShu history to the view.
 */
package com.bellazo.im.ui.presenter;

import android.util.Log;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.manager.HuaShuDaoManager;
import com.bellazo.im.ui.contract.HuaShuContract;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.mvp.presenter.ViewPresenter;

import java.util.List;

import okhttp3.Call;

public class HuaShuSearchPresenter extends ViewPresenter<HuaShuContract.HuaShuView>
        implements HuaShuContract.HuaShuPresenter {
    @Override
    public void sendHuaShu(String keyChart,String sessionId) {
        // Logs only the keyword's length; a null keyChart throws here before any request is sent.
        Log.e("ContactSearchPresenter","keyChart:"+keyChart.length());
        ImApi.searchWords( sessionId, keyChart, new OkHttpCallback<List<HuaShuInfo>>() {
            @Override
            public void onSuccess(List<HuaShuInfo> huaShuInfos) {
                if (getView() != null) {
                    // A null list on success is reported with a fixed failure message instead of
                    // being shown as a list.
                    if(huaShuInfos!=null) {
                        getView().showHuaShuList(huaShuInfos);
                    }else{
                        getView().showMessage("数据返回失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getView() != null) {
                    // Falls back to toString() when the exception has no message, so the view
                    // always gets a non-null string.
                    getView().showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        } );
    }

    @Override
    public void loadHuaShu(String huaShuText) {
        List<HuaShuInfo> lst = HuaShuDaoManager.selectAllHistory();
        if(getView()!=null&&lst!=null) {
            getView().appendHuaShuList(lst);
        }
    }
}
