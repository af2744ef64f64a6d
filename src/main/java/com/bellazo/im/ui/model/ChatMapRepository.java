/*
 * Backs a chat location picker: it asks a geocoder web endpoint for the places around a point,
 * turns the reply into list items, tracks which item is selected and serializes the chosen place
 * into a JSON location message. requestSearchPosition and requestSearchPositionBack build the
 * query, parse the reply with Gson and pass the places to transformResultData or
 * transformResultDataNoHead, which append to mResultList and report through the callback. The same
 * mResultList instance is handed to the callback in initRvAdapter and is then cleared and filled
 * in place, with index 0 holding either a head item for the queried point or the place picked from
 * search. Paging is derived from the list size rather than a stored counter.
 */
package com.bellazo.im.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.Location;
import com.tencent.mapsdk.raster.model.LatLng;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.StringCallback;
import com.bellazo.common.okhttp.request.BaseRequest2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.LocationMapEntity;
import com.bellazo.im.ui.entity.LocationMapHeadEntity;
import com.bellazo.im.ui.entity.LocationMapResultEntity;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationMapType;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.im.ui.entity.TecentMapNearbyEntity;
import com.bellazo.im.ui.entity.TecentMapNearbyEntity.ResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @Description: 地图发送位置
 */
public class ChatMapRepository implements ChatMapModel {
    private static final String TAG = "ChatMapRepository";
    /**
     * Number of places asked for per page; the page index is derived as list size / MAX_PAGE_SIZE
     * + 1, and a reply with exactly this many places is taken to mean another page may exist.
     */
    private static final int MAX_PAGE_SIZE = 20;
    /**
     * Created once, on the first initRvAdapter call, from the Context given there.
     */
    private TencentSearch mTencentSearch;
    /**
     * Items shown in the list: a head item or the picked search place first, then places. It is
     * handed to the callback by reference, so it is only ever cleared and appended to, never
     * replaced.
     */
    private ArrayList<LocationMapType> mResultList;
    /**
     * Receives every list, selection, send and navigation report made by this class.
     */
    private ChatMapModel.Callback mCallback;
    /**
     * Index into mResultList last chosen by selectedLocationItem or found by goToSearchLocation.
     */
    private int mSelectedPosition;
    //每次请求附近的地点时，需要更新，上拉加载更多的时候，可以不更新
    private Location mRequestLocation;
    /**
     * Place category for the query; empty means a 5000 radius with no category filter, non-empty
     * means a 100 radius plus a category option.
     */
    private String searchCategory;
    //每次请求附近的地点时递增，用于丢弃过期的返回
    private int mRequestVersion;

    /**
     * The list starts empty, so initRvAdapter can hand it out before any request has run.
     */
    public ChatMapRepository(Callback callback) {
        this.mCallback = callback;
        mResultList = new ArrayList<>();
    }

    /**
     * Repeated calls keep the first TencentSearch and give the callback the same list instance
     * again.
     */
    @Override
    public void initRvAdapter(Context context) {
        if (null == mTencentSearch) {
            mTencentSearch = new TencentSearch(context);
        }
        mCallback.onInitSearchResultData(mResultList);
    }

    /**
     * Fetches the places around latLng, or the next page around the last point when loadMore is
     * true. A null latLng keeps the previous mRequestLocation, so it must have been set by an
     * earlier call, or reading its lat throws a NullPointerException.
     */
    @Override
    public void requestSearchPosition(LatLng latLng, final boolean loadMore) {
        //重新获取数据，需要清空本地数据
        if (null != latLng && !loadMore) {//SOSO中位置类型不一致，这里要做一次转换
            // Narrows the double coordinates to float for the Location type; only a fresh search
            // replaces the point, so later pages stay centred where the first page was.
            mRequestLocation = new Location((float) latLng.getLatitude(), (float) latLng.getLongitude());
        }
        // A fresh search empties the list and tells the callback at once, so no stale places are
        // shown while the request is in flight.
        if (!loadMore) {
            mResultList.clear();
            mCallback.onInitSearchResultData(mResultList);
        }
        // Pages are 1-based and come from what is already loaded: 0 items gives page 1, while a
        // head plus 20 places (21 items) gives 21 / 20 + 1 = 2.
        int pageIndex = mResultList.size() / MAX_PAGE_SIZE + 1;
        //第一次默认不请求分类
        searchCategory = "";
        BaseRequest2 locationPoiRequestCall = getLocationPoiRequestCall(mRequestLocation.lat, mRequestLocation.lng, pageIndex, searchCategory);
        // Bumped on each call so the callbacks below can tell whether a newer
        // requestSearchPosition has started; a reply whose captured version no longer matches is
        // dropped without touching the list.
        final int requestVersion = ++mRequestVersion;
        LogUtil.logFormatted(TAG, "requestSearchPosition:" + latLng + "      next:" + loadMore);
        locationPoiRequestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                if (requestVersion != mRequestVersion) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    TecentMapNearbyEntity tecentMapNearbyEntity = gson.fromJson(response, TecentMapNearbyEntity.class);
                    // Only a reply with a result and a non-null pois list is converted; a reply
                    // that parses but lacks these is reported the same way as a failure.
                    if (null != tecentMapNearbyEntity && null != tecentMapNearbyEntity.getResult() && null != tecentMapNearbyEntity.getResult().getPois()) {
                        LogUtil.logJson(TAG, response);
                        // The list is filled by a chain scheduled on the Android main thread, and
                        // the callback is told when that chain completes rather than when this
                        // call returns.
                        transformResultData(tecentMapNearbyEntity.getResult(), loadMore);
                    } else {
                        //返回异常或者返回结果为空
                        sendNullDataBack();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON falls back to the same empty or no-more report as a network
                    // failure.
                    sendNullDataBack();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Checked here too, so a stale failure cannot report empty results over a newer
                // search.
                if (requestVersion != mRequestVersion) {
                    return;
                }
                //请求失败
                sendNullDataBack();
            }
        });
    }

    @Override
    public void requestSearchPositionBack(final LocationSearchResultEntity searchBackEntity, final boolean loadMore) {
        if (!loadMore) {
            //不更多，获取新的附近的地址
            mRequestLocation = new Location(searchBackEntity.getLat(), searchBackEntity.getLng());
            mResultList.clear();
            mCallback.onInitSearchResultData(mResultList);
        }
        // Computed before the picked place is inserted, so a fresh load asks for page 1; on later
        // pages the picked place counts as one item, e.g. 1 + 20 places gives page 2.
        int pageIndex = mResultList.size() / MAX_PAGE_SIZE + 1;
        getLocationPoiRequestCall(mRequestLocation.lat, mRequestLocation.lng, pageIndex, searchCategory).execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Inserted only once the reply arrives, so it lands at index 0 just before the
                // places are appended; it is added on both the success and the failure path.
                setSearchBackFirstEntity(searchBackEntity, loadMore);
                Gson gson = new Gson();
                try {
                    TecentMapNearbyEntity tecentMapNearbyEntity = gson.fromJson(response, TecentMapNearbyEntity.class);
                    if (null != tecentMapNearbyEntity && null != tecentMapNearbyEntity.getResult() && null != tecentMapNearbyEntity.getResult().getPois()) {
                        LogUtil.logJson(TAG, response);
                        // No head item is built here because index 0 already holds the picked
                        // place.
                        transformResultDataNoHead(tecentMapNearbyEntity.getResult());
                    } else {
                        //返回异常或者返回结果为空
                        sendNullDataBack();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    sendNullDataBack();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                //请求失败
                setSearchBackFirstEntity(searchBackEntity, loadMore);
                sendNullDataBack();
                //只搜索一次，需要重置分类
                searchCategory = "";
            }
        });
    }

    /**
     * 添加搜索返回的第一条数据
     *
     * @param loadMore         是否是更多获取
     */
    private void setSearchBackFirstEntity(LocationSearchResultEntity searchBackEntity, boolean loadMore) {
        // Copies the picked search result into a LocationMapResultEntity marked selected; its id
        // is what the place filters later compare against to drop the duplicate. On loadMore
        // nothing is added, since the item is already at index 0.
        if (!loadMore) {
            LocationMapResultEntity mapResultEntity = new LocationMapResultEntity();
            mapResultEntity.setId(searchBackEntity.getId());
            mapResultEntity.setLat(searchBackEntity.getLat());
            mapResultEntity.setLng(searchBackEntity.getLng());
            mapResultEntity.setTitle(searchBackEntity.getTitle());
            mapResultEntity.setCity(searchBackEntity.getCity());
            mapResultEntity.setAddress(searchBackEntity.getAddress());
            mapResultEntity.setCategory(searchBackEntity.getCategory());
            mapResultEntity.setSelected(true);
            mResultList.add(mapResultEntity);
            LogUtil.logFormatted(TAG, "搜索返回第一条：" + mapResultEntity.toString());
        }
    }

    /**
     * Marks the item at position as the only selected one and reports its coordinates. Every item
     * is first deselected in onNext, and the chosen one is selected in doOnComplete, which runs
     * after all items were visited, so the clearing cannot undo the new selection. position must
     * be a valid index of mResultList.
     */
    @Override
    public void selectedLocationItem(int position) {
        this.mSelectedPosition = position;
        Observable.fromIterable(mResultList)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        LocationMapType locationMapType = mResultList.get(mSelectedPosition);
                        // Stays null for an item that is neither a head nor a result entity, and
                        // is then passed to the callback as null.
                        LatLng latLng = null;
                        if (locationMapType instanceof LocationMapHeadEntity) {
                            LocationMapHeadEntity mapHeadEntity = (LocationMapHeadEntity) locationMapType;
                            mapHeadEntity.setSelected(true);
                            latLng = new LatLng(mapHeadEntity.getLat(), mapHeadEntity.getLng());
                        } else if (locationMapType instanceof LocationMapResultEntity) {
                            LocationMapResultEntity locationMapResultEntity = (LocationMapResultEntity) locationMapType;
                            locationMapResultEntity.setSelected(true);
                            latLng = new LatLng(locationMapResultEntity.getLat(), locationMapResultEntity.getLng());
                        }
                        //更新地图选中的item
                        mCallback.onSelectedLocationItem(mSelectedPosition, latLng);
                    }
                })
                .subscribe(new Consumer<LocationMapType>() {
                    @Override
                    public void accept(LocationMapType mapType) {
                        //取消其他的数据选择
                        if (mapType instanceof LocationMapHeadEntity) {
                            LocationMapHeadEntity locationMapHeadEntity = (LocationMapHeadEntity) mapType;
                            locationMapHeadEntity.setSelected(false);
                        } else if (mapType instanceof LocationMapResultEntity) {
                            LocationMapResultEntity locationMapResultEntity = (LocationMapResultEntity) mapType;
                            locationMapResultEntity.setSelected(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Finds the selected items, maps each to its index and sends it as a location message with the
     * given map scale. The scan is subscribed on the io scheduler and the send runs on the main
     * thread; each selected item produces its own message, and nothing is sent if no item is
     * selected.
     */
    @Override
    public void sendSelectedLocation(final int scale) {
        Observable.fromIterable(mResultList)
                .filter(new Predicate<LocationMapType>() {
                    @Override
                    public boolean test(LocationMapType locationMapType) {
                        if (locationMapType instanceof LocationMapHeadEntity) {
                            return ((LocationMapHeadEntity) locationMapType).isSelected();
                        } else if (locationMapType instanceof LocationMapResultEntity) {
                            return ((LocationMapResultEntity) locationMapType).isSelected();
                        }
                        return false;
                    }
                })
                .map(new Function<LocationMapType, Integer>() {
                    @Override
                    public Integer apply(LocationMapType locationMapType) {
                        // Converts the item back to an index, which the main-thread consumer uses
                        // to read it from mResultList again.
                        return mResultList.indexOf(locationMapType);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        LogUtil.logFormatted(TAG, "发送位置position:" + position);
                        LocationMapType locationMapType = mResultList.get(position);
                        if (locationMapType instanceof LocationMapHeadEntity) {
                            LocationMapHeadEntity mapHeadEntity = (LocationMapHeadEntity) locationMapType;
                            sendHeadEntity(scale, mapHeadEntity);
                        } else if (locationMapType instanceof LocationMapResultEntity) {
                            LocationMapResultEntity locationMapResultEntity = (LocationMapResultEntity) locationMapType;
                            sendResultEntity(scale, locationMapResultEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 发送地图搜索实体
     *
     * @param scale                    地图缩放比例
     */
    private void sendResultEntity(int scale, LocationMapResultEntity locationMapResultEntitys) {
        //发送位置消息
        if (null != locationMapResultEntitys) {
            // Builds the message body from the title as poiname, the address as label, the scale
            // and the coordinates, then serializes it with Gson and hands the JSON string to the
            // callback.
            LocationMapEntity locationMapEntity = new LocationMapEntity();
            locationMapEntity.setPoiname(locationMapResultEntitys.getTitle());
            locationMapEntity.setLabel(locationMapResultEntitys.getAddress());
            locationMapEntity.setScale(scale);
            locationMapEntity.setLat(locationMapResultEntitys.getLat());
            locationMapEntity.setLng(locationMapResultEntitys.getLng());
            String jsonStr = new Gson().toJson(locationMapEntity);
            mCallback.onSendSelectedLocation(jsonStr);
        }
    }

    /**
     * 发送地图头部的数据
     *
     * @param scale              地图缩放比例
     */
    private void sendHeadEntity(int scale, LocationMapHeadEntity locationMapHeadEntity) {
        //发送位置消息
        if (null != locationMapHeadEntity) {
            LocationMapEntity locationMapEntity = new LocationMapEntity();
            locationMapEntity.setPoiname(locationMapHeadEntity.getTitle());
            // The label is set only when the head has a non-empty address; otherwise it is left as
            // a new LocationMapEntity has it.
            if (!TextUtils.isEmpty(locationMapHeadEntity.getAddress())) {
                locationMapEntity.setLabel(locationMapHeadEntity.getAddress());
            }
            locationMapEntity.setScale(scale);
            locationMapEntity.setLat(locationMapHeadEntity.getLat());
            locationMapEntity.setLng(locationMapHeadEntity.getLng());
            String jsonStr = new Gson().toJson(locationMapEntity);
            mCallback.onSendSelectedLocation(jsonStr);
        }
    }

    /**
     * 请求某点地址的请求call
     *
     * @param pageIndex     页数
     * @param searchCategory 搜索分类
     */
    private BaseRequest2 getLocationPoiRequestCall(double lat, double lng, int pageIndex, String searchCategory) {
        // Coordinates are joined as text, e.g. lat 39.9 and lng 116.4 give "39.9,116.4".
        String location = lat + "," + lng;
        StringBuilder stringBuilder = new StringBuilder();
        // A category narrows the search: radius 100 instead of 5000, plus a category option.
        boolean hasBoolean = !TextUtils.isEmpty(searchCategory);
        // Options are ';'-separated key=value pairs, e.g. page 2 with no category gives
        // "page_size=20;radius=5000;policy=1;page_index=2".
        stringBuilder.append("page_size=").append(MAX_PAGE_SIZE)
                .append(";radius=").append(hasBoolean ? 100 : 5000)
                .append(";policy=").append(1)
                .append(";page_index=").append(pageIndex);
        if (hasBoolean) {
            stringBuilder.append(";category=").append(searchCategory);
        }
        // Returns the built GET request without running it; each caller runs execute with its own
        // callback. The map key comes from ImCore and the endpoint from ImCore.mapBaseUrl.
        return HttpClientManager.get()
                .addParam("location", location)
                .addParam("coord_type", "5")
                .addParam("key", ImCore.getMapKey())
                .addParam("get_poi", "1")
                .addParam("poi_options", stringBuilder.toString())
                .url(ImCore.mapBaseUrl + "ws/geocoder/v1/")
                .build();
    }

    /**
     * Opens the search screen seeded with the selected item's coordinates and city. Selected items
     * are found on the io scheduler and handled on the main thread, where mSelectedPosition is set
     * to each one's index.
     */
    @Override
    public void goToSearchLocation() {
        Observable.fromIterable(mResultList)
                .filter(new Predicate<LocationMapType>() {
                    @Override
                    public boolean test(LocationMapType locationMapType) {
                        if (locationMapType instanceof LocationMapHeadEntity) {
                            return ((LocationMapHeadEntity) locationMapType).isSelected();
                        } else if (locationMapType instanceof LocationMapResultEntity) {
                            return ((LocationMapResultEntity) locationMapType).isSelected();
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationMapType>() {
                    @Override
                    public void accept(LocationMapType locationMapType) {
                        // When several items are selected, mSelectedPosition ends at the last one,
                        // and the search screen is requested once per selected item.
                        mSelectedPosition = mResultList.indexOf(locationMapType);
                        goToSearchLocation(locationMapType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 跳转到搜索当前位置的界面
     */
    private void goToSearchLocation(LocationMapType locationMapType) {
        // Called only from goToSearchLocation(), whose filter lets only head and result entities
        // through, so the cast in the else branch holds.
        LocationMapToSearchEntity lastSearchPosition = new LocationMapToSearchEntity();
        if (locationMapType instanceof LocationMapHeadEntity) {
            LocationMapHeadEntity locationMapHeadEntity = (LocationMapHeadEntity) locationMapType;
            lastSearchPosition.setLat(locationMapHeadEntity.getLat());
            lastSearchPosition.setLng(locationMapHeadEntity.getLng());
            lastSearchPosition.setCity(locationMapHeadEntity.getCity());
        } else {
            LocationMapResultEntity locationMapResultEntity = (LocationMapResultEntity) locationMapType;
            lastSearchPosition.setLat(locationMapResultEntity.getLat());
            lastSearchPosition.setLng(locationMapResultEntity.getLng());
            lastSearchPosition.setCity(locationMapResultEntity.getCity());
        }
        mCallback.onGoToSearchLocation(lastSearchPosition);
    }


    /**
     * 请求位置返回数据进行转换
     *
     * @param loadMore   true是更多加载,false是重新获取数据
     */
    private void transformResultData(final TecentMapNearbyEntity.ResultBean resultBean, final boolean loadMore) {
        // Appends a page of places to mResultList. On the first page (empty list) a selected head
        // item for the queried point is built first; when loading more with a picked search place
        // at index 0, places with that place's id are skipped so it is not listed twice.
        Observable.just(resultBean)
                .flatMap(new Function<ResultBean, ObservableSource<ResultBean.PoisBean>>() {
                    @Override
                    public ObservableSource<ResultBean.PoisBean> apply(ResultBean resultBean) {
                        //处理位置头部特殊数据,数据集合为空时才添加
                        if (mResultList.size() == 0) {
                            //location,formatted_addresses,address_component,ad_info
                            ResultBean.LocationBean location = resultBean.getLocation();
                            ResultBean.FormattedAddressesBean formatted_addresses = resultBean.getFormatted_addresses();
                            ResultBean.AddressComponentBean address_component = resultBean.getAddress_component();
                            ResultBean.AdInfoBean ad_info = resultBean.getAd_info();
                            String address = resultBean.getAddress();
                            LocationMapHeadEntity locationHeadEntity = new LocationMapHeadEntity();
                            locationHeadEntity.setSelected(true);
                            if (null != location) {
                                locationHeadEntity.setLat(location.getLat());
                                locationHeadEntity.setLng(location.getLng());
                            }
                            if (null != formatted_addresses) {
                                String recommend = formatted_addresses.getRecommend();
                                String rough = formatted_addresses.getRough();
                                // The title prefers the recommend text and falls back to rough
                                // when recommend is empty.
                                locationHeadEntity.setTitle(!TextUtils.isEmpty(recommend) ? recommend : rough);
                            }
                            if (!TextUtils.isEmpty(address)) {
                                locationHeadEntity.setAddress(address);
                            }
                            // City comes from ad_info first, then from address_component; if both
                            // lack it, the city stays unset.
                            if (null != ad_info && !TextUtils.isEmpty(ad_info.getCity())) {
                                locationHeadEntity.setCity(ad_info.getCity());
                            } else if (null != address_component && !TextUtils.isEmpty(address_component.getCity())) {
                                locationHeadEntity.setCity(address_component.getCity());
                            }
                            // Added before the places are emitted, so the places follow it from
                            // index 1.
                            mResultList.add(locationHeadEntity);
                        }
                        //添加poi数据结果
                        return Observable.fromIterable(resultBean.getPois());
                    }
                })
                .filter(new Predicate<ResultBean.PoisBean>() {
                    @Override
                    public boolean test(ResultBean.PoisBean poisBean) {
                        // Deduplication applies only on loadMore with a result entity at index 0,
                        // which is the place added by setSearchBackFirstEntity; ids compare
                        // case-insensitively, and an empty id keeps every place.
                        if (mResultList.size() > 0 && loadMore) {
                            LocationMapType locationMapType = mResultList.get(0);
                            if (locationMapType instanceof LocationMapResultEntity) {
                                String id = ((LocationMapResultEntity) locationMapType).getId();
                                //如果相等，则不添加
                                return TextUtils.isEmpty(id) || !id.equalsIgnoreCase(poisBean.getId());
                            }
                        }
                        return true;
                    }
                })
                .map(new Function<ResultBean.PoisBean, LocationMapResultEntity>() {
                    @Override
                    public LocationMapResultEntity apply(ResultBean.PoisBean poisBean) {
                        //转换数据结果为 LocationMapResultEntity
                        LocationMapResultEntity locationMapResultEntity = new LocationMapResultEntity();
                        setMapResultEntity(poisBean, locationMapResultEntity);
                        return locationMapResultEntity;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationMapResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LocationMapResultEntity locationMapResultEntity) {
                        // Marks the place selected only when it would become the first item in the
                        // list.
                        locationMapResultEntity.setSelected(mResultList.size() == 0);
                        //初始添加
                        mResultList.add(locationMapResultEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        sendNullDataBack();
                    }

                    @Override
                    public void onComplete() {
                        if (mResultList.size() == 0) {
                            mCallback.onNullSearchResultData();
                        } else {
                            // More pages are assumed when the reply was full: 20 places gives
                            // true, 13 gives false. The count is of places in the reply, not of
                            // those kept after filtering.
                            mCallback.onSearchResultData(resultBean.getPois().size() == MAX_PAGE_SIZE, true);
                        }
                    }
                });
    }

    /**
     * 设置地图搜索结果实体
     */
    private void setMapResultEntity(ResultBean.PoisBean poisBean, LocationMapResultEntity locationMapResultEntity) {
        // Copies title, id, address, category, city and coordinates into a deselected entity; a
        // null place leaves the entity as constructed, and a missing ad_info or location leaves
        // city or coordinates unset.
        if (null != poisBean) {
            locationMapResultEntity.setSelected(false);
            locationMapResultEntity.setTitle(poisBean.getTitle());
            locationMapResultEntity.setId(poisBean.getId());
            locationMapResultEntity.setAddress(poisBean.getAddress());
            locationMapResultEntity.setCategory(poisBean.getCategory());
            if (null != poisBean.getAd_info()) {
                locationMapResultEntity.setCity(poisBean.getAd_info().getCity());
            }
            if (null != poisBean.getLocation()) {
                locationMapResultEntity.setLat(poisBean.getLocation().getLat());
                locationMapResultEntity.setLng(poisBean.getLocation().getLng());
            }
        }
    }

    /**
     * 请求某一点泡泡搜索位置返回的数据进行转换
     */
    private void transformResultDataNoHead(final TecentMapNearbyEntity.ResultBean resultBean) {
        // Appends places after the picked search place, skipping any place whose id matches it.
        // Unlike transformResultData, the filter returns false when the list is empty or index 0
        // is not a result entity, so in those cases no places are added.
        Observable.fromIterable(resultBean.getPois())
                .filter(new Predicate<ResultBean.PoisBean>() {
                    @Override
                    public boolean test(ResultBean.PoisBean poisBean) {
                        if (mResultList.size() > 0) {
                            LocationMapType locationMapType = mResultList.get(0);
                            if (locationMapType instanceof LocationMapResultEntity) {
                                String id = ((LocationMapResultEntity) locationMapType).getId();
                                //如果相等，则不添加
                                return TextUtils.isEmpty(id) || !id.equalsIgnoreCase(poisBean.getId());
                            }
                        }
                        return false;
                    }
                })
                .map(new Function<ResultBean.PoisBean, LocationMapResultEntity>() {
                    @Override
                    public LocationMapResultEntity apply(ResultBean.PoisBean poisBean) {
                        //转换数据结果为 LocationMapResultEntity 并添加到数据list中去
                        LocationMapResultEntity locationMapResultEntity = new LocationMapResultEntity();
                        setMapResultEntity(poisBean, locationMapResultEntity);
                        // Items are appended here in map, so onNext has nothing left to do.
                        mResultList.add(locationMapResultEntity);
                        return locationMapResultEntity;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationMapResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LocationMapResultEntity locationMapResultEntity) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        sendNullDataBack();
                    }

                    @Override
                    public void onComplete() {
                        if (mResultList.size() == 0) {
                            mCallback.onNullSearchResultData();
                        } else {
                            // Same hasMore rule as transformResultData: a full page of 20 places
                            // means there may be more.
                            mCallback.onSearchResultData(resultBean.getPois().size() == MAX_PAGE_SIZE, true);
                        }
                        LogUtil.logFormatted(TAG, "result size:" + mResultList.size() + "         resultBeans.getPois().size():" + resultBean.getPois().size());
                    }
                });
    }

    /**
     * Reports a failed or empty reply: an empty list gets onNullSearchResultData; otherwise the
     * places already shown stay, and the callback hears that there are no more pages, with false
     * as the second argument where successful loads pass true.
     */
    private void sendNullDataBack() {
        if (mResultList.size() == 0) {
            mCallback.onNullSearchResultData();
        } else {
            mCallback.onSearchResultData(false, false);
        }
    }
}
