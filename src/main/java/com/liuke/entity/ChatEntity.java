/*
 * Holds one chat record: two pairs of memberNo and noWx keys (one pair with the Gm suffix), the
 * message type and content, the share fields, a resource path, a photo and the creation time in
 * two forms.
 */
package com.liuke.entity;

/**
 * 服务端聊天记录
 */
public class ChatEntity {

    private String code;

    private String alias;

    private String memberNoGm;

    private String noWxGm;

    private String memberNo;

    private String noWx;

    private String type;

    private String content;

    private String shareTitle;

    private String shareUrl;

    private String senderFlag;

    private String resourcesPath;

    private String createDate;

    /**
     * Boxed, so it is null when the record carries no numeric time; createDate holds the same
     * moment as text.
     */
    private Long createDateLong;

    private String photoUrl;

    public String getCode() {
        return code;
    }

    public String getAlias() {
        return alias;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getNoWx() {
        return noWx;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter in the class, so type is the one field callers can change after the record
     * is built.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSenderFlag() {
        return senderFlag;
    }

    public String getResourcesPath() {
        return resourcesPath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Long getCreateDateLong() {
        return createDateLong;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
