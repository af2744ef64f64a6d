package com.liuke;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.google.gson.JsonElement;

/**
 * Callback for answers that are the result itself (a list or an object), with no envelope:
 * T is parsed from the whole response.
 */
public abstract class ListResponseCallback<T> extends OkHttpCallback<T> {

    @Override
    public abstract void onSuccess(T data);

    @Override
    protected JsonElement getResultElement(JsonElement root) {
        return root;
    }
}
