/*
 * Loads the user's phrase panel list (HuaShuPanelEntity items) into one list held by the callback,
 * reading the local database first and falling back to the network. The constructor creates the
 * list once, and initHuaShuData hands it to the callback. The later loads change that same list in
 * place and then call onHuaShuDataList, so the callback reads the reference it already holds.
 * queryLocalHuaShuPanelList queries the database on an io thread and delivers the result on the
 * main thread; an empty result or an error leads to requestHuaShu. A non-empty server result is
 * written back through saveHuaShuList, which replaces the table contents.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.ResponseCallback;
import com.bellazo.im.greendao.manager.HuaShuPanelDaoManager;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuaShuPanelRepository implements HuaShuPanelModel {

    private static final String TAG = "HuaShuPanelRepository";

    /**
     * One list instance for the repository's whole life. It is never reassigned, so the reference
     * given out by initHuaShuData keeps showing later loads.
     */
    private List<HuaShuPanelEntity> mHuaShuList;
    private Callback mCallback;

    public HuaShuPanelRepository(Callback callback) {
        this.mCallback = callback;
        mHuaShuList = new ArrayList<>();
    }

    @Override
    public void initHuaShuData() {
        // Hands over the shared list, which is still empty at this point; data arrives later
        // through onHuaShuDataList.
        mCallback.onInitHuaShuData(mHuaShuList);
    }

    /**
     * 查询本地话术面板数据
     */
    @Override
    public void queryLocalHuaShuPanelList() {
        // The empty string only starts the chain so that the DAO query runs on Schedulers.io; map
        // ignores the value.
        Observable.just("")
                .map(new Function<String, List<HuaShuPanelEntity>>() {
                    @Override
                    public List<HuaShuPanelEntity> apply(String s) {
                        return HuaShuPanelDaoManager.queryAllPanel();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HuaShuPanelEntity>>() {
                    @Override
                    public void accept(List<HuaShuPanelEntity> huaShuList) {
                        // A null or empty local table counts as a miss and goes to the network,
                        // the same as a query error.
                        if (huaShuList != null && huaShuList.size() > 0) {
                            LogUtil.logFormatted(TAG, "查到话术面板列表数据库:" + huaShuList.size());
                            // Appends without clearing first; requestHuaShu is the path that
                            // clears.
                            mHuaShuList.addAll(huaShuList);
                            mCallback.onHuaShuDataList();
                        } else {
                            requestHuaShu();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed database read also falls back to the server, so the user still
                        // gets data.
                        requestHuaShu();
                    }
                });
    }

    //获取话术
    @Override
    public void requestHuaShu() {
        // The member number from the current user info selects whose phrases the server returns.
        String uuid = ImCore.getUserInfo().getMemberNoMerchant();
        // The list is cleared before the request, so the server result replaces local data instead
        // of being added to it; the list stays empty until the response arrives.
        mHuaShuList.clear();
        ImApi.selectWords(uuid, new ResponseCallback<List<HuaShuPanelEntity>>() {
            @Override
            public void onSuccess(List<HuaShuPanelEntity> huaShuList) {
                if (isSuccessful()) {
                    if (huaShuList != null && huaShuList.size() > 0) {
                        mHuaShuList.addAll(huaShuList);
                        mCallback.onHuaShuDataList();
                        // The UI is notified before the database write, so the screen does not
                        // wait on storage.
                        saveHuaShuList(huaShuList);
                    } else {
                        // An empty server list also wipes the local table, so the next local query
                        // misses and asks the server again.
                        HuaShuPanelDaoManager.deleteHuaShuPanelEntityList();
                        mCallback.onNullHuaShuDataList();
                    }
                } else {
                    // An unsuccessful response and a transport failure both end in
                    // onNullHuaShuDataList and leave the database untouched.
                    mCallback.onNullHuaShuDataList();
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                exception.printStackTrace();
                mCallback.onNullHuaShuDataList();
            }
        });
    }

    /**
     * Deletes every stored row and then inserts the given list on an io thread, so the table
     * mirrors the last non-empty server response. The outcome is only logged; callers get no
     * signal.
     */
    public static void saveHuaShuList(List<HuaShuPanelEntity> huaShuList) {
        Observable.just(huaShuList)
                .map(new Function<List<HuaShuPanelEntity>, String>() {
                    @Override
                    public String apply(List<HuaShuPanelEntity> huaShuPanelEntities) {
                        HuaShuPanelDaoManager.deleteHuaShuPanelEntityList();
                        HuaShuPanelDaoManager.insertHuaShuPanelEntityList(huaShuPanelEntities);
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String p) {
                        LogUtil.logFormatted(TAG, "更新话术面板成功!");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
