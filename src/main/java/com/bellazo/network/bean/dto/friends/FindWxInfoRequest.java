/*
 * Asks for a wx account by its QR code, also sending the member and account the lookup is made
 * for; the answer comes back as FindWxInfoReturn.
 */
package com.bellazo.network.bean.dto.friends;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Looks a wx account up by its QR code.
 */
public class FindWxInfoRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String memberNoGm;
    private String noWxGm;
    /**
     * Sent as given; nothing here parses or checks the code's content.
     */
    private String wxQrCode;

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

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }
}
