/*
 * Carries the result of creating a group chat: the room's name and account, its nickname, the
 * members' nicknames, a head image url and a message, all Strings set one by one and read back
 * unchanged.
 */
package com.bellazo.network.bean.dto.chatroom;

import com.bellazo.network.bean.dto.BaseResponse;

/**
 * Result of creating a group chat; code holds the room's member number.
 */
public class CreateChatRoomResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String chatRoomName;
    private String noWxGm;
    private String roomNickName;
    /**
     * Every member nickname shares this one String; nothing here splits it.
     */
    private String nickNames;
    /**
     * Stored as given; no base url is joined to it here.
     */
    private String headUrl;
    /**
     * Null until set; this class never fills it itself.
     */
    private String message;

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getNoWxGm() {
        return noWxGm;
    }

    public void setNoWxGm(String noWxGm) {
        this.noWxGm = noWxGm;
    }

    public String getRoomNickName() {
        return roomNickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    public String getNickNames() {
        return nickNames;
    }

    public void setNickNames(String nickNames) {
        this.nickNames = nickNames;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
