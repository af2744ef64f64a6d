/*
 * Contract for choosing a location on a map and sending it. The model pages nearby search results
 * around a point, tracks the selected item and produces the address to send, reporting each step
 * through Callback. A search started with requestSearchPosition has its result fed back through
 * requestSearchPositionBack with the same loadMore flag.
 */
package com.bellazo.im.ui.model;

import android.content.Context;

import com.tencent.mapsdk.raster.model.LatLng;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationMapType;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.ArrayList;

/**
 * 地图发送位置
 */
public interface ChatMapModel extends ModelMarker {

    void initRvAdapter(Context context);

    void requestSearchPosition(LatLng latLng, boolean loadMore);

    void requestSearchPositionBack(LocationSearchResultEntity searchBackEntity, boolean loadMore);

    void selectedLocationItem(int position);

    void sendSelectedLocation(int scale);

    void goToSearchLocation();

    interface Callback {
        void onInitSearchResultData(ArrayList<LocationMapType> mapList);

        void onSearchResultData(boolean showMapTopLoadView, boolean hasNextPage);

        void onNullSearchResultData();

        void onSelectedLocationItem(int position, LatLng latLng);

        void onSendSelectedLocation(String address);

        void onGoToSearchLocation(LocationMapToSearchEntity locationMapToSearch);
    }
}
