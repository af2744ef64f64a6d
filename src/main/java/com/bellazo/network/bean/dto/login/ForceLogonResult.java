/*
 * Response that carries a single text message on top of the fields BaseResponse adds.
 */
package com.bellazo.network.bean.dto.login;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Notice that the account logged on elsewhere.
 */
public class ForceLogonResult extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
