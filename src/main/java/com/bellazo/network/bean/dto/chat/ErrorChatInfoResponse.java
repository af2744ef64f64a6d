/*
 * Holds the server's report that one sent chat message failed, naming the message and giving a
 * text on top of BaseResponse, with plain get and set access.
 */
package com.bellazo.network.bean.dto.chat;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Failure of a sent chat message (MessageCode.ErrorChatInfoResponse).
 */
public class ErrorChatInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the failed message; null until setMsgId is called.
     */
    private String msgId;
    private String message;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
