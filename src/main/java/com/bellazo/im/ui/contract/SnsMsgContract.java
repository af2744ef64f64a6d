/*
 * Pairs a presenter that sets a message's read state by position and a boolean with a view that
 * shows messages and an entity list with two boolean flags.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;

import java.util.ArrayList;

public interface SnsMsgContract {
    interface SnsMsgPresenter extends PresenterMarker {

        void setMsgRead(int position, boolean isFav);
    }

    interface SnsMsgView extends ViewMarker {

        void showMessage(String msg);

        void showSnsMessages(ArrayList<SnsMsgEntity> data, boolean is_select_all_mode, boolean false_);
    }
}
