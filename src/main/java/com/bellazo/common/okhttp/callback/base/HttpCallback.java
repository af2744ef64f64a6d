package com.bellazo.common.okhttp.callback.base;

import okhttp3.Call;

/**
 * Base type of the HTTP callbacks: the parsed result or the failure of one request.
 */
public interface HttpCallback<T> {

    void onResponse(T data);

    void onError(Call call, Exception e);
}
