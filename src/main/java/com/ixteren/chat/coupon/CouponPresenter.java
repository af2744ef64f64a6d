/*
 * Loads coupons for a filter and turns each callback into one view call: the list, the empty state
 * or an error. Nothing is shown when no view is attached.
 */
package com.ixteren.chat.coupon;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.ixteren.chat.center.CenterApi;

import java.util.List;

import okhttp3.Call;

public class CouponPresenter extends CouponContract.CouponPresenterBase {

    public void loadCoupons(CouponInfo.CouponDetail couponDetail) {
        CenterApi.requestCouponUse(couponDetail, new OkHttpCallback<List<CouponInfo>>() {
            @Override
            public void onSuccess(List<CouponInfo> result) {
                // The view may be gone by the time the answer arrives, and then there is nothing
                // to update.
                if (getView() == null) {
                    return;
                }
                // An answer that reports failure counts as an error before the list is looked at;
                // a null list and an empty list both show the empty state.
                if (!isSuccess()) {
                    getView().showError();
                } else if (result == null || result.isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().showCoupons(result);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getView() != null) {
                    getView().showError();
                }
            }
        });
    }
}
