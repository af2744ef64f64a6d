/*
 * Callbacks for a view being attached, refreshed and detached.
 */
package com.bellazo.im.ui.view.fragment;

import android.view.View;

public interface SectionCallback {

    void onViewAttached(View view);

    void onViewRefreshed(View view);

    void onViewDetached(View view);
}
