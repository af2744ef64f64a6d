package com.bellazo.im.ui.entity;

/**
 * Message body of a red packet message; amt is in cents.
 */
public class RedPacketContent {

    private long amt;
    private String des;

    public long getAmt() {
        return amt;
    }

    public void setAmt(long amt) {
        this.amt = amt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
