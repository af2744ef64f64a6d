/*
 * Holds one client group as six string fields (code, typeName, pmTypeType, numClient, pmTypeDim,
 * freValue) and can be passed between components as either a Parcelable or a Serializable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * is how an instance is rebuilt from a Parcel.
 */
package com.ixteren.chat.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@Deprecated
public class TypeInfo implements Parcelable, Serializable {

    /**
     * Android's Parcelable support looks up this static field by name to recreate single instances
     * and arrays of them.
     */
    public static final Creator<TypeInfo> CREATOR = new Creator<TypeInfo>() {
        @Override
        public TypeInfo createFromParcel(Parcel source) {
            return new TypeInfo(source);
        }

        @Override
        public TypeInfo[] newArray(int size) {
            return new TypeInfo[size];
        }
    };
    private String code;

    private String typeName;

    private String pmTypeType;

    /**
     * Kept as a string; TypeInfoAdapter puts it straight into the row text.
     */
    private String numClient;

    private String pmTypeDim;

    private String freValue;

    /**
     * Lists all six fields by name, with null ones printed as null.
     */
    @Override
    public String toString() {
        return "TypeInfo{" +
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

    public String getPmTypeDim() {
        return pmTypeDim;
    }

    public void setPmTypeDim(String pmTypeDim) {
        this.pmTypeDim = pmTypeDim;
    }

    public String getFreValue() {
        return freValue;
    }

    public void setFreValue(String freValue) {
        this.freValue = freValue;
    }

    /**
     * Zero because only strings are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. Adding or moving a field means changing the Parcel
     * constructor to match, or every later field reads the wrong value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.typeName);
        dest.writeString(this.pmTypeType);
        dest.writeString(this.numClient);
        dest.writeString(this.pmTypeDim);
        dest.writeString(this.freValue);
    }

    public TypeInfo() {
    }

    protected TypeInfo(Parcel source) {
        this.code = source.readString();
        this.typeName = source.readString();
        this.pmTypeType = source.readString();
        this.numClient = source.readString();
        this.pmTypeDim = source.readString();
        this.freValue = source.readString();
    }
}
