/*
 * View that exposes its Context; a null Context marks the view as gone.
 */
package com.bellazo.mvp.component;

import android.content.Context;

import com.bellazo.mvp.view.ViewMarker;

public interface ContextView extends ViewMarker {
    Context getContext();
}
