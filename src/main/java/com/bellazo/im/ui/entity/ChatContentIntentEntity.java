/*
 * Carries thirteen values (identifiers, display strings and three flags) in a Parcelable so they
 * can be passed between Android components. writeToParcel writes them in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. An
 * instance is filled through the no-argument constructor and the setters before it is written.
 * Entrance holds a set of string constants.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContentIntentEntity implements Parcelable {

    private String noWx;

    private String code;

    private boolean isMallUser;

    private boolean isShowPointsMall;

    private String date;

    private String kuickUserId;

    private boolean fromBoss;

    private String memberNoGm;

    private String memberNo;

    private String memberName;

    private String headAddress;

    private String entrance;

    private String memberHeadAddress;

    public String getMemberHeadAddress() {
        return memberHeadAddress;
    }

    public void setMemberHeadAddress(String memberHeadAddress) {
        this.memberHeadAddress = memberHeadAddress;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public boolean isFromBoss() {
        return fromBoss;
    }

    public void setFromBoss(boolean fromBoss) {
        this.fromBoss = fromBoss;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKuickUserId() {
        return kuickUserId;
    }

    public void setKuickUserId(String kuickUserId) {
        this.kuickUserId = kuickUserId;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public boolean isMallUser() {
        return isMallUser;
    }

    public void setMallUser(boolean mallUser) {
        isMallUser = mallUser;
    }

    public boolean isShowPointsMall() {
        return isShowPointsMall;
    }

    public void setShowPointsMall(boolean showPointsMall) {
        isShowPointsMall = showPointsMall;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ChatContentIntentEntity() {
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Reads must follow the write sequence in writeToParcel exactly, since a Parcel carries no
     * field names; moving or adding a field on one side only shifts every later value into the
     * wrong field.
     */
    protected ChatContentIntentEntity(Parcel in) {
        noWx = in.readString();
        code = in.readString();
        // Booleans travel as single bytes; any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isMallUser = in.readByte() != 0;
        isShowPointsMall = in.readByte() != 0;
        date = in.readString();
        kuickUserId = in.readString();
        fromBoss = in.readByte() != 0;
        memberNoGm = in.readString();
        memberNo = in.readString();
        memberName = in.readString();
        headAddress = in.readString();
        entrance = in.readString();
        memberHeadAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noWx);
        dest.writeString(code);
        // true is written as 1 and false as 0, and the byte checks in the Parcel constructor read
        // them back.
        dest.writeByte((byte) (isMallUser ? 1 : 0));
        dest.writeByte((byte) (isShowPointsMall ? 1 : 0));
        dest.writeString(date);
        dest.writeString(kuickUserId);
        dest.writeByte((byte) (fromBoss ? 1 : 0));
        dest.writeString(memberNoGm);
        dest.writeString(memberNo);
        dest.writeString(memberName);
        dest.writeString(headAddress);
        dest.writeString(entrance);
        dest.writeString(memberHeadAddress);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; every field here is written as a string or
        // a byte.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and named so. newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<ChatContentIntentEntity> CREATOR = new Creator<ChatContentIntentEntity>() {
        @Override
        public ChatContentIntentEntity createFromParcel(Parcel in) {
            return new ChatContentIntentEntity(in);
        }

        @Override
        public ChatContentIntentEntity[] newArray(int size) {
            return new ChatContentIntentEntity[size];
        }
    };

    @Override
    public String toString() {
        // Shows only noWx and the two mall flags; the other ten fields are left out.
        return "ChatContentIntentEntity{" +
                "noWx='" + noWx + '\'' +
                ", isMallUser=" + isMallUser +
                ", isShowPointsMall=" + isShowPointsMall +
                '}';
    }

    /**
     * String constants under one holder; setEntrance takes any string, so nothing here limits
     * entrance to these three values.
     */
    public static final class Entrance {
        public static final String BOSS_VIEW = "boss_view";
        public static final String DATE_SEARCH = "date_search";
        public static final String KEY_SEARCH = "key_search";
    }
}
