/*
 * Builds and enqueues the member-claim HTTP requests, each an authenticated POST from
 * RequestFactory with form parameters, leaving the response to the caller's callback. The user's
 * getNoWx value goes out under different parameter names depending on the endpoint.
 */
package com.ixteren.chat.claimo.base;

import com.ixteren.chat.ServerConfig;
import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.okhttp.builder.HttpRequestBuilder;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

public class MemberApi extends ServerConfig implements BaseModel {

    /**
     * 分页查询会员认领列表
     */
    public static void queryMemberList(String flag, int start, boolean isRequestAll, int pageSize,String noWx, OkHttpCallback callback){
        HttpRequestBuilder builder = RequestFactory.createAuthedRequest();
        // memberNoGmFlag is added only when all records are requested; otherwise it is left out
        // rather than sent as false.
        if(isRequestAll){
            builder.addParam("memberNoGmFlag","true");
        }
        // start and limit are sent as decimal strings, and the same noWx value fills both noWxZk
        // and noWxGm.
        builder.addParam("flag",flag)
                .addParam("start",String.valueOf(start))
                .addParam("limit",String.valueOf(pageSize))
                .addParam("noWxZk",noWx)
                .addParam("noWxGm",noWx)
                .url(findMemberClaimPageUrl)
                .build()
                .enqueue(callback);
    }

    /**
     * 领取会员
     */
    public static void queryMemberCodes(String mbrCodes, String noWx,OkHttpCallback callback){
        // mbrCodes is sent as one parameter in whatever form the caller joined it.
        RequestFactory.createAuthedRequest()
                .addParam("mbrCodes",mbrCodes)
                .addParam("noWxGm",noWx)
                .url(claimMembersUrl)
                .build()
                .enqueue(callback);
    }

    public static void submitGmRecord(String gmNo, String wxStr, String noWx,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("gmNo",gmNo)
                .addParam("wxStr",wxStr)
                .addParam("noWxGm",noWx)
                .url(ServerConfig.cancelBindFriendsUrl)
                .build()
                .enqueue(callback);
    }

    public static void checkMemberClaim(String noWx,String memberNoGm,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("noWx",noWx)
                .addParam("memberNoGm",memberNoGm)
                .url(ServerConfig.autoClaimUrl)
                .build()
                .enqueue(callback);
    }

    /**
     * The memSignNo argument is sent under the memberNoGm name.
     */
    public static void cancelMemberClaim(String noWx,String memSignNo,OkHttpCallback callback){
        RequestFactory.createAuthedRequest()
                .addParam("noWx",noWx)
                .addParam("memberNoGm",memSignNo)
                .url(ServerConfig.claimExistUrl)
                .build()
                .enqueue(callback);
    }
}
