/*
 * Contract for searching places by keyword in pages, and a callback that receives the shared
 * result list and a signal after each search ends.
 */
package com.bellazo.im.ui.model;

import android.content.Context;

import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.ArrayList;

public interface SearchLocationModel extends ModelMarker {

    /**
     * Must be called before searchLocation; it also hands the result list to the callback.
     */
    public void initSearchData(Context context, LocationMapToSearchEntity entity);

    /**
     * 搜索位置
     */
    public void searchLocation(String keyWord, boolean isNext);

    /**
     * In the repository, onSearchResultData receives true as its second argument only after a page
     * of results has been appended; failures and empty keywords pass false.
     */
    public interface Callback {
        public void onInitSearchResultData(ArrayList<LocationSearchResultEntity> list);

        /**
         * result搜索结果
         */
        public void onSearchResultData(boolean hasNext, boolean isNext);
    }
}
