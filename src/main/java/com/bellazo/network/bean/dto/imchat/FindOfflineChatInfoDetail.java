/*
 * Serializable bean for one offline chat message in a group. It holds the group identity, sender
 * name and avatar, message id and type, creation time, and optional resource and share fields. The
 * type, resource, share and content setters trim their text on the way in, while the id, name and
 * avatar setters store it unchanged. Instances order by creation time, so a list of them can be
 * sorted chronologically with Collections.sort.
 */
package com.bellazo.network.bean.dto.imchat;

import java.io.Serializable;

/**
 * 聊天信息详情
 */
public class FindOfflineChatInfoDetail implements Serializable, Comparable<FindOfflineChatInfoDetail> {

    private static final long serialVersionUID = 3821748896111377213L;
    /**
     * 社群id
     */
    private String groupUserName;
    /**
     * 社群头像
     */
    private String headUrl;
    /**
     * 社群名称
     */
    private String roomNickName;

    /**
     * 群内成员姓名
     */
    private String memberNickName;
    /**
     * 群内成员头像
     */
    private String memberHeadUrl;

    /**
     * 消息id
     */
    private String msgId;
    /**
     * 消息类型
     */
    private String type;
    /**
     * 拉取消息标志
     */
    private String senderFlag;
    /**
     * 消息创建时间
     */
    private long createTime;

    /**
     * Trimmed by its setter, like the share fields and content below.
     */
    private String resources;

    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    /**
     * 消息内容
     */
    private String content;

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
        // Trims surrounding whitespace and keeps null as null, so " text " is stored as "text".
        this.type = type == null ? null : type.trim();
    }

    public String getSenderFlag() {
        return senderFlag;
    }

    public void setSenderFlag(String senderFlag) {
        // Stored exactly as given, without trimming.
        this.senderFlag = senderFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * createTime is the only value compareTo reads.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources == null ? null : resources.trim();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle == null ? null : shareTitle.trim();
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes == null ? null : shareDes.trim();
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl == null ? null : shareUrl.trim();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Leading and trailing blanks in the message body are dropped here, so the stored content
        // can be shorter than what was received.
        this.content = content == null ? null : content.trim();
    }

    public String getGroupUserName() {
        return groupUserName;
    }

    public void setGroupUserName(String groupUserName) {
        // Group and member fields are stored untrimmed, unlike type and content.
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

    /**
     * Wraps every string field in quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "FindOfflineChatInfoDetail{" + "groupUserName='" + groupUserName + '\'' + ", headUrl='" + headUrl + '\'' + ", roomNickName='"
                + roomNickName + '\'' + ", memberNickName='" + memberNickName + '\'' + ", memberHeadUrl='" + memberHeadUrl + '\'' + ", msgId='"
                + msgId + '\'' + ", type='" + type + '\'' + ", senderFlag='" + senderFlag + '\'' + ", createTime=" + createTime + ", resources='"
                + resources + '\'' + ", shareTitle='" + shareTitle + '\'' + ", shareDes='" + shareDes + '\'' + ", shareUrl='" + shareUrl + '\''
                + ", content='" + content + '\'' + '}';
    }

    /**
     * Orders ascending by createTime via Long.compare, which avoids the overflow that subtracting
     * two longs could cause. Times 1000 and 2000 give a negative result, so the first message
     * sorts earlier. Two messages with equal times compare as 0 whatever their msgId, so a sorted
     * set or map built on this order treats them as one key.
     */
    @Override
    public int compareTo(FindOfflineChatInfoDetail another) {
        return Long.compare(this.getCreateTime(), another.getCreateTime());
    }
}
