/*
 * Creates the POST builder for authenticated calls, carrying the current user's token and a fixed
 * appKey header.
 */
package com.ixteren.chat.claimo.base;

import com.ixteren.chat.MyApplication;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.builder.HttpRequestBuilder;

public class RequestFactory {

    private static final String appName = "YOUR_APP_KEY";

    // 带 token 与 appKey 请求头的 POST 请求
    public static HttpRequestBuilder createAuthedRequest(){
        // The user is read on each call, so the token is current; a signed-in user must exist.
        return HttpClientManager.getPostBuilder()
                .addHeader("token",MyApplication.getCurrentUser().getToken())
                .addHeader("appKey",appName);
    }
}
