/*
 * Declares the presenter base and view for feedback submission; the view receives either success
 * or an error message.
 */
package com.ixteren.chat.user.other.contract;

import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

public class FeedbackContract {
    public static abstract class FeedbackBasePresenter extends BasePresenter<MerchantApi, FeedbackView> {

    }

    public interface FeedbackView {
        void onSuccess();

        void showError(String msg);
    }
}
