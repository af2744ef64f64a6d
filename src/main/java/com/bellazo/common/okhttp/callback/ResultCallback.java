/*
 * OkHttpCallback with getMsg as another name for the server's message.
 */
package com.bellazo.common.okhttp.callback;

public abstract class ResultCallback<T> extends OkHttpCallback<T> {

    public String getMsg() {
        return getMessage();
    }
}
