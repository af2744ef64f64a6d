/*
 * Declares a contact list with a letter index. The presenter owns the date-ordered adapter and
 * maps a letter to a list position or scrolls there. The view supplies the RecyclerView, shows the
 * letters, toggles loading and reports the chosen contact.
 */
package com.bellazo.im.ui.contract;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bellazo.im.ui.adapter.ContactOrderByDateAdapter;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * 联系人列表
 */
public interface ContactListContract {
    interface ContactListPresenter extends PresenterMarker {

        ContactOrderByDateAdapter getAdapter();

        void scrollToLetter(String letter);

        /**
         * Returns the list position for a letter; the value for a letter with no contacts is set
         * by the implementation.
         */
        int getLetterPosition(String letter);
    }

    interface ContactListView extends ViewMarker {

        void onContactSelected(WxContactInfo wxContactInfo);

        void showLetters(String[] letters);

        RecyclerView getRecyclerView();

        void showLoading();

        void hideLoading();

        Context getContext3();
    }
}
