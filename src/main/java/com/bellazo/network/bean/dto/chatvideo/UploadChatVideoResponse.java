/*
 * Response bean returned after a chat video upload. On top of BaseResponse it carries the message
 * id, a find flag and the video resource address.
 */
package com.bellazo.network.bean.dto.chatvideo;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * 返回上传视频url响应bean
 */
public class UploadChatVideoResponse extends BaseResponse {

    private static final long serialVersionUID = -8798462790159389979L;

    private String msgId;

    /**
     * Defaults to 1 when the response leaves it unset. Being boxed, it can still be set to null.
     */
    private Integer findFlag = 1;

    // 视频资源
    private String videoUrl;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Integer getFindFlag() {
        return findFlag;
    }

    public void setFindFlag(Integer findFlag) {
        this.findFlag = findFlag;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Lists only this class's fields, not those inherited from BaseResponse.
     */
    @Override
    public String toString() {
        return "UploadChatVideoResponse [msgId=" + msgId + ", findFlag=" + findFlag + ", videoUrl=" + videoUrl + "]";
    }

}
