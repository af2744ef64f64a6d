/*
 * Carries the account found by a QR lookup: its noWx, alias, nickname, member name, head image and
 * sex, a scanId and the QR code, two membership flags and a message. Seven of these (noWx, alias,
 * nickNameWx, headAddress, sex, scanId, wxQrCode) match ScanAddFriendRequest's fields by name and
 * type, so a caller can copy them into a friend request one by one.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Wx account found by FindWxInfoRequest.
 */
public class FindWxInfoReturn extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String noWx;
    private String alias;
    private String nickNameWx;
    private String memberName;
    private String headAddress;
    private String sex;
    /**
     * Boxed Long, so it can be null, unlike the two boolean flags.
     */
    private Long scanId;
    private String wxQrCode;
    /**
     * Primitive boolean, so false when unset; it is read with isGmMbrFlag, not a get method.
     */
    private boolean gmMbrFlag;
    /**
     * Same rules as gmMbrFlag: false when unset, read with isShopMbrFlag.
     */
    private boolean shopMbrFlag;
    private String message;

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public Long getScanId() {
        return scanId;
    }

    public void setScanId(Long scanId) {
        this.scanId = scanId;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public boolean isGmMbrFlag() {
        return gmMbrFlag;
    }

    public void setGmMbrFlag(boolean gmMbrFlag) {
        this.gmMbrFlag = gmMbrFlag;
    }

    public boolean isShopMbrFlag() {
        return shopMbrFlag;
    }

    public void setShopMbrFlag(boolean shopMbrFlag) {
        this.shopMbrFlag = shopMbrFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
