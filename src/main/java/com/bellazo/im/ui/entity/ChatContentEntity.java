/*
 * Holds one chat message as a list item: the MultiItemEntity side maps its type string and
 * direction to an adapter view type, Comparable orders messages by createTime, and Serializable
 * lets whole instances be written out. Instances are built from a ChatInfoRequest, from a
 * ChatEntity (by constructor or by setChatEntity on an existing one), by copying another instance,
 * or through the all-fields constructor. Each path fills a different subset of fields and leaves
 * the rest at their defaults. Direction and send state start as SEND and SUCCESS unless a path
 * sets them.
 */
package com.bellazo.im.ui.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.liuke.entity.ChatEntity;
import com.bellazo.network.bean.dto.chat.ChatInfoRequest;

import java.io.Serializable;

public class ChatContentEntity implements MultiItemEntity, Serializable, Comparable<ChatContentEntity> {

    /**
     * Fixed so that instances serialized earlier can still be read back; changing it makes such
     * reads fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4642861938859051664L;

    private String msgID;

    private String alias;

    private String memberNoGm;

    private String noWxGm;

    private String memberNo;

    private String noWx;

    /**
     * Matched against the ChatContentType constants in getItemType to choose the view type.
     */
    private String type;

    /**
     * Starts as an empty string, but each constructor that sets it copies its source as is, so it
     * can still become null.
     */
    private String content = "";

    private String resources;

    private String shareTitle;

    private String shareDes;

    private String shareUrl;

    /**
     * Boxed so it can be null; compareTo unboxes it and throws NullPointerException when either
     * side is null.
     */
    private Long createTime;

    /**
     * isGroupChat is true only when this holds at least one character.
     */
    private String groupUserName;

    private String headUrl;

    private String roomNickName;

    private String memberNickName;

    private String memberHeadUrl;

    /**
     * Boxed, so it stays null until setId or the all-fields constructor supplies one; the copy
     * constructor leaves it null.
     */
    private Long id;

    /**
     * Starts at 0; only the copy and all-fields constructors carry a value over.
     */
    private int unReadCount = 0;

    /**
     * For entities built from a ChatEntity this flag sets chatDirect: "1" gives SEND, any other
     * value gives RECEIVE.
     */
    private String senderFlag;

    /**
     * Defaults to SEND, which getItemType also uses for any value other than RECEIVE, including
     * null.
     */
    private ChatDirect chatDirect = ChatDirect.SEND;

    private boolean showTimeStamp;

    private ChatContentState chatContentState = ChatContentState.SUCCESS;

    private String resourceLocalPath;

    private String picThumbPath;

    /**
     * Together with queryTime, filled from the same ChatEntity create-date string; the
     * ChatInfoRequest, copy and all-fields paths leave both null.
     */
    private String timeStamp;

    /**
     * Read and written by two accessor pairs, isUnCheck/setUnCheck and getIsUnCheck/setIsUnCheck,
     * which act on this same field.
     */
    private boolean isUnCheck;

    private int picMaxWidth;

    private int picMaxHeight;

    private int voiceTimeLength;

    private String suffix;

    private String queryTime;

    /**
     * Exposed twice, through isNeedSaveLocal and getNeedSaveLocal; no constructor sets it, so it
     * stays false until setNeedSaveLocal is called.
     */
    private boolean needSaveLocal;

    public boolean isNeedSaveLocal() {
        return needSaveLocal;
    }

    public void setNeedSaveLocal(boolean needSaveLocal) {
        this.needSaveLocal = needSaveLocal;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both count as not a group chat.
     */
    public boolean isGroupChat() {
        return !TextUtils.isEmpty(groupUserName);
    }

    public ChatContentEntity() {
    }

    /**
     * Copies nineteen fields through the setters, so the ChatInfoRequest must be non-null.
     * chatDirect, chatContentState, timeStamp, queryTime and id are not touched, so direction
     * stays SEND.
     */
    public ChatContentEntity(ChatInfoRequest chatInfoBean) {
        setMsgID(chatInfoBean.getMsgID());
        setMemberNoGm(chatInfoBean.getMemberNoGm());
        setNoWxGm(chatInfoBean.getNoWxGm());
        setNoWx(chatInfoBean.getNoWx());
        setAlias(chatInfoBean.getAlias());
        setMemberNo(chatInfoBean.getMemberNo());
        setType(chatInfoBean.getType());
        setSenderFlag(chatInfoBean.getSenderFlag());
        setContent(chatInfoBean.getContent());
        setShareTitle(chatInfoBean.getShareTitle());
        setShareDes(chatInfoBean.getShareDes());
        setShareUrl(chatInfoBean.getShareUrl());
        setCreateTime(chatInfoBean.getCreateTime());
        setResources(chatInfoBean.getResources());
        setGroupUserName(chatInfoBean.getGroupUserName());
        setHeadUrl(chatInfoBean.getHeadUrl());
        setRoomNickName(chatInfoBean.getRoomNickName());
        setMemberNickName(chatInfoBean.getMemberNickName());
        setMemberHeadUrl(chatInfoBean.getMemberHeadUrl());
    }

    /**
     * msgID comes from getCode, resources from getResourcesPath and memberHeadUrl from
     * getPhotoUrl; timeStamp and queryTime both take the create-date string while createTime takes
     * its long form. shareDes, groupUserName and other unlisted fields stay null or at their
     * defaults. isUnCheck is false here, unlike in setChatEntity.
     */
    public ChatContentEntity(ChatEntity chatEntity) {
        this.alias = chatEntity.getAlias();
        this.memberNoGm = chatEntity.getMemberNoGm();
        this.noWxGm = chatEntity.getNoWxGm();
        this.memberNo = chatEntity.getMemberNo();
        this.noWx = chatEntity.getNoWx();
        this.type = chatEntity.getType();
        this.content = chatEntity.getContent();
        this.shareTitle = chatEntity.getShareTitle();
        this.shareUrl = chatEntity.getShareUrl();
        this.senderFlag = chatEntity.getSenderFlag();
        this.msgID = chatEntity.getCode();
        this.isUnCheck = false;
        this.resources = chatEntity.getResourcesPath();
        this.timeStamp=chatEntity.getCreateDate();
        this.createTime = chatEntity.getCreateDateLong();
        this.queryTime=chatEntity.getCreateDate();
        // senderFlag must be non-null because equals is called on it; for example "1" gives SEND,
        // and "0" or "2" gives RECEIVE.
        this.chatDirect = chatEntity.getSenderFlag().equals("1") ? ChatDirect.SEND : ChatDirect.RECEIVE;
        this.memberHeadUrl = chatEntity.getPhotoUrl();
    }

    /**
     * Field-by-field copy of another message; id, showTimeStamp, timeStamp, queryTime and
     * needSaveLocal are not copied and keep their defaults.
     */
    public ChatContentEntity(ChatContentEntity message) {
        this.msgID = message.getMsgID();
        this.alias = message.getAlias();
        this.memberNoGm = message.getMemberNoGm();
        this.noWxGm = message.getNoWxGm();
        this.memberNo = message.getMemberNo();
        this.noWx = message.getNoWx();
        this.type = message.getType();
        this.content = message.getContent();
        this.resources = message.getResources();
        this.shareTitle = message.getShareTitle();
        this.shareDes = message.getShareDes();
        this.shareUrl = message.getShareUrl();
        this.createTime = message.getCreateTime();
        this.senderFlag = message.getSenderFlag();
        this.unReadCount = message.getUnReadCount();
        this.chatDirect = message.getChatDirect();
        this.chatContentState = message.getChatContentState();
        this.resourceLocalPath = message.getResourceLocalPath();
        this.picThumbPath = message.getPicThumbPath();
        this.isUnCheck = message.getIsUnCheck();
        this.picMaxWidth = message.getPicMaxWidth();
        this.picMaxHeight = message.getPicMaxHeight();
        this.voiceTimeLength = message.getVoiceTimeLength();
        this.suffix = message.getSuffix();
        this.groupUserName = message.getGroupUserName();
        this.headUrl = message.getHeadUrl();
        this.roomNickName = message.getRoomNickName();
        this.memberNickName = message.getMemberNickName();
        this.memberHeadUrl = message.getMemberHeadUrl();
    }

    /**
     * Sets every field it takes directly, so passing null for chatDirect or chatContentState
     * replaces the SEND and SUCCESS defaults with null; showTimeStamp, timeStamp, queryTime and
     * needSaveLocal are not among its parameters.
     */
    public ChatContentEntity(String msgID, String alias, String memberNoGm, String noWxGm, String memberNo, String noWx,
                             String type, String content, String resources, String shareTitle, String shareDes, String shareUrl,
                             Long createTime, String senderFlag, String groupUserName, String headUrl, String roomNickName,
                             String memberNickName, String memberHeadUrl, Long id, int unReadCount, ChatDirect chatDirect,
                             ChatContentState chatContentState, String resourceLocalPath, String picThumbPath, boolean isUnCheck,
                             int picMaxWidth, int picMaxHeight, int voiceTimeLength, String suffix) {
        this.msgID = msgID;
        this.alias = alias;
        this.memberNoGm = memberNoGm;
        this.noWxGm = noWxGm;
        this.memberNo = memberNo;
        this.noWx = noWx;
        this.type = type;
        this.content = content;
        this.resources = resources;
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
        this.shareUrl = shareUrl;
        this.createTime = createTime;
        this.senderFlag = senderFlag;
        this.groupUserName = groupUserName;
        this.headUrl = headUrl;
        this.roomNickName = roomNickName;
        this.memberNickName = memberNickName;
        this.memberHeadUrl = memberHeadUrl;
        this.id = id;
        this.unReadCount = unReadCount;
        this.chatDirect = chatDirect;
        this.chatContentState = chatContentState;
        this.resourceLocalPath = resourceLocalPath;
        this.picThumbPath = picThumbPath;
        this.isUnCheck = isUnCheck;
        this.picMaxWidth = picMaxWidth;
        this.picMaxHeight = picMaxHeight;
        this.voiceTimeLength = voiceTimeLength;
        this.suffix = suffix;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public ChatDirect getChatDirect() {
        return chatDirect;
    }

    public void setChatDirect(ChatDirect chatDirect) {
        this.chatDirect = chatDirect;
    }

    public boolean isShowTimeStamp() {
        return showTimeStamp;
    }

    public void setShowTimeStamp(boolean showTimeStamp) {
        this.showTimeStamp = showTimeStamp;
    }

    public ChatContentState getChatContentState() {
        return chatContentState;
    }

    public void setChatContentState(ChatContentState chatContentState) {
        this.chatContentState = chatContentState;
    }

    public String getResourceLocalPath() {
        return resourceLocalPath;
    }

    public void setResourceLocalPath(String resourceLocalPath) {
        this.resourceLocalPath = resourceLocalPath;
    }

    public String getPicThumbPath() {
        return picThumbPath;
    }

    public void setPicThumbPath(String picThumbPath) {
        this.picThumbPath = picThumbPath;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isUnCheck() {
        return isUnCheck;
    }

    public void setUnCheck(boolean unCheck) {
        isUnCheck = unCheck;
    }

    public int getPicMaxWidth() {
        return picMaxWidth;
    }

    public void setPicMaxWidth(int picMaxWidth) {
        this.picMaxWidth = picMaxWidth;
    }

    public int getPicMaxHeight() {
        return picMaxHeight;
    }

    public void setPicMaxHeight(int picMaxHeight) {
        this.picMaxHeight = picMaxHeight;
    }

    public int getVoiceTimeLength() {
        return voiceTimeLength;
    }

    public void setVoiceTimeLength(int voiceTimeLength) {
        this.voiceTimeLength = voiceTimeLength;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Overwrites the same fields as the ChatEntity constructor on an existing instance, with two
     * differences: isUnCheck becomes true, and fields the ChatEntity does not supply keep whatever
     * this instance already held rather than being reset.
     */
    public void setChatEntity(ChatEntity chatEntity) {
        this.alias = chatEntity.getAlias();
        this.memberNoGm = chatEntity.getMemberNoGm();
        this.noWxGm = chatEntity.getNoWxGm();
        this.memberNo = chatEntity.getMemberNo();
        this.noWx = chatEntity.getNoWx();
        this.type = chatEntity.getType();
        this.content = chatEntity.getContent();
        this.shareTitle = chatEntity.getShareTitle();
        this.shareUrl = chatEntity.getShareUrl();
        this.senderFlag = chatEntity.getSenderFlag();
        this.msgID = chatEntity.getCode();
        this.isUnCheck = true;
        this.resources = chatEntity.getResourcesPath();
        this.timeStamp = chatEntity.getCreateDate();
        this.createTime = chatEntity.getCreateDateLong();
        this.queryTime=chatEntity.getCreateDate();
        // Same rule as the constructor: a null senderFlag throws NullPointerException here, after
        // the fields above have already been overwritten.
        this.chatDirect = chatEntity.getSenderFlag().equals("1") ? ChatDirect.SEND : ChatDirect.RECEIVE;
        this.memberHeadUrl = chatEntity.getPhotoUrl();
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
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
        // Unlike the other getters, this one never returns null: a missing title reads as "".
        return shareTitle == null ? "" : shareTitle;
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

    public boolean getIsUnCheck() {
        return isUnCheck;
    }

    public void setIsUnCheck(boolean isUnCheck) {
        this.isUnCheck = isUnCheck;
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

    @Override
    public int getItemType() {
        // Scans the ChatContentType constants in declaration order and returns on the first whose
        // isCurrentType accepts this type, so when two constants accept the same string the
        // earlier one wins. RECEIVE picks the receive view type; SEND or null picks the send view
        // type.
        for (ChatContentType chatContentType : ChatContentType.values())
            if (chatContentType.isCurrentType(this.getType()))
                return chatDirect == ChatDirect.RECEIVE ? chatContentType.getRvReceiveType() : chatContentType.getRvSendType();
        // Reached when no constant accepts the type; falls back to NULL's send view type whatever
        // the direction.
        return ChatContentType.NULL.getRvSendType();
    }

    @Override
    public int compareTo(ChatContentEntity o) {
        // Orders by createTime ascending: 1000 against 2000 gives a negative result, so the older
        // message sorts first. Equal times give 0 and keep their order under a stable sort such as
        // Collections.sort.
        return Long.compare(this.getCreateTime(), o.getCreateTime());
    }

    @Override
    public String toString() {
        // Lists every field except queryTime and needSaveLocal.
        return "ChatContentEntity{" +
                "msgID='" + msgID + '\'' +
                ", alias='" + alias + '\'' +
                ", memberNoGm='" + memberNoGm + '\'' +
                ", noWxGm='" + noWxGm + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", noWx='" + noWx + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", resources='" + resources + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDes='" + shareDes + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", createTime=" + createTime +
                ", senderFlag='" + senderFlag + '\'' +
                ", groupUserName='" + groupUserName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", roomNickName='" + roomNickName + '\'' +
                ", memberNickName='" + memberNickName + '\'' +
                ", memberHeadUrl='" + memberHeadUrl + '\'' +
                ", id=" + id +
                ", unReadCount=" + unReadCount +
                ", chatDirect=" + chatDirect +
                ", showTimeStamp=" + showTimeStamp +
                ", chatContentState=" + chatContentState +
                ", resourceLocalPath='" + resourceLocalPath + '\'' +
                ", picThumbPath='" + picThumbPath + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", isUnCheck=" + isUnCheck +
                ", picMaxWidth=" + picMaxWidth +
                ", picMaxHeight=" + picMaxHeight +
                ", voiceTimeLength=" + voiceTimeLength +
                ", suffix='" + suffix + '\'' +
                '}';
    }

    public boolean getNeedSaveLocal() {
        return needSaveLocal;
    }
}
