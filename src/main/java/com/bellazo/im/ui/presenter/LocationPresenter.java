/*
 * Presenter for the location-picking map screen, linking a view with a model built from the map
 * repository. Map readiness, camera moves, picking a search result or list entry, map type choice
 * and stopping location are forwarded to the model. The model's callbacks pass their results on to
 * the view only while isViewGone() is false.
 */
package com.bellazo.im.ui.presenter;

import com.tencent.mapsdk.raster.model.LatLng;
import com.bellazo.im.ui.contract.LocationContract;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationMapType;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.im.ui.model.ChatMapModel;
import com.bellazo.im.ui.model.ChatMapRepository;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;

import java.util.ArrayList;

public class LocationPresenter extends ActiveViewPresenter<LocationContract.LocationView, ChatMapModel> implements LocationContract.LocationPresenter , ChatMapModel.Callback{


    @Override
    public ChatMapModel createModel() {
        return newModel();
    }

    public ChatMapModel newModel(){
        // The repository gets this presenter as its callback target, which is how the on...
        // methods below receive results.
        return new ChatMapRepository(this);
    }

    @Override
    public void requestLocation() {
        // getView() is used here without the isViewGone() check the callbacks apply. This must
        // therefore only be called while a view is attached. Its context is handed to the model.
        getModel().initRvAdapter(getView().getContext());
    }

    @Override
    public void onInitSearchResultData(ArrayList<LocationMapType> mapList) {
        // Each view call in this class sits behind this guard, so results that arrive after the
        // view is gone are dropped.
        if(!isViewGone()){
            getView().showMapTypes(mapList);
        }
    }

    @Override
    public void onSearchResultData(boolean showMapTopLoadView, boolean hasNextPage) {
        if(!isViewGone()){
            getView().setControlsVisible(showMapTopLoadView, hasNextPage);
        }
    }

    @Override
    public void onNullSearchResultData() {
        if(!isViewGone()){
            getView().hideMap();
        }
    }

    @Override
    public void moveToLocation(LatLng mCenterLatLon) {
        // The flag is false for a user-chosen centre. onMapReady instead passes a null position
        // with true, so the first search carries no coordinates.
        getModel().requestSearchPosition(mCenterLatLon, false);
    }

    @Override
    public void selectResult(LocationSearchResultEntity result) {
        // This also passes false as the flag, like moveToLocation.
        getModel().requestSearchPositionBack(result, false);
    }

    @Override
    public void onMapReady() {
        getModel().requestSearchPosition(null, true);
    }

    @Override
    public void searchNearby(int position) {
        // Only the list position is forwarded to the model's item selection.
        getModel().selectedLocationItem(position);
    }

    @Override
    public void onSelectedLocationItem(int position, LatLng latLng) {
        if(!isViewGone()) {
            getView().moveCamera(position, latLng);
        }
    }

    @Override
    public void setMapType(int position) {
        getModel().sendSelectedLocation(position);
    }

    @Override
    public void onSendSelectedLocation(String address) {
        if (!isViewGone()){
            getView().showAddress(address);
        }
    }

    @Override
    public void stopLocating() {
        getModel().goToSearchLocation();
    }

    @Override
    public void onGoToSearchLocation(LocationMapToSearchEntity locationMapToSearch) {
        if(!isViewGone()){
            getView().showSearchResult(locationMapToSearch);
        }
    }

}
