/*
 * Declares the contract between the claim list presenter and its view. The presenter base binds
 * MemberApi to ClaimView, which receives list pages, list errors and batch claim outcomes.
 */
package com.ixteren.chat.claimo;

import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

public class ClaimContract {

    public static abstract class BaseClaimPresenter extends BasePresenter<MemberApi, ClaimView> {

    }

    public interface ClaimView {

        void showClaimList(PageInfo<GuideMemberClaim> claims);

        void showListError(String msg);

        void onBatchClaimSuccess();

        void onBatchClaimFailed(String msg);
    }
}
