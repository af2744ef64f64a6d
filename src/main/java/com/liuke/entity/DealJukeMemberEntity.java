/*
 * Read-only record of a member: kuickUserId as a string, a name, a photo address and a mobile
 * number, each read through a getter.
 */
package com.liuke.entity;

public class DealJukeMemberEntity {

    private String kuickUserId;

    private String memberName;

    private String photoURI;

    private String memberMobile;

    public String getKuickUserId() {
        return kuickUserId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    public String getMemberMobile() {
        return memberMobile;
    }
}
