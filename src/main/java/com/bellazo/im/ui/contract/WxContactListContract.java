/*
 * Pairs a presenter that searches contacts by a query string with a view that shows messages and
 * the resulting contact list.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

/**
 * 联系人列表
 */
public interface WxContactListContract {

    interface WxContactListPresenter extends PresenterMarker {
        void searchContacts(String str);
    }

    interface WxContactListView extends ViewMarker {

        void showMessage(String msg);

        void showContacts(List<WxContactInfo> contacts);
    }
}
