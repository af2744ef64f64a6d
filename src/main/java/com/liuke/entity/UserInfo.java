/*
 * Holds the logged-in member: numbers and names at guide, merchant and shop level, contact and
 * address data, a token, an upload base, a bound terminal and the Params block. Most fields are
 * read-only. Seven setters let callers change memberNameGuid, memberNameShop, headAddress, email,
 * gender, address and terminal. toString prints only some of the fields.
 */
package com.liuke.entity;

/**
 * 登录用户信息
 */
public class UserInfo {

    private String noWx;

    private String memberNoGuid;

    private String memberNameGuid;

    private String memberNoMerchant;

    private String memberNameMerchant;

    private String memberNoShop;

    private String memberNameShop;

    private String memberType;

    private String headAddress;

    private String qcord;

    /**
     * The token sits here as well as on UserEntity; nothing in this class ties the two together.
     */
    private String token;

    /**
     * Terminals keeps an uploadUrl of its own, and setTerminal stores the object as given without
     * copying this value into it.
     */
    private String uploadUrl;

    private String mobile;

    private String email;

    private String shopName;

    private String shopNo;

    private String gender;

    private String areaCode;

    private String provinceCode;

    private String cityCode;

    private String companyAddress;

    private String workDate;

    private String address;

    private String nettyAddress;

    private String code;

    /**
     * Terminals.getHeadAddress needs that object's own uploadUrl set before it can resolve a
     * relative avatar.
     */
    private Terminals terminal;

    /**
     * There is no setter and no default, so this is null unless the data supplies it.
     */
    private Params params;

    public String getNoWx() {
        return noWx;
    }

    public String getMemberNoGuid() {
        return memberNoGuid;
    }

    public String getMemberNameGuid() {
        return memberNameGuid;
    }

    public void setMemberNameGuid(String memberNameGuid) {
        this.memberNameGuid = memberNameGuid;
    }

    public String getMemberNoMerchant() {
        return memberNoMerchant;
    }

    public String getMemberNameMerchant() {
        return memberNameMerchant;
    }

    public String getMemberNoShop() {
        return memberNoShop;
    }

    public String getMemberNameShop() {
        return memberNameShop;
    }

    public void setMemberNameShop(String memberNameShop) {
        this.memberNameShop = memberNameShop;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getQcord() {
        return qcord;
    }

    public String getToken() {
        return token;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNettyAddress() {
        return nettyAddress;
    }

    public String getCode() {
        return code;
    }

    public Terminals getTerminal() {
        return terminal;
    }

    /**
     * Stores the reference as given, so later changes to that Terminals object show through
     * getTerminal.
     */
    public void setTerminal(Terminals terminal) {
        this.terminal = terminal;
    }

    public Params getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Prints 18 of the 27 fields; token, qcord, uploadUrl, nettyAddress, code, companyAddress,
        // workDate, terminal and params are left out. Null fields print inside quotes, so a user
        // whose only set field is noWx "w1" starts with UserInfo{noWx='w1', memberNoGuid='null'.
        return "UserInfo{" + "noWx='" + noWx + '\'' + ", memberNoGuid='" + memberNoGuid + '\'' + ", memberNameGuid='" + memberNameGuid + '\''
                + ", memberNoMerchant='" + memberNoMerchant + '\'' + ", memberNameMerchant='" + memberNameMerchant + '\''
                + ", memberNoShop='" + memberNoShop + '\'' + ", memberNameShop='" + memberNameShop + '\'' + ", memberType='" + memberType + '\''
                + ", headAddress='" + headAddress + '\'' + ", mobile='" + mobile + '\'' + ", email='" + email + '\'' + ", shopName='" + shopName + '\''
                + ", shopNo='" + shopNo + '\'' + ", gender='" + gender + '\'' + ", areaCode='" + areaCode + '\'' + ", provinceCode='" + provinceCode + '\''
                + ", cityCode='" + cityCode + '\'' + ", address='" + address + '\'' + '}';
    }

    /**
     * 积分商城入口配置
     */
    public static class Params {

        /**
         * Reads false when never set; the four strings below have no default.
         */
        private boolean showIemEntry;

        private String iemEntryPath;

        private String iconUrl;

        private String shareTitle;

        private String shareDesc;

        public boolean isShowIemEntry() {
            return showIemEntry;
        }

        public String getIemEntryPath() {
            return iemEntryPath;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }
    }
}
