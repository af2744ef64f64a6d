/*
 * Declares the contact-loading contract: implementations load, preload or fetch contacts for
 * sharing, and report a contact list or a failure message through Callback.
 */
package com.bellazo.im.ui.model;

import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

/**
 * 聊天联系人的MVP协议
 */
public interface ChatContactModel extends ModelMarker {

    interface Callback {
        /**
         * ChatContactRepository hands its local query result straight through, so the list can be
         * null.
         */
        void success(List<WxContactInfo> list);

        void fail(String msg);
    }

    void loadContacts(String noAg, String memberNoMerchant, String memberNoGuid, String noWx, int maxVersion);

    /**
     * 预先加载所有联系人
     */
    void preloadContacts();

    /**
     * 获取分享的联系人
     */
    void getContactsForShare();

}
