package com.bellazo.im.ui.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing its fields changes the computed id.
 */
public class WxMiniParam implements Serializable {

    private String wxParam;

    public String getWxParam() {
        return wxParam;
    }

    public void setWxParam(String wxParam) {
        this.wxParam = wxParam;
    }

}
