/*
 * Reply that pairs a message id with that message's image data held as a String; it extends
 * BaseResponse, so the base class's response fields come with it.
 */
package com.bellazo.network.bean.dto.img;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Full-size image of a chat message; content holds the image data.
 */
public class FindChatImageResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private String content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
