/*
 * Holds one conversation's offline messages: its member number, account, alias, head url, room
 * nickname and type, plus the list of message details, all Serializable under a fixed
 * serialVersionUID.
 */
package com.bellazo.network.bean.dto.imchat;

import java.io.Serializable;
import java.util.List;

/**
 * 一个会话的离线消息
 */
public class FindOfflineChatInfoGroup implements Serializable {

    /**
     * Java serialization rejects a stream whose stored id differs from this value, so it has to
     * stay the same while the serialized form stays compatible.
     */
    private static final long serialVersionUID = -2915523405880247761L;

    private String memberNo;

    private String noWx;

    private String alias;

    private String headUrl;

    private String roomNickName;

    /**
     * Primitive int, 0 when unset; no type values are defined here.
     */
    private int chatroomType;

    private List<FindOfflineChatInfoDetail> chatList;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public int getChatroomType() {
        return chatroomType;
    }

    public void setChatroomType(int chatroomType) {
        this.chatroomType = chatroomType;
    }

    public List<FindOfflineChatInfoDetail> getChatList() {
        return chatList;
    }

    public void setChatList(List<FindOfflineChatInfoDetail> chatList) {
        this.chatList = chatList;
    }

    @Override
    public String toString() {
        // Wraps each String in single quotes, so a null prints as 'null', the same as the text
        // "null"; chatList prints through List.toString, which calls each element's toString, or
        // as null when unset, e.g. FindOfflineChatInfoGroup{memberNo='m1', noWx='null', ...,
        // chatroomType=0, chatList=null}.
        return "FindOfflineChatInfoGroup{" + "memberNo='" + memberNo + '\'' + ", noWx='" + noWx + '\'' + ", alias='" + alias + '\''
                + ", headUrl='" + headUrl + '\'' + ", roomNickName='" + roomNickName + '\'' + ", chatroomType=" + chatroomType
                + ", chatList=" + chatList + '}';
    }
}
