/*
 * Result of claiming a customer, adding one free-text message to BaseResponse.
 */
package com.bellazo.network.bean.dto.guideclaim;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Result of claiming a customer.
 */
public class MemberClaimResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setMessage is called.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
