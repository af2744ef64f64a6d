package com.bellazo.common.okhttp.callback;

/**
 * The callback type HttpClientManager delivers to.
 */
public abstract class ResponseCallback<T> extends OkHttpCallback<T> {

    public static final ResponseCallback emptyCallback = new ResponseCallback() {
    };
}
