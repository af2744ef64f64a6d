/*
 * Pairs a presenter that runs searchPoi, a nearby search from a map entity, or a keyword search
 * with a view that shows result lists and a loading state with a has-more flag.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.ArrayList;

public interface LocationSearchContract {
    interface LocationSearchPresenter extends PresenterMarker {
        void searchPoi();

        void searchNearby(LocationMapToSearchEntity locationMapToSearchEntity);

        void searchKeyword(String key);
    }

    interface LocationSearchView extends ContextView {
        void showResults(ArrayList<LocationSearchResultEntity> data);

        void setLoadingState(boolean loading,boolean hasMore);
    }
}
