/*
 * Wires LocationMapInfoActivity to its inflated layout. The constructor looks up four views by id
 * and stores them in the activity's fields, then hooks the positioning image so that a click calls
 * onMyLocationPositioningClicked. unbind reverses this once, nulling the fields and detaching that
 * click listener.
 */
package com.bellazo.im.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class LocationMapInfoActivity_ViewBinding implements Unbinder {
    private LocationMapInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View positioningView;

    public LocationMapInfoActivity_ViewBinding(final LocationMapInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is absent or the view is of
        // another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_almi_header, "field 'mTitleBar'", CustomTitleBar.class);
        target.mMapView = Utils.findRequiredViewAsType(source, AppResources.IdRes.map_almi_mv, "field 'mMapView'", MapView.class);
        target.mPoinameTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_almi_poiname, "field 'mPoinameTv'", TextView.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_almi_label, "field 'mLabelTv'", TextView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes.iv_almi_positioning, "method 'onMyLocationPositioningClicked'");
        positioningView = view;
        // The debouncing listener swallows rapid repeat taps, so one burst of taps starts a single
        // pan.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyLocationPositioningClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LocationMapInfoActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of touching
        // the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mMapView = null;
        target.mPoinameTv = null;
        target.mLabelTv = null;

        positioningView.setOnClickListener(null);
        positioningView = null;
    }
}
