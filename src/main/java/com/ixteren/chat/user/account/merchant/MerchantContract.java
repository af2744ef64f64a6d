/*
 * Gives merchant presenters a MerchantApi-bound base and the view they report to: a bare success
 * signal, or an error carrying a message.
 */
package com.ixteren.chat.user.account.merchant;

import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

public class MerchantContract {
    public static abstract class MerchantPresenter extends BasePresenter<MerchantApi, MerchantView> {

    }

    public interface MerchantView {
        void onSuccess();

        void showError(String msg);
    }
}
