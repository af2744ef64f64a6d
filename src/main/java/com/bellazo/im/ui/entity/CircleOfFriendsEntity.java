/*
 * Carries one circle post for a multi-type list adapter from the BaseRecyclerViewAdapterHelper
 * library. The adapter calls getItemType to choose a row layout, and that method maps the string
 * type through CircleOfFriendsType to a layout type. The other members are plain getters and
 * setters. contentLineCount and showShrink hold display state kept next to the post data. The
 * comments and likes lists are stored and returned as the same references, and stay null until
 * set.
 */
package com.bellazo.im.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A circle (moments) post with its comments and likes; the row type comes from type.
 */
public class CircleOfFriendsEntity implements MultiItemEntity {

    private String code;
    private String friendsId;
    private String type;
    private String content;
    /**
     * Starts at 0 and is only stored and returned; this class never derives it from content.
     */
    private int contentLineCount;
    private String headImg;
    private String imgAddr;
    private String imgStatus;
    private String memberName;
    private String merchantName;
    private String nickName;
    private String shopName;
    private String noWx;
    private String noWxShop;
    /**
     * A boxed Integer that may be null; unboxing it, as in optFlag == 1 against an int, throws
     * NullPointerException when it is null.
     */
    private Integer optFlag;
    private String sharetitle;
    private String shareurl;
    private String timestamp;
    /**
     * False until set; only stored, no logic here reads it.
     */
    private boolean showShrink;
    /**
     * Null until setComments runs. The getter hands back the same list, so adding to it changes
     * this post's comments directly.
     */
    private List<ImCommentInfoDto> comments;
    private List<ImLikeInfoDto> likes;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFriendsId() {
        return friendsId;
    }

    public void setFriendsId(String friendsId) {
        this.friendsId = friendsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentLineCount() {
        return contentLineCount;
    }

    public void setContentLineCount(int contentLineCount) {
        this.contentLineCount = contentLineCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public String getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(String imgStatus) {
        this.imgStatus = imgStatus;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getNoWxShop() {
        return noWxShop;
    }

    public void setNoWxShop(String noWxShop) {
        this.noWxShop = noWxShop;
    }

    public Integer getOptFlag() {
        return optFlag;
    }

    public void setOptFlag(Integer optFlag) {
        this.optFlag = optFlag;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShowShrink() {
        return showShrink;
    }

    public void setShowShrink(boolean showShrink) {
        this.showShrink = showShrink;
    }

    public List<ImCommentInfoDto> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     */
    public void setComments(List<ImCommentInfoDto> comments) {
        this.comments = comments;
    }

    public List<ImLikeInfoDto> getLikes() {
        return likes;
    }

    /**
     * Same as setComments: the list reference is kept, not copied by this code.
     */
    public void setLikes(List<ImLikeInfoDto> likes) {
        this.likes = likes;
    }

    @Override
    public int getItemType() {
        // Each call does the lookup again, so changing type with setType changes the row layout on
        // the next bind. What happens for a null or unknown type is decided inside
        // CircleOfFriendsType.
        return CircleOfFriendsType.getCircleOfFriendsType(type).getRvType();
    }
}
