/*
 * Read-only record of one card: identity and contact fields as strings, and three counters as
 * ints. The counters read 0 when never set, and nothing in the class changes them.
 */
package com.ixteren.im;

/**
 * 导购名片
 */
public class CardInfo {

    private String headAddress;

    private String memberNameGm;

    private String shopName;

    /**
     * memberType of the card's owner (see MyApplication.isShopType).
     */
    private String position;

    private String mobile;

    private String addrInfo;

    /**
     * numPraise, pageView and numCollection are ints rather than text, so they can be compared or
     * added as numbers.
     */
    private int numPraise;

    private int pageView;

    private int numCollection;

    public String getHeadAddress() {
        return headAddress;
    }

    public String getMemberNameGm() {
        return memberNameGm;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPosition() {
        return position;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddrInfo() {
        return addrInfo;
    }

    public int getNumPraise() {
        return numPraise;
    }

    public int getPageView() {
        return pageView;
    }

    public int getNumCollection() {
        return numCollection;
    }
}
