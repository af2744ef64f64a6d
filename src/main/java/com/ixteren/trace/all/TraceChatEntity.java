/*
 * Read-only record: each field has a getter and none has a setter. chatInfoCount and
 * customerAddType are ints, so a value that is never set reads as 0.
 */
package com.ixteren.trace.all;

/**
 * One customer a member chatted with on the chosen day.
 */
public class TraceChatEntity {

    private String noWx;

    private String memberName;

    private String memberNo;

    private String photoURI;

    private int chatInfoCount;

    private int customerAddType;

    public String getNoWx() {
        return noWx;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    public int getChatInfoCount() {
        return chatInfoCount;
    }

    public int getCustomerAddType() {
        return customerAddType;
    }
}
