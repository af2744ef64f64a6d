/*
 * Pairs a base accessUrl with a list of EmojiPackageInfo; nothing here joins accessUrl to any url
 * inside the packages, so readers combine them themselves.
 */
package com.bellazo.network.bean.dto.clientBean;

import java.util.List;

/**
 * Changed emoji packages; urls in them are relative to accessUrl.
 */
public class EmojiPackageParent {

    private String accessUrl;
    private List<EmojiPackageInfo> packageList;

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<EmojiPackageInfo> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<EmojiPackageInfo> packageList) {
        this.packageList = packageList;
    }
}
