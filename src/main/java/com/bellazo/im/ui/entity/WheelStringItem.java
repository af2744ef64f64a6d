package com.bellazo.im.ui.entity;

/**
 * A text item of a wheel picker.
 */
public class WheelStringItem {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
