/*
 * Begins every POST request with two headers read from ImCore at call time, taken from its current
 * user info and its bootstrap config.
 */
package com.bellazo.im.api;

import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.builder.HttpRequestBuilder;
import com.bellazo.im.ui.ImCore;

public class CommonParams {

    public static HttpRequestBuilder create() {
        return HttpClientManager.getPostBuilder()
                .addHeader("token", ImCore.getUserInfo().getToken())
                .addHeader("appKey", ImCore.getBootstrapConfig().getWebsocketUrl());
    }

}
