/*
 * Makes two HTTP requests through ImApi. The unread interaction count is passed to the Callback.
 * The phrase panel list is stored through HuaShuPanelRepository, and nothing about it is reported
 * back. Both calls return at once and finish later in their OkHttp callbacks. A failure of either
 * is only printed, and the Callback hears nothing.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.okhttp.callback.ResponseCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;

import java.util.List;

import okhttp3.Call;

/**
 * Unread count of the moments interaction messages, and the HuaShu panel list kept in the local
 * database.
 */
public class ChatMainRepository implements ChatMainModel {

    private static final String TAG = "ChatMainRepository";

    private Callback mCallback;

    public ChatMainRepository(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void getUnreadSnsMsgCount(String noWxShop, String memberNoGm) {
        ImApi.loadInteractMessageCount(noWxShop, memberNoGm, new OkHttpCallback<Integer>() {
            @Override
            public void onSuccess(Integer unReadCount) {
                // A null count is dropped. Passing it on would auto-unbox null into the int
                // parameter and throw.
                if (unReadCount != null) {
                    mCallback.onGetUnreadSnsMsgCountSuccess(unReadCount);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void requestHuaShu() {
        // Without user info there is no merchant member number to send, so no request is made.
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo == null) {
            return;
        }
        ImApi.selectWords(userInfo.getMemberNoMerchant(), new ResponseCallback<List<HuaShuPanelEntity>>() {
            @Override
            public void onSuccess(List<HuaShuPanelEntity> huaShuList) {
                // Saving needs both a successful server status and a non-null list. An empty list
                // still reaches saveHuaShuList.
                if (isSuccessful() && huaShuList != null) {
                    LogUtil.logFormatted(TAG, "获取话术成功:" + huaShuList.size());
                    HuaShuPanelRepository.saveHuaShuList(huaShuList);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                exception.printStackTrace();
            }
        });
    }
}
