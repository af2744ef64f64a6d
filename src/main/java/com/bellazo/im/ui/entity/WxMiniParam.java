package com.bellazo.im.ui.entity;

import java.io.Serializable;

/**
 * Bundles four strings into an object that can travel by standard Java serialization, for example
 * as a Serializable extra, instead of by Parcelable like the other entities here; every field
 * stays null until its setter is called.
 */
public class WxMiniParam implements Serializable {

    private String wxParam;
    private String spAppid;
    private String spPagePath;
    private String spLogo;

    public String getSpAppid() {
        return spAppid;
    }

    public void setSpAppid(String spAppid) {
        this.spAppid = spAppid;
    }

    public String getSpPagePath() {
        return spPagePath;
    }

    public void setSpPagePath(String spPagePath) {
        this.spPagePath = spPagePath;
    }

    public String getSpLogo() {
        return spLogo;
    }

    public void setSpLogo(String spLogo) {
        this.spLogo = spLogo;
    }

    public String getWxParam() {
        return wxParam;
    }

    public void setWxParam(String wxParam) {
        this.wxParam = wxParam;
    }

}
