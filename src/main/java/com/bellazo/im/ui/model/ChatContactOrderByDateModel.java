/*
 * Declares the contract for loading contacts grouped first by year and then by month, with the
 * result delivered through Callback.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.ContactsGroupByYearEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

/**
 * 按日期排序的聊天联系人的MVP协议
 */
public interface ChatContactOrderByDateModel extends ModelMarker {

    interface Callback {
        /**
         * ChatContactOrderByDateRepository can call this more than once per request: first with
         * local data, then again after a server sync. It passes null when the local query returns
         * null.
         */
        void onSuccess(List<ContactsGroupByYearEntity> list);

        void onFailed(String msg);
    }

    //获取本地聊天联系人
    void getLocalContacts(String noAg, String merchantId, String guId, int maxVersion);

}
