/*
 * Asks the server for the uploaded url of one chat video, naming the message and its content, with
 * a flag whose value the caller chooses.
 */
package com.bellazo.network.bean.dto.chatvideo;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Request for the uploaded url of a chat video.
 */
public class UploadChatVideoRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private String content;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int findFlag;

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

    public int getFindFlag() {
        return findFlag;
    }

    public void setFindFlag(int findFlag) {
        this.findFlag = findFlag;
    }
}
