/*
 * Holds what a builder gathered and, in build, makes the okhttp Request from it, wrapped in a
 * BaseRequest2 that keeps a reference to this creator. Without a body, Request.Builder's default
 * method GET is used. Params are kept only for getParams and are not written into the url or body
 * here.
 */
package com.bellazo.common.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Turns what a builder collected into the okhttp Request: a GET, or a POST when there is a body.
 */
public class RequestCreator {

    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final RequestBody body;

    public RequestCreator(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this(url, tag, params, headers, null);
    }

    public RequestCreator(String url, Object tag, Map<String, String> params, Map<String, String> headers, RequestBody body) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public BaseRequest2 build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier values of the same name instead of replacing them, but a
                // map from the builder holds each name once.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        }
        return new BaseRequest2(this, builder.build());
    }
}
