/*
 * Fetches pages of the current user's claim list and submits claims through MemberApi, passing
 * results to the attached ClaimView. Both requests send the current user's getNoWx value. A
 * response whose isSuccess is false goes through the same onError path as a network failure. Each
 * callback checks getView() because the view may have been detached by the time the response
 * arrives.
 */
package com.ixteren.chat.claimo;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

import okhttp3.Call;

public class GuideClaimPresenter  extends ClaimContract.BaseClaimPresenter{

    public void loadClaims(String status, int offset, int limit) {
        UserInfo currentUser = MyApplication.getCurrentUser();
        // With no current user no request is made and the view is never notified.
        if (currentUser != null) {
            MemberApi.queryMemberList(status, offset, false, limit, currentUser.getNoWx(), new OkHttpCallback<PageInfo<GuideMemberClaim>>() {
                @Override
                public void onSuccess(PageInfo<GuideMemberClaim> data) {
                    if (getView() != null) {
                        if (isSuccess()) {
                            /**获取客户列表*/
                            getView().showClaimList(data);
                        } else {
                            // Routes an unsuccessful response to the error branch, so the view
                            // receives getErrorMessage either way.
                            onError(null, null);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (getView() != null) {
                        /**获取客户列表错误*/
                        getView().showListError(getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * userInfo is the comma-joined id list built by the fragment's claimUsers.
     */
    public void claimMember(String userInfo) {
        // Catches exceptions thrown while starting the request, for example when getCurrentUser
        // returns null. Failure is then reported with an empty message, which the fragment
        // replaces with its generic failure text.
        try {
            MemberApi.queryMemberCodes(userInfo, MyApplication.getCurrentUser().getNoWx(), new OkHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (getView() != null) {
                        if (isSuccess()) {
                            getView().onBatchClaimSuccess();
                        } else {
                            onError(null, null);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (getView() != null) {
                        getView().onBatchClaimFailed(getErrorMessage());
                    }
                }
            });
        }catch (Exception e){
            getView().onBatchClaimFailed("");
        }
    }
}
