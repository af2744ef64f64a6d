package com.bellazo.common.okhttp.callback;

/**
 * Gets the response text as it is.
 */
public abstract class StringCallback extends OkHttpCallback<String> {

    @Override
    public abstract void onResponse(String response);
}
