/*
 * Declares the callbacks a claim-list view receives (loading, page results, load errors, claim
 * results) and an abstract presenter type tied to MemberApi and that view.
 */
package com.ixteren.chat.claimo.autoclaim;

import com.ixteren.chat.claimo.GuideMemberClaim;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

public class AutoClaimContract {

    public interface AutoClaimView {
        void showLoading(boolean isShow);

        /**
         * The third flag is a boolean despite its name; the fragment uses it to turn load-more on
         * or off.
         */
        void onPageLoaded(PageInfo<GuideMemberClaim> pageInfo, boolean isUpdate, boolean totalCount);

        void onLoadFailed(String error);

        void onClaimSuccess();

        void onClaimFailed(String error);
    }

    public static abstract class Presenter extends BasePresenter<MemberApi, AutoClaimView> {
    }

}
