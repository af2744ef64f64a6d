/*
 * Parcelable holder for the APK download URL, so the URL can travel as an Intent extra into the
 * download service.
 */
package com.ixteren.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * apk升级参数类
 */
public class ApkParameter implements Parcelable {
    private String downloadUrl; // 下载地址

    /**
     * Fields are read in the same order that writeToParcel writes them. Any field added must go
     * into both methods in matching order.
     */
    private ApkParameter(Parcel in) {
        downloadUrl = in.readString();
    }

    public ApkParameter() {
    
    }

    
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
    }
    
    public static final Creator<ApkParameter> CREATOR = new Creator<ApkParameter>() {
        @Override
        public ApkParameter createFromParcel(final Parcel source) {
            return new ApkParameter(source);
        }
        
        @Override
        public ApkParameter[] newArray(final int size) {
            return new ApkParameter[size];
        }
    };
}
