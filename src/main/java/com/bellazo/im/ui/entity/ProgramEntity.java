/*
 * Holds one record of sixteen fields, all strings except the integer status, and moves it between
 * Android components by parceling. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, with CREATOR as the entry point Android
 * uses to rebuild instances. The getters and setters only store and return values with no checks,
 * so any field may be null. toString renders every field for logging.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramEntity implements Parcelable {

    private String code;
    private String noWxZk;
    private String type;
    private String spAppid;
    private String spName;
    private String spLogo;
    private String spDesc;
    private String spUrl;
    private String spPagePath;
    private String wxParam;
    /**
     * Primitive int, so it reads 0 when never set and cannot hold null, unlike the string fields;
     * it travels through writeInt/readInt rather than writeString.
     */
    private int status;
    private String shopNo;
    private String shopName;
    private String merchantNo;
    private String merchantName;
    private String createDate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNoWxZk() {
        return noWxZk;
    }

    public void setNoWxZk(String noWxZk) {
        this.noWxZk = noWxZk;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpAppid() {
        return spAppid;
    }

    public void setSpAppid(String spAppid) {
        this.spAppid = spAppid;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpLogo() {
        return spLogo;
    }

    public void setSpLogo(String spLogo) {
        this.spLogo = spLogo;
    }

    public String getSpDesc() {
        return spDesc;
    }

    public void setSpDesc(String spDesc) {
        this.spDesc = spDesc;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public void setSpUrl(String spUrl) {
        this.spUrl = spUrl;
    }

    public String getSpPagePath() {
        return spPagePath;
    }

    public void setSpPagePath(String spPagePath) {
        this.spPagePath = spPagePath;
    }

    public String getWxParam() {
        return wxParam;
    }

    public void setWxParam(String wxParam) {
        this.wxParam = wxParam;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' and an
        // empty one as ''; status is printed bare, for example status=0 when it was never set.
        return "ProgramEntity{" +
                "code='" + code + '\'' +
                ", noWxZk='" + noWxZk + '\'' +
                ", type='" + type + '\'' +
                ", spAppid='" + spAppid + '\'' +
                ", spName='" + spName + '\'' +
                ", spLogo='" + spLogo + '\'' +
                ", spDesc='" + spDesc + '\'' +
                ", spUrl='" + spUrl + '\'' +
                ", spPagePath='" + spPagePath + '\'' +
                ", wxParam='" + wxParam + '\'' +
                ", status=" + status +
                ", shopNo='" + shopNo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors; all sixteen values are plain strings and one int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position with no field names, so this write order is a
        // contract with the Parcel constructor below, and the two lists must change together.
        dest.writeString(this.code);
        dest.writeString(this.noWxZk);
        dest.writeString(this.type);
        dest.writeString(this.spAppid);
        dest.writeString(this.spName);
        dest.writeString(this.spLogo);
        dest.writeString(this.spDesc);
        dest.writeString(this.spUrl);
        dest.writeString(this.spPagePath);
        dest.writeString(this.wxParam);
        // Status is the eleventh value written; inserting a field before it, or moving it here but
        // not in the constructor, makes readInt consume bytes meant for a string and shifts every
        // later field.
        dest.writeInt(this.status);
        dest.writeString(this.shopNo);
        dest.writeString(this.shopName);
        dest.writeString(this.merchantNo);
        dest.writeString(this.merchantName);
        dest.writeString(this.createDate);
    }

    /**
     * Leaves every string null and status 0; callers fill the object through the setters.
     */
    public ProgramEntity() {
    }

    /**
     * Mirrors writeToParcel value for value. If only this side swapped, say, the spAppid and
     * spName reads, each field would silently receive the other's text with no error raised.
     */
    protected ProgramEntity(Parcel in) {
        this.code = in.readString();
        this.noWxZk = in.readString();
        this.type = in.readString();
        this.spAppid = in.readString();
        this.spName = in.readString();
        this.spLogo = in.readString();
        this.spDesc = in.readString();
        this.spUrl = in.readString();
        this.spPagePath = in.readString();
        this.wxParam = in.readString();
        this.status = in.readInt();
        this.shopNo = in.readString();
        this.shopName = in.readString();
        this.merchantNo = in.readString();
        this.merchantName = in.readString();
        this.createDate = in.readString();
    }

    /**
     * Android finds this public static field by its name when unparceling; createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ProgramEntity> CREATOR = new Creator<ProgramEntity>() {
        @Override
        public ProgramEntity createFromParcel(Parcel source) {
            return new ProgramEntity(source);
        }

        @Override
        public ProgramEntity[] newArray(int size) {
            return new ProgramEntity[size];
        }
    };
}
