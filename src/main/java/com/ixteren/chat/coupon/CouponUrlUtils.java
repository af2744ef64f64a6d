/*
 * Builds the coupon share link by appending couponId and couponCode, as they are given, as query
 * parameters to ServerConfig.webBase.
 */
package com.ixteren.chat.coupon;

import com.ixteren.chat.ServerConfig;

public class CouponUrlUtils {

    /**
     * 卡券分享链接
     */
    public static String getShareUrl(String couponId, String couponCode) {
        return ServerConfig.webBase + "coupon/share?couponId=" + couponId + "&couponCode=" + couponCode;
    }
}
