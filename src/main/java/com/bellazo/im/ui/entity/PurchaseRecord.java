package com.bellazo.im.ui.entity;

/**
 * Purchase remark of a member, shown in the session list.
 */
public class PurchaseRecord {

    private String memberNo;
    private String remark2;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }
}
