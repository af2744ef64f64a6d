/*
 * Carries one coupon's data: title, merchant logo and link, shop, WeChat identity and free-text
 * notes. It is a plain bean with no serialization support and no toString, and each accessor only
 * reads or replaces one field.
 */
package com.bellazo.im.ui.entity;

public class ImCouponInfo {
    private String noWx;  // 微信号code, 可空
    private String merchantLogoUrl;  // 商户的logo
    /**
     * remark and couponRemark are two separate notes; setting one leaves the other as it was.
     */
    private String remark;
    private String title;  // 优惠券名称
    private String shopName;
    private String nickNameWx;
    private String useScope; // 使用条件, 可空
    private String couponRemark;
    /**
     * All fields start null and setters store any value unchecked, so callers must handle a null
     * link or title.
     */
    private String resultUrl; // 链接地址

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }
}
