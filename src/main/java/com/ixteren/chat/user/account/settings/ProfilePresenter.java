/*
 * Sends profile edits to the server in two ways. Merchant details go through MerchantApi, and the
 * outcome is reported to the attached MerchantView. Name and avatar changes are posted straight to
 * the user-update URL, and the caller's own callback handles the reply.
 */
package com.ixteren.chat.user.account.settings;

import com.liuke.ListResponseCallback;
import com.liuke.entity.DealUserEntity;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.user.account.merchant.MerchantContract;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

import okhttp3.Call;

public class ProfilePresenter extends MerchantContract.MerchantPresenter {

    /**
     * 商家个人信息提交
     */
    public void submitMerchantInfo(String login_username, String phone, String picVal,
                                   String memberName, String brandName, String cardId,
                                   String country, String countryCode, String state,
                                   String city, String postNo) {
        MerchantApi.updateMemberInfo(login_username, phone, picVal, memberName, brandName, cardId, country, countryCode, state, city, postNo, new OkHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    // isSuccess and getMessage come from the callback's response, so a reply that
                    // arrives but is not marked successful is shown as an error with the server's
                    // message.
                    if (isSuccess())
                        getView().onSuccess();
                    else
                        getView().showError(getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getView() != null) {
                    // On a transport failure the view is also handed getMessage(); the exception
                    // itself is not passed on.
                    getView().showError(getMessage());
                }
            }
        });
    }

    /**
     * The user id is sent as its decimal string. No view is involved, so the caller's callback
     * owns all handling of the response.
     */
    public void updateUserProfile(int user_id, String name, String headImgUrl, ListResponseCallback<DealUserEntity> callback) {
        String url = ServerConfig.userUpdateUrl;

        HttpClientManager.getPostBuilder()
                .addParam("user_id", String.valueOf(user_id))
                .addParam("headimgurl", headImgUrl)
                .addParam("name", name)
                .url(url)
                .build()
                .enqueue(callback);
    }
}
