/*
 * Generic response that adds a short message code to BaseResponse.
 */
package com.bellazo.network.bean.dto.common;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * 通用返回bean.
 *
 */
public class CommonResponse extends BaseResponse {

    private static final long serialVersionUID = -4007490606008606708L;
    /**
     * 返回具体message类型
     */
    private short messageCode;

    /**
     * Leaves messageCode at 0.
     */
    public CommonResponse() {
        super();
    }

    public CommonResponse(short messageCode) {
        super();
        this.messageCode = messageCode;
    }

    public short getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(short messageCode) {
        this.messageCode = messageCode;
    }

    @Override
    public String toString() {
        // Embeds BaseResponse's own toString output before the message code.
        return "CommonResponse [" + super.toString() + ", messageCode=" + messageCode + "]";
    }

}
