/*
 * Shows one shared location on a Tencent map, together with the user's own live position. onCreate
 * reads a LocationMapEntity from the launching intent and fills the title bar and the place-name
 * and label texts. initMap then centres the camera on the entity's coordinates, drops a pin when
 * that animation finishes, and registers the activity for location updates. Each successful
 * location fix creates or moves a second marker, and the positioning button pans to that marker.
 * The activity forwards its pause, resume, stop and destroy callbacks to the MapView, and
 * onDestroy also unregisters the location listener.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.LocationMapEntity;
import com.bellazo.im.ui.utils.ActivityStack;

/**
 * The activity is itself the location listener and the camera listener, so fixes and status
 * changes arrive in the callbacks below; both camera callbacks are empty.
 */
public class LocationMapInfoActivity extends AppCompatActivity implements TencentLocationListener, TencentMap.OnMapCameraChangeListener {

    @BindView(R.id.ctb_almi_header)
    CustomTitleBar mTitleBar;

    @BindView(R.id.map_almi_mv)
    MapView mMapView;

    @BindView(R.id.tv_almi_poiname)
    TextView mPoinameTv;

    @BindView(R.id.tv_almi_label)
    TextView mLabelTv;

    private TencentMap tencentMap;
    /**
     * Pin at the shared location; it is created once, in the onFinish of the initial camera
     * animation.
     */
    private Marker centerMarker;

    /**
     * Stays null until the first successful fix, and moveToMyLocation does nothing while it is
     * null.
     */
    private Marker myLocationMarker;

    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    /**
     * The location being displayed; if the intent lacks the extra it stays null, so no pin is
     * drawn and the texts keep their layout values.
     */
    private LocationMapEntity locationEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with ActivityStack.removeActivity in onDestroy.
        ActivityStack.addActivity(this, this.getClass());
        setContentView(AppResources.LayoutRes.activity_location_map_info);
        // Binding must run before initViews and initMap, because both dereference the bound views.
        ButterKnife.bind(this);

        if (locationEntity == null) {
            // The same key is used for the saved-state bundle in onSaveInstanceState and
            // onRestoreInstanceState.
            locationEntity = getIntent().getParcelableExtra("intent_location_map_info");
        }
        initViews();

        initMap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (locationEntity != null) {
            outState.putParcelable("intent_location_map_info", locationEntity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            locationEntity = savedInstanceState.getParcelable("intent_location_map_info");
        }
    }

    private void initViews() {
        mTitleBar.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mTitleBar.setTextLeft(AppResources.StringRes.back);
        mTitleBar.setTextCenter(AppResources.StringRes.location_map_info);
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (locationEntity != null) {
            String poiname = locationEntity.getPoiname();
            // A null or empty place name or label leaves that TextView's layout text untouched.
            if (!TextUtils.isEmpty(poiname)) {
                mPoinameTv.setText(poiname);
            }

            String label = locationEntity.getLabel();
            if (!TextUtils.isEmpty(label)) {
                mLabelTv.setText(label);
            }
        }
    }

    private void initMap() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();

        tencentMap = mMapView.getMap();
        tencentMap.setOnMapCameraChangeListener(this);

        if (locationEntity != null) {
            final LatLng latLng = new LatLng(locationEntity.getLat(), locationEntity.getLng());
            if (tencentMap != null) {
                // The pin is added only when the 300 ms animation completes; if the animation is
                // cancelled, onCancel does nothing and no pin appears. Anchor (0.5, 1) puts the
                // bottom-centre of the icon on the coordinate, so the tip of the pin marks the
                // spot.
                tencentMap.animateTo(latLng, 300, new CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // Guard so a second finished animation cannot add a duplicate pin.
                        if (centerMarker == null) {
                            centerMarker = tencentMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(AppResources.DrawableRes.ic_location_point))
                                    .anchor(0.5f, 1.f));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Zoom is set right after the animation starts, not when it ends, using the scale
                // stored in the entity.
                tencentMap.setZoom(locationEntity.getScale());
            }
        }

        // Location updates start even when no entity was passed, so the user's own marker can
        // still appear.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Stops the manager from calling back into this destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private void startLocationUpdates() {
        // The request returns an int code; the switch turns codes 0 to 3 into log text, and any
        // other code logs an empty string.
        int error = locationManager.requestLocationUpdates(locationRequest, this);
        String errorString = "";
        switch (error) {
            case 0:
                errorString = "成功注册监听器";
                break;
            case 1:
                errorString = "设备缺少使用腾讯定位服务需要的基本条件";
                break;
            case 2:
                errorString = "manifest 中配置的 key 不正确";
                break;
            case 3:
                errorString = "自动加载libtencentloc.so失败";
                break;
            default:
                break;
        }
        LogUtil.logFormatted("LocationMapInfoActivity", errorString);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only ERROR_OK fixes touch the marker; any other code just logs the reason text s.
        if (i == TencentLocation.ERROR_OK) {
            LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            if (myLocationMarker == null) {
                // Anchor (0.5, 0.5) centres the icon on the position, so setRotation turns it
                // about its middle.
                myLocationMarker = tencentMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                        .fromResource(AppResources.DrawableRes.ic_my_location_marker))
                        .anchor(0.5f, 0.5f));
            }
            myLocationMarker.setPosition(latLng);
            // The bearing from the fix rotates the icon to the current heading.
            myLocationMarker.setRotation(tencentLocation.getBearing());

            LogUtil.logFormatted("LocationMapInfoActivity", "onLocationChanged:" + latLng);
        } else {
            LogUtil.logFormatted("LocationMapInfoActivity", "location failed:" + s);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String s1) {
        String statusString = "";
        // Maps status codes 0 to 5 to log text; an unknown status logs with an empty description.
        switch (status) {
            case 2:
                statusString = "权限被禁止";
                break;
            case 0:
                statusString = "模块关闭";
                break;
            case 1:
                statusString = "模块开启";
                break;
            case 3:
                statusString = "GPS可用，代表GPS开关打开，且搜星定位成功";
                break;
            case 4:
                statusString = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                break;
            case 5:
                statusString = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                break;
            default:
                break;
        }
        LogUtil.logFormatted("LocationMapInfoActivity", "location status:" + name + ", " + s1 + " " + statusString);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @OnClick(R.id.iv_almi_positioning)
    void onMyLocationPositioningClicked() {
        moveToMyLocation();
    }

    /**
     * Does nothing until a fix has created the marker; otherwise pans there over 500 ms and sets
     * zoom 16 only after the pan finishes, not if it is cancelled.
     */
    private void moveToMyLocation() {
        if (myLocationMarker != null) {
            tencentMap.animateTo(myLocationMarker.getPosition(), 500, new CancelableCallback() {
                @Override
                public void onFinish() {
                    tencentMap.setZoom(16);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
