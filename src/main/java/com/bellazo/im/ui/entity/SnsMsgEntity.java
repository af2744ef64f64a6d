/*
 * Holds one circle notification as thirteen independent String fields, each with a plain getter
 * and setter. No field is parsed, checked or derived from another, so every value comes back
 * exactly as it was set, and any field never set stays null. Because even the type and the
 * creation date are text, all comparisons and date handling fall to the code that reads these
 * objects.
 */
package com.bellazo.im.ui.entity;

/**
 * A circle notification: a comment (type "1") or a like (type "2") on a circle post.
 */
public class SnsMsgEntity {

    /**
     * type is a String, so checks against "1" or "2" must use equals. Any other value, including
     * null, matches neither kind.
     */
    private String type;
    private String headImg;
    private String nickname;
    private String memberName;
    /**
     * toUserName and toNickName are only filled when someone sets them. Nothing here derives them
     * from the other fields.
     */
    private String toUserName;
    private String toNickName;
    private String content;
    /**
     * createDate is kept as raw text. No date parsing or format check happens in this class, so
     * readers must parse it themselves.
     */
    private String createDate;
    /**
     * The friends fields are stored independently. Setting one leaves the others unchanged, so
     * they can be partly filled.
     */
    private String friendsCode;
    private String friendsType;
    private String friendsImg;
    private String friendsContent;
    private String shareUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFriendsCode() {
        return friendsCode;
    }

    public void setFriendsCode(String friendsCode) {
        this.friendsCode = friendsCode;
    }

    public String getFriendsType() {
        return friendsType;
    }

    public void setFriendsType(String friendsType) {
        this.friendsType = friendsType;
    }

    public String getFriendsImg() {
        return friendsImg;
    }

    public void setFriendsImg(String friendsImg) {
        this.friendsImg = friendsImg;
    }

    public String getFriendsContent() {
        return friendsContent;
    }

    public void setFriendsContent(String friendsContent) {
        this.friendsContent = friendsContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
