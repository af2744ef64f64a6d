/*
 * Wraps one okhttp Request with the client that will send it and at most one Call made from them.
 * The client starts as the shared one from HttpClientManager; timeout swaps in a derived copy for
 * this request only, and must come before getCall, since the Call is made once from whatever
 * client is set then. enqueue hands the request to HttpClientManager, which takes only
 * ResponseCallback, so other callbacks are wrapped.
 */
package com.bellazo.common.okhttp.request;

import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.okhttp.callback.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. enqueue/execute send it through HttpClientManager, which calls the
 * callback back on the main thread.
 */
public class BaseRequest2 {

    private final RequestCreator requestCreator;
    private final Request request;
    private OkHttpClient client;
    private Call call;

    public BaseRequest2(RequestCreator requestCreator, Request request) {
        this.requestCreator = requestCreator;
        this.request = request;
        this.client = HttpClientManager.getInstance().getOkHttpClient();
    }

    /**
     * Connect, read and write timeout of this request only, in milliseconds.
     */
    public BaseRequest2 timeout(long millis) {
        // newBuilder keeps the shared client's pool, interceptors and other settings and changes
        // just the three timeouts; the shared client itself is left as it was.
        client = client.newBuilder()
                .connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS)
                .writeTimeout(millis, TimeUnit.MILLISECONDS)
                .build();
        return this;
    }

    public Call getCall() {
        // Made on first use and then reused, so parseResponse sees this same Call and isActive can
        // check it for cancellation.
        if (call == null) {
            call = client.newCall(request);
        }
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public RequestCreator getRequestCreator() {
        return requestCreator;
    }

    public void execute(OkHttpCallback callback) {
        enqueue(callback);
    }

    public void enqueue(final OkHttpCallback callback) {
        // A null callback also takes this path and reaches HttpClientManager as null.
        if (callback == null || callback instanceof ResponseCallback) {
            HttpClientManager.getInstance().execute(this, (ResponseCallback) callback);
            return;
        }
        // The wrapper forwards parsing, result, error, onAfter and onUnauthorized to the given
        // callback; onProgress is not overridden and keeps the empty default.
        HttpClientManager.getInstance().execute(this, new ResponseCallback() {
            @Override
            public Object parseResponse(BaseRequest2 request, Response response) throws IOException {
                return callback.parseResponse(request, response);
            }

            @Override
            public void onResponse(Object data) {
                callback.onResponse(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }

            @Override
            public void onAfter() {
                callback.onAfter();
            }

            @Override
            public void onUnauthorized() {
                callback.onUnauthorized();
            }
        });
    }
}
