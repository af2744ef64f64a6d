/*
 * Converts between group-member and contact records, and builds a chat-room creation request that
 * is sent over the socket manager. createChatRoom joins the chosen contacts' numbers and adds the
 * current user's identifiers when a user is available.
 */
package com.bellazo.im.ui.utils;

import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.GroupMemberInfo;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomRequest;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;

import java.util.List;

public class ContactConvertUtil {

    public static void createChatRoom(String roomName, List<WxContactInfo> contactInfos) {
        CreateChatRoomRequest chatRoomRequest = new CreateChatRoomRequest();
        chatRoomRequest.setRoomNickName(roomName);
        StringBuilder sb = new StringBuilder();
        for (WxContactInfo item : contactInfos) {
            // Each number is followed by a comma, and the last comma is then deleted, so contacts
            // "a" and "b" give "a,b" and an empty list gives an empty string.
            sb.append(item.getNoWx()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        chatRoomRequest.setUserNames(sb.toString());
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        // With no current user, the request is sent without the owner fields.
        if (userInfo2 != null) {
            chatRoomRequest.setMemberNoGm(userInfo2.getMemberNoGuid());
            chatRoomRequest.setNoWxGm(userInfo2.getNoWx());
        }
        NettySocketManager.getInstance().sendCreateChatRoom(chatRoomRequest);
    }


    public static WxContactInfo toContactInfo(GroupMemberInfo groupMemberInfo) {
        WxContactInfo contactInfo = new WxContactInfo();
        contactInfo.setNoWx(groupMemberInfo.getUserName());
        contactInfo.setNickNameWx(groupMemberInfo.getNickName());
        contactInfo.setMemberName(groupMemberInfo.getMemberName());
        contactInfo.setHeadAddress(groupMemberInfo.getHeadUrl());
        // The id is the user name's hash widened to long, so equal user names always get equal
        // ids. A null user name throws NullPointerException here.
        contactInfo.setId((long) groupMemberInfo.getUserName().hashCode());
        return contactInfo;
    }


    public static GroupMemberInfo toGroupMember(WxContactInfo contactInfo) {
        GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
        // The reverse mapping copies the same four fields and sets no id.
        groupMemberInfo.setUserName(contactInfo.getNoWx());
        groupMemberInfo.setNickName(contactInfo.getNickNameWx());
        groupMemberInfo.setMemberName(contactInfo.getMemberName());
        groupMemberInfo.setHeadUrl(contactInfo.getHeadAddress());
        return groupMemberInfo;
    }
}
