/*
 * Lets the user pick a place on a Tencent map to send in chat. onCreate binds the views, asks the
 * presenter for a location and registers for location updates. Each fix moves a my-location marker
 * and an accuracy circle, and after the first camera animation a center marker follows the camera.
 * A camera stop in drag mode queues a delayed handler message that searches around the target, and
 * the presenter pushes results back through the LocationView callbacks into the list adapter.
 * Camera moves made by code clear dragMode so their stop does not search.
 */
package com.bellazo.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.LocationMapAdapter;
import com.bellazo.im.ui.contract.LocationContract;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationMapType;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.presenter.LocationPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as its own MVP view and as the list click, load-more, location and camera listener, so
 * all these callbacks share this instance's fields.
 */
public class ChatMapActivity extends BaseAppCompatActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, TencentLocationListener, TencentMap.OnMapCameraChangeListener, LocationContract.LocationView {

    /**
     * 取消标题
     */
    @BindView(R.id.tv_cancel_title_back)
    TextView mTitleCancelTv;

    /**
     * 发送标题
     */
    @BindView(R.id.tv_cancel_title_right)
    TextView mTitleSendTv;

    /**
     * 中间标题
     */
    @BindView(R.id.tv_cancel_title_title)
    TextView mTitleTv;

    /**
     * 搜索
     */
    @BindView(R.id.search_acm_container)
    FrameLayout mSearchContainer;
    /**
     * Map View
     */
    @BindView(R.id.map_acm_mv)
    MapView mMapView;
    /**
     * 搜索结果
     */
    @BindView(R.id.rv_acm_location_result)
    RecyclerView mResultRv;

    /**
     * Message 11 sets dragMode back on; message 12 runs searchAround on the LatLng in obj. The
     * activity is held weakly, and onDestroy removes both kinds.
     */
    private Handler handler = new LocationHandler(this);
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    private Marker centerMarker;
    private Marker myLocationMarker;

    private TencentMap tencentMap;
    private Circle accuracyCircle;
    /**
     * Accuracy circle fill, read once in onCreate before any fix can use it.
     */
    private int circleColor;

    private LocationMapAdapter searchAdapter;

    /**
     * True when the next camera stop should search. The first fix and message 11 set it;
     * moveToLocation and onSearchResultSelected clear it.
     */
    private boolean dragMode;

    private View loadingView;
    private View emptyView;

    /**
     * Debounce before a drag-mode stop searches: 500 ms, lowered to 200 ms once searchAround finds
     * results already listed.
     */
    private int cameraDelayMs = 500;

    /**
     * The base activity obtains its view and presenter through these two factories: this activity
     * and a new LocationPresenter.
     */
    @Override
    public ViewMarker createView() {
        return getMvpView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createPresenter3();
    }

    public LocationContract.LocationPresenter createPresenter3() {
        return new LocationPresenter();
    }

    public LocationContract.LocationView getMvpView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_chat_map);
        // Binding must come first because initViews and initLocation read the bound views.
        ButterKnife.bind(this);
        ActivityStack.addActivity(this, getClass());
        circleColor = ContextCompat.getColor(this, AppResources.ColorRes.color_097eff);
        initViews();
        initLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded to the MapView only while the bound field is set.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        // Stops location callbacks and drops pending 11 and 12 messages, so no search or flag
        // change runs after destroy.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        handler.removeMessages(11);
        handler.removeMessages(12);
    }

    private void logLocationRequestResult() {
        // Registers this activity for updates, which arrive in onLocationChanged; the returned
        // code is logged, with text only for codes 0 to 3.
        int error = locationManager.requestLocationUpdates(locationRequest, this);

        String aa = "";
        switch (error) {
            case 0:
                aa = "成功注册监听器";
                break;
            case 1:
                aa = "设备缺少使用腾讯定位服务需要的基本条件";
                break;
            case 2:
                aa = "manifest 中配置的 key 不正确";
                break;
            case 3:
                aa = "自动加载libtencentloc.so失败";
                break;
            default:
        }

        LogUtil.logFormatted("ChatMapActivity", aa);
    }

    private void initViews() {
        mTitleTv.setText(getString(AppResources.StringRes.chat_content_tab_location));
        mTitleCancelTv.setText(AppResources.StringRes.action_cancel);
        mTitleCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleSendTv.setText(AppResources.StringRes.action_send);
        mTitleSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the map's current zoom level to the presenter.
                int currentZoom = tencentMap.getZoomLevel();
                ((LocationContract.LocationPresenter) getPresenter()).setMapType(currentZoom);
            }
        });
        mSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LocationContract.LocationPresenter) getPresenter()).stopLocating();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.divider_horizontal));
        mResultRv.addItemDecoration(divider);
        mResultRv.setLayoutManager(manager);
        // Inflated once without a parent and used as the adapter's empty view: loading while a
        // search runs, the tip when hideMap is called.
        loadingView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_loading_view, null);
        emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_empty_layout, null);
        ImageView icon = (ImageView) emptyView.findViewById(AppResources.IdRes.iv_iiel_icon);
        TextView tip = (TextView) emptyView.findViewById(AppResources.IdRes.tv_iiel_tip);
        // The empty view shows only its tip text.
        icon.setVisibility(View.GONE);
        tip.setText(getText(AppResources.StringRes.empty_location_tip));

        ((LocationContract.LocationPresenter) getPresenter()).requestLocation();
    }

    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        tencentMap = mMapView.getMap();
        // Starting zoom is 9; the first fix raises it to 16.
        tencentMap.setZoom(9);
        // Registered before updates start, so camera moves from the first fix reach
        // onCameraChange.
        tencentMap.setOnMapCameraChangeListener(this);
        logLocationRequestResult();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Error 0 is a usable fix; any other value only logs the reason.
        if (error == 0) {
            final LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            // First fix only: enables drag mode and adds the my-location marker centered on the
            // point. The camera animates there in 300 ms, and only when that finishes is the
            // center marker added, anchored at its bottom middle so its tip marks the spot.
            if (myLocationMarker == null) {
                dragMode = true;
                myLocationMarker = tencentMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(AppResources.MipmapRes.ic_my_location_marker))
                        .anchor(0.5f, 0.5f));

                if (tencentMap != null) {
                    tencentMap.animateTo(latLng, 300L, new CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (centerMarker == null) {
                                centerMarker = tencentMap.addMarker(new MarkerOptions().position(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(AppResources.MipmapRes.ic_location_point))
                                        .anchor(0.5f, 1f));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    tencentMap.setZoom(16);
                }
            }

            // Every fix, the first included, moves the marker and turns it to the reported
            // bearing.
            myLocationMarker.setPosition(latLng);
            myLocationMarker.setRotation(tencentLocation.getBearing());

            // Created on the first fix with that fix's accuracy as radius; later fixes only move
            // its center.
            if (accuracyCircle == null) {
                accuracyCircle = tencentMap.addCircle(new CircleOptions()
                        .fillColor(circleColor)
                        .strokeWidth(0f)
                        .radius(tencentLocation.getAccuracy()));
            }
            accuracyCircle.setCenter(latLng);

            LogUtil.logFormatted("ChatMapActivity", "onLocationChanged:" + latLng);
        } else {
            LogUtil.logFormatted("ChatMapActivity", "location failed:" + reason);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        // Only logs: codes 0 to 5 get text, others leave desc empty.
        String desc = "";
        switch (i) {
            case 0:
                desc = "模块关闭";
                break;
            case 1:
                desc = "模块开启";
                break;
            case 2:
                desc = "权限被禁止";
                break;
            case 3:
                desc = "GPS可用，代表GPS开关打开，且搜星定位成功";
                break;
            case 4:
                desc = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                break;
            case 5:
                desc = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                break;
            default:
        }
        LogUtil.logFormatted("ChatMapActivity", "location status:" + s + ", " + s1 + " " + desc);
    }

    /**
     * ChatMapActivity_ViewBinding also wires the iv_acm_positioning view's click to this method.
     */
    @OnClick(2131689716)
    void onMyLocationPositioningClicked() {
        moveToMyLocation();
    }

    /**
     * Does nothing before the first fix. Otherwise it animates for 1000 ms, then sets the center
     * marker there; dragMode is left as is, so the resulting stop may search.
     */
    private void moveToMyLocation() {
        if (myLocationMarker != null) {
            tencentMap.animateTo(myLocationMarker.getPosition(), 1000L, new CancelableCallback() {
                @Override
                public void onFinish() {
                    if (centerMarker != null) {
                        centerMarker.setPosition(myLocationMarker.getPosition());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the center marker at the camera target during drags and animations alike; there is
        // none until the first fix's animation ends.
        if (centerMarker != null) {
            centerMarker.setPosition(cameraPosition.getTarget());
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.logFormatted("ChatMapActivity", "onCameraChangeFinish   mDragMode:" + dragMode + "          getTarget:" + cameraPosition.getTarget());
        // In drag mode each stop cancels a pending search and queues message 12 with the target.
        // With a 500 ms delay, stops 300 ms apart give one search at the second target. Otherwise
        // the stop came from code, so no search is made, and message 11 restores dragMode 1200 ms
        // after the last such stop.
        if (handler != null) {
            if (dragMode) {
                handler.removeMessages(12);
                Message message = handler.obtainMessage();
                message.what = 12;
                message.obj = cameraPosition.getTarget();
                handler.sendMessageDelayed(message, cameraDelayMs);
            } else {
                handler.removeMessages(11);
                handler.sendEmptyMessageDelayed(11, 1200L);
            }
        }
    }

    /**
     * Skipped until showMapTypes has built the adapter. Clears old results, shows the loading view
     * and asks the presenter to move to latLng.
     */
    private void searchAround(LatLng latLng) {
        if (searchAdapter != null) {
            if (searchAdapter.getData().size() > 0) {
                cameraDelayMs = 200;
                searchAdapter.getData().clear();
            }
            searchAdapter.setEmptyView(loadingView);
            searchAdapter.notifyDataSetChanged();
            ((LocationContract.LocationPresenter) getPresenter()).moveToLocation(latLng);
        }
    }

    /**
     * Clears dragMode and any queued search so this camera stop does not search again; the list is
     * reset and the presenter told only when the list holds items.
     */
    private void onSearchResultSelected(LocationSearchResultEntity result) {
        dragMode = false;
        handler.removeMessages(12);
        if (searchAdapter != null && searchAdapter.getData().size() > 0) {
            searchAdapter.getData().clear();
            searchAdapter.setEmptyView(loadingView);
            searchAdapter.notifyDataSetChanged();
            ((LocationContract.LocationPresenter) getPresenter()).selectResult(result);
        }
    }


    /**
     * The first call builds the adapter with load-more, item clicks and the loading view; later
     * calls append to its data.
     */
    @Override
    public void showMapTypes(ArrayList<LocationMapType> types) {
        if (searchAdapter == null) {
            searchAdapter = new LocationMapAdapter(this, types);
            searchAdapter.setOnLoadMoreListener(this, mResultRv);
            searchAdapter.setEmptyView(loadingView);
            mResultRv.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(this);
        } else {
            searchAdapter.addData(types);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The zoom argument is not used; the camera moves only when location is non-null and the
     * adapter exists.
     */
    @Override
    public void moveCamera(int zoom, LatLng location) {
        if (searchAdapter != null) {
            if (location != null) {
                moveToLocation(location);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the address to ChatContentManager to send, then closes.
     */
    @Override
    public void showAddress(String address) {
        ChatContentManager.getInstance().onSendSelectedLocation(address);
        finish();
    }

    /**
     * Maps the flags onto load-more state. isEndPage false reports a failed load; true with
     * visible re-enables and completes the load; true without visible ends load-more.
     */
    @Override
    public void setControlsVisible(boolean visible, boolean isEndPage) {

        if (isEndPage) {
            if (visible) {
                searchAdapter.setEnableLoadMore(true);
                searchAdapter.loadMoreComplete();
            } else {
                searchAdapter.loadMoreEnd(true);
            }
        } else {
            searchAdapter.loadMoreFail();
        }

        searchAdapter.notifyDataSetChanged();
    }


    /**
     * Swaps in the tip view, shown while the list has no items.
     */
    @Override
    public void hideMap() {
        if (searchAdapter != null) {
            searchAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        ((LocationContract.LocationPresenter) getPresenter()).onMapReady();
    }


    /**
     * Only the tapped position reaches the presenter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击 处理
        ((LocationContract.LocationPresenter) getPresenter()).searchNearby(position);
    }


    /**
     * Code 100 matches showSearchResult's launch. On RESULT_OK the camera animates to the returned
     * result in 300 ms; only if that finishes does the center marker move and
     * onSearchResultSelected run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //相机视图移动到搜索到的位置，并更新中心点的位置
            LocationSearchResultEntity result = data.getParcelableExtra("key_search_location_result");
            if (result != null) {
                final LatLng latLng = new LatLng(result.getLat(), result.getLng());
                tencentMap.animateTo(latLng, 300L, new CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (centerMarker != null) {
                            centerMarker.setPosition(latLng);
                        }
                        onSearchResultSelected(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Clears dragMode and a pending message 11, so the coming stop will not search; that stop then
     * queues a fresh message 11. Moves only after the first fix.
     */
    private void moveToLocation(LatLng latLng) {
        handler.removeMessages(11);
        dragMode = false;
        if (myLocationMarker != null) {
            tencentMap.animateTo(latLng, 500L, new CancelableCallback() {
                @Override
                public void onFinish() {
                    if (centerMarker != null) {
                        centerMarker.setPosition(latLng);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    @Override
    public void showSearchResult(LocationMapToSearchEntity entity) {
        // Opens LocationSearchActivity with request code 100, adding entity to the bundle only
        // when non-null.
        Bundle bundle = new Bundle();
        if (entity != null) {
            bundle.putParcelable("intern_key_bundle_info", entity);
        }
        IntentUtil.startActivityForResultWithBundle(this, LocationSearchActivity.class, bundle, 100);
    }

    /**
     * Static, so it holds no implicit reference to the activity and reaches it through the weak
     * reference.
     */
    private static class LocationHandler extends Handler {
        WeakReference<ChatMapActivity> activityRef;

        LocationHandler(ChatMapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatMapActivity activity = activityRef.get();
            switch (msg.what) {
                case 11:
                    activity.dragMode = true;
                    break;

                case 12:
                    activity.searchAround((LatLng) msg.obj);
                    break;
                default:
            }
        }
    }
}
