/*
 * Holds one user's session data: token, merchant, shop and member identifiers, profile fields, a
 * terminal, a user entity and points-mall settings, mostly as plain fields behind getters and
 * setters. A few getters derive their result on each call instead. The two image getters complete
 * relative paths with uploadUrl, getTerminal copies uploadUrl into the terminal it returns, and
 * getVerificationMessage builds a greeting from the member name. Because nothing is cached,
 * setting uploadUrl changes what those getters return next.
 */
package com.bellazo.im.external;

import android.text.TextUtils;

import com.liuke.entity.Terminals;
import com.liuke.entity.UserEntity;

public class UserInfo2 {

    private String token;

    private String companyAddress;
    private String memberNameShop;
    private String memberNoMerchant;
    private String memberNameMerchant;
    private String mobile;
    private String workDate;
    private String shopName;
    private String shopNo;
    private String memberNoShop;
    private String memberNoGuid;
    private String memberNameGuid;
    private String headAddress;
    private String address;
    private String noWx;
    /**
     * Prefix for relative paths in getPhotoUrl and getAddress, and the value getTerminal writes
     * into the terminal on every read.
     */
    private String uploadUrl;

    //头像
    private String photoPath;
    /**
     * Returned by getBannerPath as stored, with no uploadUrl prefix, unlike photoPath.
     */
    private String bannerPath;

    private boolean showShop;

    private String companyName;

    private Terminals terminal;

    private UserEntity user;

    private boolean loggedIn;

    /**
     * Overwrites the terminal's upload URL with this object's uploadUrl on every read, so the
     * terminal matches even if uploadUrl changed after setTerminal; with no terminal set it
     * returns null and touches nothing.
     */
    public Terminals getTerminal() {
        if (terminal != null) {
            terminal.setUploadUrl(uploadUrl);
        }
        return terminal;
    }

    public void setTerminal(Terminals terminal) {
        this.terminal = terminal;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * A path containing "http" is returned unchanged; otherwise it is appended to uploadUrl, and
     * null comes back when either is empty. Example: uploadUrl "U/" with photoPath "a.png" gives
     * "U/a.png"; concat inserts no separator, so uploadUrl "U" gives "Ua.png".
     */
    public String getPhotoUrl() {
        String avatar = null;
        // The test is contains rather than a prefix check, so any path holding "http" anywhere is
        // taken as already complete.
        if (!TextUtils.isEmpty(photoPath) && photoPath.contains("http")) {
            avatar = photoPath;
        } else if (!TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(photoPath)) {
            avatar = uploadUrl.concat(photoPath);
        }
        return avatar;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setMemberNameShop(String memberNameShop) {
        this.memberNameShop = memberNameShop;
    }

    public String getMemberNoMerchant() {
        return memberNoMerchant;
    }

    public void setMemberNoMerchant(String memberNoMerchant) {
        this.memberNoMerchant = memberNoMerchant;
    }

    public void setMemberNameMerchant(String memberNameMerchant) {
        this.memberNameMerchant = memberNameMerchant;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public void setMemberNoShop(String memberNoShop) {
        this.memberNoShop = memberNoShop;
    }

    public String getMemberNoGuid() {
        return memberNoGuid;
    }

    public void setMemberNoGuid(String memberNoGuid) {
        this.memberNoGuid = memberNoGuid;
    }

    public String getMemberNameGuid() {
        return memberNameGuid;
    }

    public void setMemberNameGuid(String memberNameGuid) {
        this.memberNameGuid = memberNameGuid;
    }

    /** The verification text a friend request starts with. */
    public String getVerificationMessage() {
        // Never returns null: a null or empty member name gives "", and a name N gives "我是N".
        return TextUtils.isEmpty(memberNameGuid) ? "" : "我是" + memberNameGuid;
    }

    /**
     * Applies the same rule as getPhotoUrl to headAddress; the address field set by setAddress is
     * not read here and appears only in toString.
     */
    public String getAddress() {
        String avatar = null;
        if (!TextUtils.isEmpty(headAddress) && headAddress.contains("http")) {
            avatar = headAddress;
        } else if (!TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(headAddress)) {
            avatar = uploadUrl.concat(headAddress);
        }
        return avatar;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Changes what getPhotoUrl, getAddress and the next getTerminal call return, since all three
     * read uploadUrl on each call.
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public boolean isShowShop() {
        return showShop;
    }

    public void setShowShop(boolean showShop) {
        this.showShop = showShop;
    }

    /**
     * Null until setPointsMallParams is called; toString then prints "null" for it.
     */
    private PointsMallParams pointsMallParams;

    public PointsMallParams getPointsMallParams() {
        return pointsMallParams;
    }

    public void setPointsMallParams(PointsMallParams pointsMallParams) {
        this.pointsMallParams = pointsMallParams;
    }

    /**
     * Labelled IMUserInfo rather than the class name; it leaves out photoPath, bannerPath,
     * companyName, terminal, user and loggedIn, and prints the nested params through their own
     * toString.
     */
    @Override
    public String toString() {
        return "IMUserInfo{" +
                "token='" + token + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                ", memberNameShop='" + memberNameShop + '\'' +
                ", memberNoMerchant='" + memberNoMerchant + '\'' +
                ", memberNameMerchant='" + memberNameMerchant + '\'' +
                ", mobile='" + mobile + '\'' +
                ", workDate='" + workDate + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopNo='" + shopNo + '\'' +
                ", memberNoShop='" + memberNoShop + '\'' +
                ", memberNoGuid='" + memberNoGuid + '\'' +
                ", memberNameGuid='" + memberNameGuid + '\'' +
                ", headAddress='" + headAddress + '\'' +
                ", address='" + address + '\'' +
                ", noWx='" + noWx + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", showShop=" + showShop +
                ", pointsMallParams=" + pointsMallParams +
                '}';
    }

    /**
     * A non-static inner class, so creating one needs an enclosing UserInfo2 instance, written as
     * outer.new PointsMallParams().
     */
    public class PointsMallParams {
        //是否显示积分商城
        private boolean showPointsMall;
        //积分地址
        private String pointsMallUrl;
        //分享图标地址
        private String pointsMallIconUrl;
        //分享主标题
        private String shareTitle;
        //分享副标地址
        private String shareDesc;

        public boolean isShowPointsMall() {
            return showPointsMall;
        }

        public void setShowPointsMall(boolean showPointsMall) {
            this.showPointsMall = showPointsMall;
        }

        public String getPointsMallUrl() {
            return pointsMallUrl;
        }

        public void setPointsMallUrl(String pointsMallUrl) {
            this.pointsMallUrl = pointsMallUrl;
        }

        public String getPointsMallIconUrl() {
            return pointsMallIconUrl;
        }

        public void setPointsMallIconUrl(String pointsMallIconUrl) {
            this.pointsMallIconUrl = pointsMallIconUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        @Override
        public String toString() {
            return "PointsMallParams{" +
                    "showPointsMall=" + showPointsMall +
                    ", pointsMallUrl='" + pointsMallUrl + '\'' +
                    ", pointsMallIconUrl='" + pointsMallIconUrl + '\'' +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", shareDesc='" + shareDesc + '\'' +
                    '}';
        }
    }
}
