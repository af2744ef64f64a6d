/*
 * Carries a friend request for a scanned account: the member and account it is sent for
 * (memberNoGm, noWxGm), the target's data from the lookup, a mobile, a remark name and a
 * validation text. Setters only store values; no field is required or checked here.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Friend request for a scanned wx account.
 */
public class ScanAddFriendRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * alias, noWx, nickNameWx, headAddress, sex, scanId and wxQrCode mirror FindWxInfoReturn's
     * fields of the same names and types, so they can be copied across one by one.
     */
    private String alias;
    private String noWxGm;
    private String wxQrCode;
    private String memberNoGm;
    private String mobile;
    private String noWx;
    /**
     * Named nickRemark, not nickNameRemarkLocal as in WxContactInfo and AddFriendResult, so
     * copying between them needs an explicit mapping.
     */
    private String nickRemark;
    /**
     * Free text sent with the request; null until set.
     */
    private String validation;
    /**
     * Boxed Long; it stays null if the lookup gave none and it is copied as is.
     */
    private Long scanId;
    private String nickNameWx;
    private String headAddress;
    private String sex;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getNickRemark() {
        return nickRemark;
    }

    public void setNickRemark(String nickRemark) {
        this.nickRemark = nickRemark;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public Long getScanId() {
        return scanId;
    }

    public void setScanId(Long scanId) {
        this.scanId = scanId;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
