/*
 * Pairs the coupon screen's view, which shows a list, an error or an empty state, with a presenter
 * base bound to CenterApi.
 */
package com.ixteren.chat.coupon;

import com.bellazo.common.mvpbase.presenter.BasePresenter;
import com.ixteren.chat.center.CenterApi;

import java.util.List;

public class CouponContract {

    public interface CouponView {

        void showCoupons(List<CouponInfo> couponInfoList);

        void showError();

        void showEmpty();
    }

    public static abstract class CouponPresenterBase extends BasePresenter<CenterApi, CouponView> {
    }
}
