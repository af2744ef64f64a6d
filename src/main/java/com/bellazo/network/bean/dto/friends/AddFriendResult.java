/*
 * Carries the result of adding a friend: the new contact's account, member keys, names, head
 * image, phone, sex and version, plus noWxGm and a message. Its contact fields share names and
 * types with WxContactInfo's, so a caller can copy them one by one; alias, zkWx, codePm,
 * newCodePm, the type and pinyin fields and createTime have no counterpart here.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Result of adding (claiming) a friend, with the new contact's data.
 */
public class AddFriendResult extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String noWx;
    private String noWxGm;
    private String memberNo;
    private String memberNoGm;
    private String memberName;
    private String headAddress;
    private String mobile;
    private String nickNameRemarkLocal;
    private String nickNameRemarkWx;
    private String nickNameWx;
    private String sex;
    /**
     * Primitive long, 0 when never set.
     */
    private long version;
    /**
     * Free text; null until set.
     */
    private String message;

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickNameRemarkLocal() {
        return nickNameRemarkLocal;
    }

    public void setNickNameRemarkLocal(String nickNameRemarkLocal) {
        this.nickNameRemarkLocal = nickNameRemarkLocal;
    }

    public String getNickNameRemarkWx() {
        return nickNameRemarkWx;
    }

    public void setNickNameRemarkWx(String nickNameRemarkWx) {
        this.nickNameRemarkWx = nickNameRemarkWx;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Begins with BaseResponse's own toString text, then lists every field of this class in
        // declaration order with nulls printed as null; with only noWx "a" set it reads
        // AddFriendResult [<super text>, noWx=a, noWxGm=null, ..., version=0, message=null], and
        // the mobile and names are printed along with the rest.
        return "AddFriendResult [" + super.toString() + ", noWx=" + noWx + ", noWxGm=" + noWxGm + ", memberNo=" + memberNo + ", memberNoGm="
                + memberNoGm + ", memberName=" + memberName + ", headAddress=" + headAddress + ", mobile=" + mobile
                + ", nickNameRemarkLocal=" + nickNameRemarkLocal + ", nickNameRemarkWx=" + nickNameRemarkWx + ", nickNameWx=" + nickNameWx
                + ", sex=" + sex + ", version=" + version + ", message=" + message + "]";
    }
}
