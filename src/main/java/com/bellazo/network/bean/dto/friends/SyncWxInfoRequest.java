/*
 * Carries a request for one contact's current data, identified by two member keys (memberNo,
 * memberNoGm) and two account keys (noWx, noWxGm), plus the version the caller holds.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Asks for a contact's latest wx data when the cached version is older.
 */
public class SyncWxInfoRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String memberNoGm;
    private String memberNo;
    private String noWx;
    private String noWxGm;
    /**
     * The caller's cached version, sent as is; this class compares nothing, so the caller alone
     * decides whether the cache is older.
     */
    private long version;

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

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

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
