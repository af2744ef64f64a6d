/*
 * Keeps one session's data as plain mutable fields, each with a getter and setter; the only logic
 * is isGroupChat, which reads groupUserName alone. The 22-argument constructor fills every field
 * except purchaseRecord. The no-argument constructor leaves all the object fields null and count
 * at 0, for callers that fill the fields through setters. Nothing here checks or ties fields to
 * each other, so keeping them consistent is up to whoever sets them.
 */
package com.bellazo.im.ui.entity;

import android.text.TextUtils;

/**
 * One row of the session list: the last message with a contact and the unread count. Stored by
 * ChatSessionEntityDao; purchaseRecord is shown in the list only and not stored.
 */
public class ChatSessionEntity {

    /**
     * A boxed Long, so it may be null, which is what the no-argument constructor leaves it as.
     */
    private Long id;
    private String memberNo;
    private String memberNoGm;
    private String noWx;
    private String noWxGm;
    private String noWxName;
    private String noWxAvatar;
    private String msgId;
    private String type;
    private String senderFlag;
    private String content;
    private String resources;
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    /**
     * Also boxed and possibly null; unboxing a null createTime into a long, for example in a
     * comparison with another time, throws NullPointerException.
     */
    private Long createTime;
    /**
     * A primitive int, so it reads 0 after the no-argument constructor; nothing here stops a
     * negative value from being stored.
     */
    private int count;
    private String headUrl;
    /**
     * The only input of isGroupChat: null or "" makes it return false, and any other value makes
     * it return true.
     */
    private String groupUserName;
    private String roomNickName;
    private String memberHeadUrl;
    private String memberNickName;

    /**
     * The one field the long constructor does not take, so an instance built through it keeps
     * purchaseRecord null until setPurchaseRecord is called.
     */
    private String purchaseRecord;

    /**
     * The arguments follow the field declaration order, and most are Strings. Swapping two String
     * arguments still compiles but stores each value in the wrong field.
     */
    public ChatSessionEntity(Long id, String memberNo, String memberNoGm, String noWx, String noWxGm, String noWxName, String noWxAvatar, String msgId, String type, String senderFlag, String content, String resources, String shareTitle, String shareDes, String shareUrl, Long createTime, int count, String headUrl, String groupUserName, String roomNickName, String memberHeadUrl, String memberNickName) {
        this.id = id;
        this.memberNo = memberNo;
        this.memberNoGm = memberNoGm;
        this.noWx = noWx;
        this.noWxGm = noWxGm;
        this.noWxName = noWxName;
        this.noWxAvatar = noWxAvatar;
        this.msgId = msgId;
        this.type = type;
        this.senderFlag = senderFlag;
        this.content = content;
        this.resources = resources;
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
        this.shareUrl = shareUrl;
        this.createTime = createTime;
        this.count = count;
        this.headUrl = headUrl;
        this.groupUserName = groupUserName;
        this.roomNickName = roomNickName;
        this.memberHeadUrl = memberHeadUrl;
        this.memberNickName = memberNickName;
    }

    public ChatSessionEntity() {
    }

    /**
     * True only when groupUserName is neither null nor empty.
     */
    public boolean isGroupChat() {
        // TextUtils.isEmpty tests only for null or length 0. A groupUserName of " " has length 1,
        // so this returns true for it.
        return !TextUtils.isEmpty(groupUserName);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getNoWxName() {
        return noWxName;
    }

    public void setNoWxName(String noWxName) {
        this.noWxName = noWxName;
    }

    public String getNoWxAvatar() {
        return noWxAvatar;
    }

    public void setNoWxAvatar(String noWxAvatar) {
        this.noWxAvatar = noWxAvatar;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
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

    /**
     * Accepts null, which then reaches every reader of getCreateTime.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the value as given with no clamping, so a caller that decrements must guard against
     * going below 0 itself.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGroupUserName() {
        return groupUserName;
    }

    public void setGroupUserName(String groupUserName) {
        this.groupUserName = groupUserName;
    }

    public String getRoomNickName() {
        return roomNickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    public String getMemberHeadUrl() {
        return memberHeadUrl;
    }

    public void setMemberHeadUrl(String memberHeadUrl) {
        this.memberHeadUrl = memberHeadUrl;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getPurchaseRecord() {
        return purchaseRecord;
    }

    /**
     * Set apart from the long constructor; this is the only way purchaseRecord gets a value.
     */
    public void setPurchaseRecord(String purchaseRecord) {
        this.purchaseRecord = purchaseRecord;
    }
}
