/*
 * Sends feedback text as a merchant message through MerchantApi and reports the outcome to the
 * attached FeedbackView. If the view has detached, the result is dropped.
 */
package com.ixteren.chat.user.other.presenter;

import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.user.other.contract.FeedbackContract;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

import okhttp3.Call;

public class FeedbackPresenter extends FeedbackContract.FeedbackBasePresenter {
    /**
     * @param sysUserNo       商家编号
     * @param sysUserName     商家名字
     * @param receiverUserNo  领取人编号
     * @param receiverName    领取人名字
     * @param receiverType    常用人类型
     * @param messageResources 消息
     */
    public void submitFeedback(String sysUserNo,String sysUserName, String receiverUserNo, String receiverName,
                                      String receiverType,String messageResources){
        MerchantApi.sendMerchantMessage(sysUserNo, sysUserName, receiverUserNo, receiverName, receiverType,messageResources, new OkHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    // A reply that is not marked successful passes the server's message on to
                    // showError.
                    if (isSuccess())
                        getView().onSuccess();
                    else
                        getView().showError(getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getView() != null) {
                    // A transport failure sends an empty string, which FeedbackActivity replaces
                    // with its generic commit-failure text.
                    getView().showError("");
                }
            }
        });
    }
}
