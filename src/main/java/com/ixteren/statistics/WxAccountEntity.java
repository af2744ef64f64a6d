package com.ixteren.statistics;

/**
 * A working WeChat account of the deal member, as listed by the terminals request.
 */
public class WxAccountEntity {

    private String wxNickname;

    private String noWx;

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }
}
