/*
 * Read-only row: the fields have no setters and are filled by reflection during parsing, so each
 * field must keep the name used in the server's JSON.
 */
package com.ixteren.chat.claimo;

/**
 * One customer row of the claim lists (parsed with Gson from the member claim page).
 */
public class GuideMemberClaim {

    private String mbrCode;
    private String headAddress;
    private String sex;
    private String memberNoGm;
    private String memberNameGm;
    private String noWx;
    private String memberNo;
    private String nickNameRemarkWx;
    private String nickNameWx;
    /**
     * Exposed through getFlag rather than isFlag; if the JSON omits it, it stays false.
     */
    private boolean flag;
    /**
     * Both times are longs that stay 0 when the JSON omits them.
     */
    private long claimTime;
    private long createTime;

    public String getMbrCode() {
        return mbrCode;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public String getSex() {
        return sex;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public String getMemberNameGm() {
        return memberNameGm;
    }

    public String getNoWx() {
        return noWx;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getNickNameRemarkWx() {
        return nickNameRemarkWx;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public boolean getFlag() {
        return flag;
    }

    public long getClaimTime() {
        return claimTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
