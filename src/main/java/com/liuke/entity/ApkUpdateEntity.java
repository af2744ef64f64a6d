/*
 * Read-only update notice: the offered version, its download address, the text describing the
 * update and an int status that is 0 if never set.
 */
package com.liuke.entity;

/**
 * 版本更新信息
 */
public class ApkUpdateEntity {

    private String version;

    private String downloadURL;

    private String updateContent;

    /**
     * 2 = forced update.
     */
    private int versionUpdateStatus;

    public String getVersion() {
        return version;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getVersionUpdateStatus() {
        return versionUpdateStatus;
    }
}
