/*
 * Holds one coupon as plain strings, plus the filter used to ask for coupons. CouponInfo is
 * read-only and Serializable, so CouponRuleActivity can receive it as an intent extra.
 * CouponDetail is filled through setters and passed by CouponPresenter to
 * CenterApi.requestCouponUse.
 */
package com.ixteren.chat.coupon;

import java.io.Serializable;

/**
 * 卡券
 */
public class CouponInfo implements Serializable {

    /**
     * Kept as text; CouponRuleActivity shows it as it is.
     */
    private String money;
    private String description;
    private String title;
    /**
     * startTime and endTime are read in the "yyyy-MM-dd HH:mm:ss" pattern that CouponRuleActivity
     * parses them with.
     */
    private String startTime;
    private String endTime;
    private String useArea;
    private String useCondition;
    private String iconUrl;
    private String couponId;
    private String couponCode;

    public String getMoney() {
        return money;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUseArea() {
        return useArea;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * 卡券查询条件
     */
    public static class CouponDetail {

        private String couponType;
        private String couponTypeCode;
        private String merchantNo;
        private String shopNo;

        /**
         * Setter names differ from the fields they fill: setType writes couponType, setCode writes
         * couponTypeCode and setMemberNoMerchant writes merchantNo.
         */
        public void setType(String type) {
            this.couponType = type;
        }

        public void setCode(String code) {
            this.couponTypeCode = code;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public void setMemberNoMerchant(String memberNoMerchant) {
            this.merchantNo = memberNoMerchant;
        }

        public String getCouponType() {
            return couponType;
        }

        public String getCouponTypeCode() {
            return couponTypeCode;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getShopNo() {
            return shopNo;
        }
    }
}
