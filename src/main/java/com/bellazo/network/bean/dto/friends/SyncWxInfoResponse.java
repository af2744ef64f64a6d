/*
 * Carries a contact's current data: memberNo, noWxGm, alias, nickname, head image, sex and
 * version. It holds no noWx or memberNoGm, so matching it to a stored contact needs keys the
 * receiver already has.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * A contact's latest wx data.
 */
public class SyncWxInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String memberNo;
    private String noWxGm;
    private String alias;
    private String nickNameWx;
    private String headAddress;
    private String sex;
    /**
     * Stored as sent; 0 if never set.
     */
    private long version;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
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

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Starts with BaseResponse's toString text, then each field in declaration order; with
        // alias "x" and version 5 and the rest unset it gives SyncWxInfoResponse [<super text>,
        // memberNo=null, noWxGm=null, alias=x, nickNameWx=null, headAddress=null, sex=null,
        // version=5].
        return "SyncWxInfoResponse [" + super.toString() + ", memberNo=" + memberNo + ", noWxGm=" + noWxGm + ", alias=" + alias
                + ", nickNameWx=" + nickNameWx + ", headAddress=" + headAddress + ", sex=" + sex + ", version=" + version + "]";
    }
}
