/*
 * Builds and enqueues merchant and member-profile HTTP requests, each a POST whose result goes to
 * the caller's callback. Most go through RequestFactory and carry the token and appKey headers,
 * while queryMemberGm, queryMerchantInfo, uploadZipFile and sendShopMessage use a plain post
 * builder without them. uploadZipFile and sendShopMessage read merchant or shop data from ImCore
 * and catch any exception thrown while building, printing it instead of notifying the callback.
 */
package com.ixteren.chat.claimo.base;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixteren.chat.ServerConfig;
import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;

import java.io.File;
import java.util.HashMap;

public class MerchantApi extends ServerConfig implements BaseModel{

    /**
     * guideCardSignNo is sent as memberType and suggest as content.
     */
    public static void sendMerchantMessage(String merchantNo,String merchantName,String memberNo,String memberName,
                                           String guideCardSignNo,String suggest,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("merchantNo",merchantNo)
                .addParam("merchantName",merchantName)
                .addParam("memberNo",memberNo)
                .addParam("memberName",memberName)
                .addParam("memberType",guideCardSignNo)
                .addParam("content",suggest)
                .url(addSuggestUrl)
                .build()
                .enqueue(callback);
    }

    /**
     * All eleven values go out as form fields under their own names.
     */
    public static void updateMemberInfo(String memberNo,String memberName,String memberType, String email,String areaCode,
                                        String provinceCode,String cityCode,String cityAreaCode,String address,String gender,String headAddress,
                                        OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("memberNo",memberNo)
                .addParam("memberName",memberName)
                .addParam("memberType",memberType)
                .addParam("email",email)
                .addParam("areaCode",areaCode)
                .addParam("provinceCode",provinceCode)
                .addParam("cityCode",cityCode)
                .addParam("cityAreaCode",cityAreaCode)
                .addParam("address",address)
                .addParam("gender",gender)
                .addParam("headAddress",headAddress)
                .url(updateGuidOrManagerUrl)
                .build()
                .enqueue(callback);
    }

    public static void  queryMemberGm(String memberNoGm,OkHttpCallback callback){
        HttpClientManager.getPostBuilder()
                .addParam("memberNoGm",memberNoGm)
                .url(findGuidCardUrl)
                .build()
                .enqueue(callback);
    }

    public static void uploadZipFile(String filePath, OkHttpCallback<HashMap<String, String>> okHttpCallback){
        try{
            // A null or empty path returns with no request, so the callback is never called.
            if(TextUtils.isEmpty(filePath)){
                return;
            }
            File file = new File(filePath);
            String merchantNo = ImCore.getUserInfo().getMemberNoMerchant();
            // This upload sets its own 60000 ms (one minute) timeout on the built call.
            HttpClientManager.getPostBuilder()
                    .addFile("zipfile",file.getName(),file)
                    .url(uploadZipFilesUrl)
                    .addParam("merchantNo",merchantNo)
                    .build()
                    .timeout(60000L)
                    .enqueue(okHttpCallback);
        }catch (Exception e){
            // A failure while reading user data or building the request is only printed; the
            // callback gets nothing.
            e.printStackTrace();
        }
    }

    public static void sendShopMessage(String content,int type,String shareUrl,String mediasUrl,OkHttpCallback<String> callback){
        try {
            UserInfo2 userInfo = ImCore.getUserInfo();
            // memberNo and direction are fixed values, while type is sent as its decimal string.
            HttpClientManager.getPostBuilder()
                    .url(addFriendsUrl)
                    .addParam("shopNo", userInfo.getShopNo()) //店铺编号
                    .addParam("memberNo","11") //会员编号
                    .addParam("content",content)//内容
                    .addParam("userName", userInfo.getNoWx()) //用户名
                    .addParam("direction", "1") //发送方向
                    .addParam("type", type + "") //信息类型
                    .addParam("shareUrl", shareUrl) //分享链接地址
                    .addParam("mediasUrl", mediasUrl) //多媒体链接地址
                    .build()
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitMemberGm(String memberNo,String memberNoGm, String noWxGm,OkHttpCallback callback) {
        RequestFactory.createAuthedRequest()
                .addParam("memberNo",memberNo)
                .addParam("memberNoGm",memberNoGm)
                .addParam("noWxGm",noWxGm)
                .url(findPmInfoAllUrl)
                .build()
                .enqueue(callback);
    }

    /**
     * The JSON object becomes the request body in place of form parameters.
     */
    public static void  postJsonRequest(JsonObject jsonObject,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .setJsonBody(jsonObject)
                .url(modifyMemberInfoUrl)
                .build()
                .enqueue(callback);
    }

    public static void  queryMerchantInfo(String merchantNo,OkHttpCallback callback){
        HttpClientManager.getPostBuilder()
                .addParam("merchantNo",merchantNo)
                .url(inqueryMemberGroupInfoUrl)
                .build()
                .enqueue(callback);
    }


    public static void queryMerchantStatus(String merchantNo,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("merchantNo",merchantNo)
                .url(findPmLabelListByMerchantNoUrl)
                .build()
                .enqueue(callback);
    }

}
