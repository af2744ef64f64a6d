/*
 * Model contract for querying, initialising and requesting HuaShu panel data, with callbacks for a
 * filled list, a no-argument data notice and an empty result.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.HuaShuPanelEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public interface HuaShuPanelModel extends ModelMarker {
    void queryLocalHuaShuPanelList();
    void initHuaShuData();

    void requestHuaShu();

    interface Callback{
        void onInitHuaShuData(List<HuaShuPanelEntity> huashuList);
        void onHuaShuDataList();
        void onNullHuaShuDataList();
    }
}
