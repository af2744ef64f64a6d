/*
 * Carries a notice about a moments post: its code, its image urls in one String and an image
 * status, and prints all three in toString.
 */
package com.bellazo.network.bean.dto.circle;

import com.bellazo.network.bean.dto.BaseDto;

/**
 * Notice with the images of a moments post.
 */
public class SendFriendsPicResultNotify extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String friendsCode;
    private String imgUrls;
    private String imgStatus;

    public String getFriendsCode() {
        return friendsCode;
    }

    public void setFriendsCode(String friendsCode) {
        this.friendsCode = friendsCode;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(String imgStatus) {
        this.imgStatus = imgStatus;
    }

    @Override
    public String toString() {
        // Prints only these three fields, not BaseDto's; null ones show as null, so friendsCode
        // "f1" alone gives SendFriendsPicResultNotify [friendsCode=f1, imgUrls=null,
        // imgStatus=null].
        return "SendFriendsPicResultNotify [friendsCode=" + friendsCode + ", imgUrls=" + imgUrls + ", imgStatus=" + imgStatus + "]";
    }
}
