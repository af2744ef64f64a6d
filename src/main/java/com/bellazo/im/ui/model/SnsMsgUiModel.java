/*
 * Contract for paged loading of SNS messages: the caller passes shop and member keys, an offset
 * and a refresh flag, and results come back through Callback together with a more-data flag.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.ArrayList;

public interface SnsMsgUiModel extends ModelMarker {
    interface Callback {
        void loadSnsMsgListSuccess(ArrayList<SnsMsgEntity> snsMsgList, boolean isMoreData, boolean isRefresh);
        void loadSnsMsgListFail(String errorMsg);
    }

    void loadSnsMsgList(String noWxShop, String memberNoGm, int currentSize, boolean isRefresh);
}
