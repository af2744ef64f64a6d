/*
 * Mutable bean with a getter and setter for each field and no other logic. Every field is a
 * reference type, so any of them, createTime included, can be null. A nested CardData holds its
 * own type and content. toString lists all fields in declaration order.
 */
package com.bellazo.network.bean.dto.chat;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Chat message, sent and received over the socket (MessageCode.ChatInfoRequest).
 */
public class ChatInfoRequest extends BaseRequest {

    /**
     * An explicit value stops Java serialization from computing one from the class shape, so added
     * members do not by themselves break reading older data.
     */
    private static final long serialVersionUID = 1L;

    private String msgID;
    private String memberNoGm;
    private String noWxGm;
    private String noWx;
    private String alias;
    private String memberNo;
    /**
     * A String rather than an enum, so any value the sender puts here is kept as it is.
     */
    private String type;
    private String senderFlag;
    private String content;
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    /**
     * A boxed Long, so a message without a time keeps null rather than 0.
     */
    private Long createTime;
    private String resources;
    private String groupUserName;
    private String headUrl;
    private String roomNickName;
    private String memberNickName;
    private String memberHeadUrl;
    private CardData cardData;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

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

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSenderFlag() {
        return senderFlag;
    }

    public void setSenderFlag(String senderFlag) {
        this.senderFlag = senderFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getGroupUserName() {
        return groupUserName;
    }

    public void setGroupUserName(String groupUserName) {
        this.groupUserName = groupUserName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRoomNickName() {
        return roomNickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberHeadUrl() {
        return memberHeadUrl;
    }

    public void setMemberHeadUrl(String memberHeadUrl) {
        this.memberHeadUrl = memberHeadUrl;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    /**
     * Card part of a received message; when present its type and content replace the message's.
     */
    public static class CardData implements java.io.Serializable {

        /**
         * CardData is reached through the message's cardData field, so it is Serializable itself
         * and carries its own version id.
         */
        private static final long serialVersionUID = 1L;

        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Override
    public String toString() {
        // cardData is printed through its own toString. CardData does not override it, so this
        // shows the class name and hash code rather than its type and content.
        return "ChatInfoRequest [msgID=" + msgID + ", memberNoGm=" + memberNoGm + ", noWxGm=" + noWxGm + ", noWx=" + noWx + ", alias="
                + alias + ", memberNo=" + memberNo + ", type=" + type + ", senderFlag=" + senderFlag + ", content=" + content
                + ", shareTitle=" + shareTitle + ", shareDes=" + shareDes + ", shareUrl=" + shareUrl + ", createTime=" + createTime
                + ", resources=" + resources + ", groupUserName=" + groupUserName + ", headUrl=" + headUrl + ", roomNickName="
                + roomNickName + ", memberNickName=" + memberNickName + ", memberHeadUrl=" + memberHeadUrl + ", cardData=" + cardData + "]";
    }
}
