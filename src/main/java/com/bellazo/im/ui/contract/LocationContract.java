/*
 * Declares the location picker. The presenter is told when the map is ready, sets the map type,
 * requests and stops locating, searches nearby up to a count limit, and moves to a point or a
 * chosen result. The view hides the map, lists map types, moves the camera, and shows search
 * results, the address and the controls.
 */
package com.bellazo.im.ui.contract;

import com.tencent.mapsdk.raster.model.LatLng;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationMapType;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.ArrayList;

public interface LocationContract {
    interface LocationPresenter extends PresenterMarker {
        void onMapReady();

        void setMapType(int mapType);

        void requestLocation();

        void searchNearby(int countLimit);

        void stopLocating();

        void selectResult(LocationSearchResultEntity locationSearchResultEntity);

        void moveToLocation(LatLng point);
    }

    interface LocationView extends ContextView {

        void hideMap();

        void showMapTypes(ArrayList<LocationMapType> mapTypes);

        /**
         * The camera move carries the map type along with the target coordinates.
         */
        void moveCamera(int mapType, LatLng locateLatLng);

        void showSearchResult(LocationMapToSearchEntity locationMapToSearchEntity);

        void showAddress(String address);

        void setControlsVisible(boolean controlsVisible, boolean isMyLocation);
    }
}
