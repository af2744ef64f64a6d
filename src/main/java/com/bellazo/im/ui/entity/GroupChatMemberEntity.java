/*
 * Holds one group chat member record and carries it between Android components through a Parcel.
 * writeToParcel and the Parcel constructor move the six string fields in the same fixed order.
 * CREATOR is the entry point the platform uses to rebuild instances from that stream, and the
 * getters and setters just read and replace fields.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员信息
 */

public class GroupChatMemberEntity implements Parcelable {

    private String code; // 结果码
    private String noWxZk; // 聊天室成员微信店铺号
    private String chatRoomName; // 群组号
    private String roomNickName; // 群成员昵称
    private String roomOwner; // 直客用户微信号
    private String headUrl; // 图像地址

    public GroupChatMemberEntity() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; swapping any two
     * reads, here or there, would load each value into the wrong field without raising an error.
     */
    protected GroupChatMemberEntity(Parcel in) {
        code = in.readString();
        noWxZk = in.readString();
        chatRoomName = in.readString();
        roomNickName = in.readString();
        roomOwner = in.readString();
        headUrl = in.readString();
    }

    /**
     * Parcelable requires this public static field. Its two named helpers only wrap the
     * constructor and the array allocation that createFromParcel and newArray delegate to.
     */
    public static final Creator<GroupChatMemberEntity> CREATOR = new Creator<GroupChatMemberEntity>() {
        public GroupChatMemberEntity readGroupChatMember(Parcel source) {
            return new GroupChatMemberEntity(source);
        }

        @Override
        public GroupChatMemberEntity createFromParcel(Parcel source) {
            return readGroupChatMember(source);
        }

        public GroupChatMemberEntity[] createGroupChatMemberArray(int size) {
            return new GroupChatMemberEntity[size];
        }

        @Override
        public GroupChatMemberEntity[] newArray(int size) {
            return createGroupChatMemberArray(size);
        }

    };

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which fits because every field is a
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(code);
        dest.writeString(noWxZk);
        dest.writeString(chatRoomName);
        dest.writeString(roomNickName);
        dest.writeString(roomOwner);
        dest.writeString(headUrl);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNoWxZk() {
        return noWxZk;
    }

    public void setNoWxZk(String noWxZk) {
        this.noWxZk = noWxZk;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getRoomNickName() {
        return roomNickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    public String getRoomOwner() {
        return roomOwner;
    }

    public void setRoomOwner(String roomOwner) {
        this.roomOwner = roomOwner;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with unset values shown as null.
        return "GroupChatMemberEntity{" +
                "code='" + code + '\'' +
                ", noWxZk='" + noWxZk + '\'' +
                ", chatRoomName='" + chatRoomName + '\'' +
                ", roomNickName='" + roomNickName + '\'' +
                ", roomOwner='" + roomOwner + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
