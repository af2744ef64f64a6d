/*
 * Static request helpers for the activity-center screens. Each one builds an authenticated request
 * through RequestFactory, adds form parameters, targets a URL constant inherited from ServerConfig
 * and enqueues the request with the caller's callback. Every call runs asynchronously and returns
 * at once.
 */
package com.ixteren.chat.center;

import com.ixteren.chat.claimo.base.RequestFactory;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.coupon.CouponInfo;
import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

public class CenterApi extends ServerConfig implements BaseModel {

  /**
   * Passes no callback to enqueue, so the caller never learns the result of this request.
   */
  public static void verifyCode(String merchantNo, String code) {
    RequestFactory.createAuthedRequest()
      .addParam("merchantNo", merchantNo)
      .addParam("code", code)
      .url(addActivityForShareUrl)
      .build()
      .enqueue(null);
  }

  /**
   * The shop number is sent under the merchantNo parameter name.
   */
  public static void requestActionCenters(String shopNo, OkHttpCallback callback) {
    RequestFactory.createAuthedRequest()
      .addParam("merchantNo", shopNo)
      .url(findActivitysUrl)
      .build()
      .enqueue(callback);
  }

  public static void requestActivitiesForShop (String merchantNo, String memberNo, String shopNo ,OkHttpCallback callback){
    RequestFactory.createAuthedRequest()
            .addParam("memberNo", memberNo)
            .addParam("merchantNo", merchantNo)
            .addParam("shopNo", shopNo)
            .url(activeIntegralUrl)
            .build()
            .enqueue(callback);
  }


  /**
   * 优惠券 使用 查询
   */

  public static void requestCouponUse(CouponInfo.CouponDetail couponDetail,OkHttpCallback callback){
    // A null coupon detail sends no request, and the callback is never invoked.
    if (couponDetail!=null){
      RequestFactory.createAuthedRequest()
              .addParam("couponTypeCode", couponDetail.getCouponTypeCode())
              .addParam("couponType", couponDetail.getCouponType())
              .addParam("merchantNo",couponDetail.getMerchantNo())
              .addParam("shopNo",couponDetail.getShopNo())
              .url(couponUseUrl)
              .build()
              .enqueue(callback);
    }
  }
}
