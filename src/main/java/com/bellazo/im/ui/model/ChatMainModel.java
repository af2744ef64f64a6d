/*
 * Contract for the chat main screen: fetching the unread circle interaction count, which comes
 * back through Callback, and loading phrases into local storage.
 */
package com.bellazo.im.ui.model;

import com.bellazo.mvp.model.ModelMarker;

/**
 * 聊天主界面
 */
public interface ChatMainModel extends ModelMarker {

    /**
     * 朋友圈互动消息数量
     */
    void getUnreadSnsMsgCount(String noWxShop, String memberNoGm);

    /**
     * 获取话术并保存到本地
     */
    void requestHuaShu();

    interface Callback {
        void onGetUnreadSnsMsgCountSuccess(int unReadCount);
    }
}
