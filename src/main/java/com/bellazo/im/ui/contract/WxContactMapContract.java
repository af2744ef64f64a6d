/*
 * Pairs a presenter that updates a location from two long coordinates with a view that shows
 * messages and contacts grouped into lists under string keys.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;
import java.util.Map;

public interface WxContactMapContract {
    interface WxContactMapPresenter extends PresenterMarker {
        void updateLocation(long centerX, long centerY);
    }

    interface WxContactMapView extends ViewMarker {

        void showMessage(String msg);

        void showGroupedContacts(Map<String, List<WxContactInfo>> grouped);
    }
}
