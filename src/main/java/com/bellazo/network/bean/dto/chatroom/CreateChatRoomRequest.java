/*
 * Carries a group-chat creation request on top of BaseRequest: the member and account it is made
 * for, a room nickname and the members to add, all as Strings.
 */
package com.bellazo.network.bean.dto.chatroom;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Request to create a group chat with the given members.
 */
public class CreateChatRoomRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String memberNoGm;
    private String noWxGm;
    private String roomNickName;
    /**
     * All members travel in this one String; nothing here splits or checks it, so its format is
     * whatever the caller builds.
     */
    private String userNames;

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

    public String getRoomNickName() {
        return roomNickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }
}
