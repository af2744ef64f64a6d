/*
 * Request body that names a chat message by msgId and an integer type; it extends BaseRequest, so
 * it also carries whatever fields that base class adds.
 */
package com.bellazo.network.bean.dto.img;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Asks for the full-size image of a chat message.
 */
public class FindChatImageRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private int type;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
