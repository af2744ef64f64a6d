/*
 * Searches places for the location picker: nearby, keyword and POI searches go to a
 * SearchLocationModel, which reports result items and the loading state back to the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.LocationSearchContract;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.im.ui.model.LocationSearchRepository;
import com.bellazo.im.ui.model.SearchLocationModel;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;

import java.util.ArrayList;

public class LocationSearchPresenter extends ActiveViewPresenter
        implements LocationSearchContract.LocationSearchPresenter, SearchLocationModel.Callback {

    @Override
    public ModelMarker createModel() {
        return createLocationModel();
    }

    public SearchLocationModel createLocationModel(){
        return new LocationSearchRepository(this);
    }

    /**
     * Reads the context from getView() without an isViewGone() check, so this must only be called
     * while a view is attached.
     */
    @Override
    public void searchNearby(LocationMapToSearchEntity mapToSearch) {
        ((SearchLocationModel) getModel()).initSearchData(((LocationSearchContract.LocationSearchView) getView()).getContext(),mapToSearch);
    }

    @Override
    public void onInitSearchResultData(ArrayList<LocationSearchResultEntity> items) {
        if(!isViewGone()){
            ((LocationSearchContract.LocationSearchView) getView()).showResults(items);
        }
    }

    /**
     * isRefresh and hasMore are passed straight through to the view's setLoadingState.
     */
    @Override
    public void onSearchResultData(boolean isRefresh, boolean hasMore) {
        if(!isViewGone()){
            ((LocationSearchContract.LocationSearchView) getView()).setLoadingState(isRefresh, hasMore);
        }
    }


    @Override
    public void searchKeyword(String key) {
        ((SearchLocationModel) getModel()).searchLocation(key,false);
    }

    /**
     * Uses the same model call as searchKeyword, but with an empty key and the flag set to true
     * instead of false.
     */
    @Override
    public void searchPoi() {
        ((SearchLocationModel) getModel()).searchLocation("",true);
    }
}
