/*
 * Binds ChatMapActivity's views for ButterKnife. The constructor looks up each required view by
 * id, casts it to its field type and stores it on target. It also gives the positioning view a
 * click listener that calls onMyLocationPositioningClicked. unbind nulls the fields and removes
 * that listener; a second call throws IllegalStateException because target is already cleared.
 */
package com.bellazo.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.bellazo.im.AppResources;

public class ChatMapActivity_ViewBinding implements Unbinder {
    private ChatMapActivity target;

    private View positioningView;

    /**
     * The description strings name the field or method, so a missing or mistyped view fails with
     * an error naming it.
     */
    public ChatMapActivity_ViewBinding(final ChatMapActivity target, View source) {
        this.target = target;

        target.mTitleCancelTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_cancel_title_back, "field 'mTitleCancelTv'", TextView.class);
        target.mTitleSendTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_cancel_title_right, "field 'mTitleSendTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_cancel_title_title, "field 'mTitleTv'", TextView.class);
        target.mSearchContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.search_acm_container, "field 'mSearchContainer'", FrameLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, AppResources.IdRes.map_acm_mv, "field 'mMapView'", MapView.class);
        target.mResultRv = Utils.findRequiredViewAsType(source, AppResources.IdRes.rv_acm_location_result, "field 'mResultRv'", RecyclerView.class);
        positioningView = Utils.findRequiredView(source, AppResources.IdRes.iv_acm_positioning, "method 'onMyLocationPositioningClicked'");
        // DebouncingOnClickListener drops clicks that follow in quick succession, so rapid taps
        // start one camera move.
        positioningView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyLocationPositioningClicked();
            }
        });

    }

    @Override
    public void unbind() {
        ChatMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleCancelTv = null;
        target.mTitleSendTv = null;
        target.mTitleTv = null;
        target.mSearchContainer = null;
        target.mMapView = null;
        target.mResultRv = null;


        positioningView.setOnClickListener(null);
        positioningView = null;
    }
}
