/*
 * The presenter loads items for a category number and sends one to a target session. The view
 * replaces its list with showHuaShuList, extends it with appendHuaShuList, and shows messages.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;

import java.util.List;

public interface HuaShuContract {
    interface HuaShuPresenter extends PresenterMarker {

        void loadHuaShu(String catNo);

        void sendHuaShu(String contactResponseDTO,String targetSession);
    }

    interface HuaShuView extends ViewMarker {
        void showHuaShuList(List<HuaShuInfo> list);

        void showMessage(String msg);

        void appendHuaShuList(List<HuaShuInfo> list);
    }
}
