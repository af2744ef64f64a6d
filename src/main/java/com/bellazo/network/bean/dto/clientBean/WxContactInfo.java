/*
 * Holds one contact or chatroom as a flat bean: identity keys (id, noWx, memberNo, memberNoGm),
 * display names and remarks, head image, phone, sex, the codePm pair, a type, pinyin strings, a
 * version and a creation time. It can be built empty and filled by setters, or all at once by the
 * 21-argument constructor. Every accessor reads or writes its own field directly, with no checks
 * and no derived values.
 */
package com.bellazo.network.bean.dto.clientBean;

import java.io.Serializable;

/**
 * A WeChat contact (or chatroom) of the logged-in account, as the server sends it. Stored by
 * WxContactInfoDao, one row per noWx and memberNoGm.
 */
public class WxContactInfo implements Serializable {

    /**
     * Boxed Long, so it can be null, unlike version and createTime, which are primitives that
     * default to 0.
     */
    private Long id;
    private String noWx;
    private String alias;
    private String zkWx;
    private String memberNo;
    private String memberNoGm;
    private String memberName;
    private String nickNameWx;
    private String nickNameRemarkWx;
    private String nickNameRemarkLocal;
    private String headAddress;
    private String mobile;
    private String sex;
    /**
     * Not built from newCodePm here; setCodePm and setNewCodePm each change only their own field.
     */
    private String codePm;
    /**
     * The customer's code from the server; codePm is newCodePm + "#" + the guide's noWx. Rooms have
     * none: their codePm is "#" + noWx, and their newCodePm is empty.
     */
    private String newCodePm = "";
    private String pmTypeCode;
    private String pmTypeName;
    /**
     * Neither namePinyin nor pingyinAll is derived from the name fields in this class; each holds
     * what was set.
     */
    private String namePinyin;
    private String pingyinAll;
    /**
     * Stored as given; nothing here compares or increments it.
     */
    private long version;
    private long createTime;

    /**
     * Assigns every field from its argument in declaration order, with no checks; since most
     * parameters are adjacent Strings, two swapped arguments still compile, and a null newCodePm
     * replaces the "" default.
     */
    public WxContactInfo(Long id, String noWx, String alias, String zkWx, String memberNo, String memberNoGm, String memberName, String nickNameWx, String nickNameRemarkWx, String nickNameRemarkLocal, String headAddress, String mobile, String sex, String codePm, String newCodePm, String pmTypeCode, String pmTypeName, String namePinyin, String pingyinAll, long version, long createTime) {
        this.id = id;
        this.noWx = noWx;
        this.alias = alias;
        this.zkWx = zkWx;
        this.memberNo = memberNo;
        this.memberNoGm = memberNoGm;
        this.memberName = memberName;
        this.nickNameWx = nickNameWx;
        this.nickNameRemarkWx = nickNameRemarkWx;
        this.nickNameRemarkLocal = nickNameRemarkLocal;
        this.headAddress = headAddress;
        this.mobile = mobile;
        this.sex = sex;
        this.codePm = codePm;
        this.newCodePm = newCodePm;
        this.pmTypeCode = pmTypeCode;
        this.pmTypeName = pmTypeName;
        this.namePinyin = namePinyin;
        this.pingyinAll = pingyinAll;
        this.version = version;
        this.createTime = createTime;
    }

    /**
     * Leaves newCodePm as "" and every other reference field null, with the numbers at 0.
     */
    public WxContactInfo() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Any value, null included, is accepted.
     */
    public void setId(Long id) {
        this.id = id;
    }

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

    public String getZkWx() {
        return zkWx;
    }

    public void setZkWx(String zkWx) {
        this.zkWx = zkWx;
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

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getNickNameRemarkWx() {
        return nickNameRemarkWx;
    }

    public void setNickNameRemarkWx(String nickNameRemarkWx) {
        this.nickNameRemarkWx = nickNameRemarkWx;
    }

    /**
     * Kept apart from nickNameRemarkWx; neither getter falls back to the other or to nickNameWx
     * when null.
     */
    public String getNickNameRemarkLocal() {
        return nickNameRemarkLocal;
    }

    public void setNickNameRemarkLocal(String nickNameRemarkLocal) {
        this.nickNameRemarkLocal = nickNameRemarkLocal;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCodePm() {
        return codePm;
    }

    public void setCodePm(String codePm) {
        this.codePm = codePm;
    }

    /**
     * Returns "" rather than null for a bean built empty, but can return null after the full
     * constructor or setNewCodePm(null).
     */
    public String getNewCodePm() {
        return newCodePm;
    }

    /**
     * Changes newCodePm only; with newCodePm "C1" and a noWx "g", codePm keeps its old value until
     * setCodePm("C1#g") is also called.
     */
    public void setNewCodePm(String newCodePm) {
        this.newCodePm = newCodePm;
    }

    public String getPmTypeCode() {
        return pmTypeCode;
    }

    public void setPmTypeCode(String pmTypeCode) {
        this.pmTypeCode = pmTypeCode;
    }

    public String getPmTypeName() {
        return pmTypeName;
    }

    public void setPmTypeName(String pmTypeName) {
        this.pmTypeName = pmTypeName;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getPingyinAll() {
        return pingyinAll;
    }

    public void setPingyinAll(String pingyinAll) {
        this.pingyinAll = pingyinAll;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
