/*
 * Pairs a presenter that sends a contact's details (session, remark name, image URL, localKvoSign
 * and group total) with a view that shows messages and contact lists.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

/**
 * 联系人信息
 */
public interface WxContactContract {

    interface WxContactPresenter extends PresenterMarker {

        void sendContactInfo(String chatSession, String remarkName, String imgUrl, String localKvoSign, int inGroupTotal);
    }

    interface WxContactView extends ViewMarker {

        void showMessage(String msg);

        void showContacts(List<WxContactInfo> data);
    }
}
