/*
 * Holds one contact group as six strings and is passed between screens both as a Serializable
 * extra and as a Parcelable extra. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them: code, typeName, pmTypeType, numClient, pmTypeDim, freValue. A
 * Parcel carries values by position only, so a field added to one method but not the other shifts
 * every later value.
 */
package com.bellazo.im.ui.view.grouping;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IMTypeInfo implements Parcelable, Serializable {

    /**
     * The adapter and the group screen compare this value with equals to tell groups apart, so it
     * acts as the group's identity.
     */
    private String code;
    private String typeName;
    private String pmTypeType;
    private String numClient;
    private String pmTypeDim;

    public String getPmTypeDim() {
        return pmTypeDim;
    }

    public void setPmTypeDim(String pmTypeDim) {
        this.pmTypeDim = pmTypeDim;
    }

    private String freValue;

    public String getFreValue() {
        return freValue;
    }

    public void setFreValue(String freValue) {
        this.freValue = freValue;
    }

    @Override
    public String toString() {
        return "IMTypeInfo{" +
                "code='" + code + '\'' +
                ", typeName='" + typeName + '\'' +
                ", pmTypeType='" + pmTypeType + '\'' +
                ", numClient='" + numClient + '\'' +
                ", pmTypeDim='" + pmTypeDim + '\'' +
                ", freValue='" + freValue + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPmTypeType() {
        return pmTypeType;
    }

    public void setPmTypeType(String pmTypeType) {
        this.pmTypeType = pmTypeType;
    }

    public String getNumClient() {
        return numClient;
    }

    public void setNumClient(String numClient) {
        this.numClient = numClient;
    }

    public IMTypeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.typeName);
        dest.writeString(this.pmTypeType);
        dest.writeString(this.numClient);
        dest.writeString(this.pmTypeDim);
        dest.writeString(this.freValue);
    }

    protected IMTypeInfo(Parcel in) {
        this.code = in.readString();
        this.typeName = in.readString();
        this.pmTypeType = in.readString();
        this.numClient = in.readString();
        this.pmTypeDim = in.readString();

        this.freValue = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and newArray
     * lets it create typed arrays.
     */
    public static final Parcelable.Creator<IMTypeInfo> CREATOR = new Parcelable.Creator<IMTypeInfo>() {
        @Override
        public IMTypeInfo createFromParcel(Parcel source) {
            return new IMTypeInfo(source);
        }

        @Override
        public IMTypeInfo[] newArray(int size) {
            return new IMTypeInfo[size];
        }
    };
}
