/*
 * Runs paged keyword place searches through the Tencent LBS search SDK and collects the results
 * into one list shared with the callback. initSearchData must run first: it creates the
 * TencentSearch client and a SearchParam limited to the given city, auto-extended, with 20 results
 * per page. searchLocation either starts a new search (isNext false) or fetches the next page of
 * the current keyword, taking the page index from how many results the list already holds. A
 * sequence number drops responses from searches that have been replaced. Each page is mapped to
 * LocationSearchResultEntity on an io thread and appended on the main thread, and then
 * onSearchResultData reports whether more pages may exist.
 */
package com.bellazo.im.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchRepository implements SearchLocationModel {

    private static final String TAG = "LocationSearchR";

    /**
     * Sent to the SDK as the page size, and also used to derive the page index and the hasMore
     * flag.
     */
    private static final int MAX_PAGE_SIZE = 20;

    /**
     * The same instance is passed to the callback by onInitSearchResultData; it is cleared and
     * appended to in place, never replaced.
     */
    private ArrayList<LocationSearchResultEntity> mResultList;

    private Callback mCallback;
    private TencentSearch mTencentSearch;
    private SearchParam mSearchParam;
    /**
     * City from the entity passed to initSearchData; stays null when that entity is null. It is
     * copied into every result.
     */
    private String mCity;

    /**
     * Keyword of the current search. It is replaced only when isNext is false, so next-page calls
     * ignore the keyword they are passed.
     */
    private String mSearchKeyWork;

    /**
     * Increased for each new search. Each request captures the value, and a response whose
     * captured value differs is discarded.
     */
    private int mSearchSeq;

    public LocationSearchRepository(Callback callback) {
        this.mCallback = callback;
        mResultList = new ArrayList<>();
    }


    /**
     * 初始化搜索参数
     */
    @Override
    public void initSearchData(Context context, LocationMapToSearchEntity entity) {
        // startSearchWord uses mTencentSearch and mSearchParam, so this must run before any
        // search.
        mTencentSearch = new TencentSearch(context);
        mSearchParam = new SearchParam();
        // Without an entity no boundary is set, and the search is not limited to a city.
        if (entity != null) {
            mCity = entity.getCity();
            LogUtil.logFormatted(TAG, "搜索城市：" + mCity);
            SearchParam.Region region = new SearchParam.Region().poi(mCity).autoExtend(true);
            mSearchParam.boundary(region);
        }
        mSearchParam.page_size(MAX_PAGE_SIZE);
        mCallback.onInitSearchResultData(mResultList);
    }

    @Override
    public void searchLocation(String searchKeyWork, boolean isNext) {
        startSearchWord(searchKeyWork, isNext);
    }


    private void startSearchWord(String keyWork, boolean isNext) {
        if (!isNext) {
            // Bumping the sequence makes any response still in flight stale before the list is
            // cleared and shown empty.
            mSearchSeq++;
            mSearchKeyWork = keyWork;
            mResultList.clear();
            mCallback.onInitSearchResultData(mResultList);
        }
        // An empty keyword sends no request; the callback gets false for both hasNext and isNext.
        if (TextUtils.isEmpty(mSearchKeyWork)) {
            mResultList.clear();
            mCallback.onSearchResultData(false, false);
        } else {
            LogUtil.logFormatted(TAG, "searchLocation:" + mSearchKeyWork + "      next:" + isNext);
            mSearchParam.keyword(mSearchKeyWork);
            if (!isNext) {
                mResultList.clear();
            }
            // Pages are counted from the results already held, for example 40 results / 20 = page
            // index 2; a new search starts at 0 because the list was just cleared.
            int pageIndex = mResultList.size() / MAX_PAGE_SIZE;
            mSearchParam.page_index(pageIndex);
            // A final copy lets the anonymous listener compare its own search against the latest
            // one.
            final int searchSeq = mSearchSeq;
            mTencentSearch.search(mSearchParam, new HttpResponseListener() {
                @Override
                public void onSuccess(int i, BaseObject baseObject) {
                    // Only a non-null data list of the current search continues. Other outcomes,
                    // apart from onFailure, end without a callback.
                    if (searchSeq != mSearchSeq) {
                        return;
                    }
                    if (baseObject != null) {
                        SearchResultObject obj = (SearchResultObject) baseObject;
                        if (obj.data != null) {
                            transformResultData(obj.data);
                        }
                    }
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                    // A failure reports no more results only when it belongs to the current
                    // search.
                    if (searchSeq == mSearchSeq) {
                        mCallback.onSearchResultData(false, false);
                    }
                }
            });
        }
    }


    /**
     * data is captured as final so that onComplete can compare the page size with MAX_PAGE_SIZE.
     */
    private void transformResultData(final List<SearchResultObject.SearchResultData> data) {
        Observable.fromIterable(data)
                .map(new Function<SearchResultObject.SearchResultData, LocationSearchResultEntity>() {
                    @Override
                    public LocationSearchResultEntity apply(SearchResultObject.SearchResultData searchResultData) {
                        LocationSearchResultEntity entity = new LocationSearchResultEntity();
                        entity.setAddress(searchResultData.address);
                        entity.setId(searchResultData.id);
                        entity.setCategory(searchResultData.category);
                        entity.setTel(searchResultData.tel);
                        entity.setTitle(searchResultData.title);
                        entity.setType(searchResultData.type);
                        entity.setLat(searchResultData.location.lat);
                        entity.setLng(searchResultData.location.lng);
                        // mCity and mSearchKeyWork are read when each item is mapped on the io
                        // thread, not when the request was sent.
                        entity.setCity(mCity);
                        entity.setKeyword(mSearchKeyWork);
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationSearchResultEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LocationSearchResultEntity locationSearchResultEntity) {
                        addResult(locationSearchResultEntity);
                    }

                    public void addResult(LocationSearchResultEntity locationSearchResultEntity) {
                        LogUtil.logFormatted(TAG, "entity:" + locationSearchResultEntity.toString());
                        // Every new result starts out unselected.
                        locationSearchResultEntity.setSelected(false);
                        mResultList.add(locationSearchResultEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // A mapping error reports no more results, and no more pages are offered.
                        mCallback.onSearchResultData(false, false);
                    }

                    @Override
                    public void onComplete() {
                        // A full page suggests more results may follow: 20 items gives hasMore
                        // true, 13 items gives false.
                        boolean hasMore = data.size() == MAX_PAGE_SIZE;
                        mCallback.onSearchResultData(hasMore, true);
                    }
                });
    }
}
