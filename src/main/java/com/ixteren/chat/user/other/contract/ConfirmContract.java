/*
 * Defines a MerchantApi presenter base whose view needs only a success callback, with no error
 * path.
 */
package com.ixteren.chat.user.other.contract;

import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

public class ConfirmContract {
    public static abstract class ConfirmPresenter extends BasePresenter<MerchantApi, ConfirmView> {

    }

    public interface ConfirmView {
        void onSuccess();
    }
}
