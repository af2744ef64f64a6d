/*
 * Holds one group member's names, ids and head url, and can be passed between Android components
 * as a Parcelable. writeToParcel writes the seven strings in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A Parcel carries no
 * field names, so a field added or moved must change both places together. Otherwise values land
 * in the wrong fields with no error.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group chat.
 */
public class GroupMemberInfo implements Parcelable {

    private String chatRoomName;
    private String userName;
    private String nickName;
    private String memberName;
    private String memberNoGm;
    private String noWxZk;
    private String headUrl;

    public GroupMemberInfo() {
    }

    /**
     * Reads in field declaration order, which must stay the same as the order of writes in
     * writeToParcel.
     */
    protected GroupMemberInfo(Parcel in) {
        chatRoomName = in.readString();
        userName = in.readString();
        nickName = in.readString();
        memberName = in.readString();
        memberNoGm = in.readString();
        noWxZk = in.readString();
        headUrl = in.readString();
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getNoWxZk() {
        return noWxZk;
    }

    public void setNoWxZk(String noWxZk) {
        this.noWxZk = noWxZk;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset fields survive
        // the trip as null.
        dest.writeString(chatRoomName);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(memberName);
        dest.writeString(memberNoGm);
        dest.writeString(noWxZk);
        dest.writeString(headUrl);
    }

    /**
     * Android finds this by the exact name CREATOR, which must be public static final. newArray
     * returns an array filled with nulls for the framework to fill.
     */
    public static final Parcelable.Creator<GroupMemberInfo> CREATOR = new Parcelable.Creator<GroupMemberInfo>() {
        @Override
        public GroupMemberInfo createFromParcel(Parcel source) {
            return new GroupMemberInfo(source);
        }

        @Override
        public GroupMemberInfo[] newArray(int size) {
            return new GroupMemberInfo[size];
        }
    };
}
