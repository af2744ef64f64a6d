/*
 * Implements the menu action listener with copy, save-image and forward callbacks that do nothing,
 * so callers override only what they need.
 */
package com.bellazo.im.ui.widget;

import com.bellazo.im.ui.adapter.CustomDialogMenuAdapter;

public class EmptyAdapterCallback implements CustomDialogMenuAdapter.MenuActionListener {
    @Override
    public void onCopyText() {

    }

    @Override
    public void onSaveImage() {

    }

    @Override
    public void onForward() {


    }
}
