/*
 * Carries a claim-change notice: the member and account it concerns (memberNoGm, noWxGm), the
 * affected accounts in noWxs and a memberNo.
 */
package com.bellazo.network.bean.dto.guideclaim;

import com.bellazo.network.bean.dto.BaseDto;

/**
 * Notice that a customer was claimed by someone else or the claim was cancelled.
 */
public class MemberClaimedNotify extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String memberNoGm;
    private String noWxGm;
    /**
     * Several accounts share this one String; nothing here splits or checks it.
     */
    private String noWxs;
    /**
     * Null until set, like every field here; no field is required.
     */
    private String memberNo;

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getNoWxs() {
        return noWxs;
    }

    public void setNoWxs(String noWxs) {
        this.noWxs = noWxs;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
