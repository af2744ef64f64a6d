/*
 * Wraps an OkHttp client that runs requests asynchronously and hands results to callbacks on the
 * main thread. With no client passed in, it builds one with an in-memory cookie store, a custom
 * TLS socket factory and an interceptor that adds a stored token to some requests. execute checks
 * connectivity, enqueues the call, treats 4xx and 5xx codes as failures and lets the callback
 * parse other responses; failures and parse errors are sent to Sentry. onSuccess and onFailure
 * post to mainHandler, which the constructor sets before any request can run.
 */
package com.bellazo.common.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellazo.common.ResourceIds;
import com.bellazo.common.base.BaseApplication;
import com.bellazo.common.broadcast.NetEvent;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.builder.GetBuilder;
import com.bellazo.common.okhttp.builder.HttpRequestBuilder;
import com.bellazo.common.okhttp.callback.ResponseCallback;
import com.bellazo.common.okhttp.cookie.CookieManager;
import com.bellazo.common.okhttp.cookie.store.InMemoryCookieStore;
import com.bellazo.common.okhttp.request.BaseRequest2;
import com.bellazo.common.okhttp.security.XZTLSSocketFactory;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpClientManager sInstance;
    private Handler mainHandler;

    private OkHttpClient okHttpClient;

    /**
     * A null client makes the constructor build its own; if building throws, the exception is
     * printed and okHttpClient stays null, while the handler is still created.
     */
    public HttpClientManager(final OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            try {
                CookieManager cookieManager = new CookieManager(new InMemoryCookieStore());
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.cookieJar(cookieManager);
                XZTLSSocketFactory sslSocketFactory = new XZTLSSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, sslSocketFactory.getTrustManager());
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().uri().toString();
                        // Preferences are read on every request, so a token saved or cleared later
                        // takes effect on the next call without rebuilding the client. The file
                        // name joins package name, an underscore and the preference suffix.
                        SharedPreferences dealTokenPres = BaseApplication.getInstance().getSharedPreferences(
                                BaseApplication.getInstance().getPackageName() + "_" + BaseApplication.getInstance().getPreferenceSuffix(), Context.MODE_PRIVATE);
                        String dealToken = dealTokenPres.getString("deal_token", "");

                        // deal-api 的请求带上 Bearer token
                        if (!TextUtils.isEmpty(dealToken) && url.startsWith("https://deal-api")) {
                            Request request1 = request.newBuilder()
                                    .headers(request.headers())
                                    .header("Authorization", "Bearer " + dealToken)
                                    .tag(request.tag())
                                    .method(request.method(), request.body())
                                    .url(request.url())
                                    .build();
                            return chain.proceed(request1);
                        }

                        return chain.proceed(request);
                    }
                });
                this.okHttpClient = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.okHttpClient = okHttpClient;
        }

        initHandler();
    }

    private void initHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy double-checked singleton; callers of the public constructor get separate instances,
     * each with its own client.
     */
    public static HttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientManager(null);
                }
            }
        }

        return sInstance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder getRequestBuilder() {
        return new GetBuilder();
    }

    public static GetBuilder get() {
        return getRequestBuilder();
    }

    public static HttpRequestBuilder getPostBuilder() {
        return new HttpRequestBuilder();
    }

    /**
     * When the network is down, a toast is posted and a ConnectException is delivered without
     * enqueuing the call; with a null callback nothing is delivered but the method still returns
     * early.
     */
    public void execute(final BaseRequest2 request, final ResponseCallback callback) {
        if (!NetEvent.isNetworkAvailable()) {
            if (mainHandler != null)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToastRes(ResourceIds.string.net_error);
                    }
                });
            if (callback != null) {
                onFailure(request.getCall(), new ConnectException("Failed to connect to ip..."), callback);
            }
            return;
        }

        // Null is swapped for emptyCallback so the enqueued handlers need no null checks.
        final ResponseCallback responseCallback = callback == null ? ResponseCallback.emptyCallback : callback;
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ioExp) { // Request失败，回调异常信息
                reportError(request, null, ioExp);
                HttpClientManager.this.onFailure(call, ioExp, responseCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Codes 400 through 599 count as failures, e.g. 404 or 503; every other code goes
                // to parseResponse.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        reportError(request, response, new Exception("abnormal response code"));

                        // The body text becomes the message of a RuntimeException passed to
                        // onError; if reading the body fails, the IOException is delivered
                        // instead.
                        String resultJson = response.body().string();
                        LogUtil.logInfoWithTag("OkHttpUtils", resultJson);
                        HttpClientManager.this.onFailure(call, new RuntimeException(resultJson), responseCallback);

                        // onUnauthorized is called directly on the OkHttp callback thread, while
                        // onError was only posted to the main thread, so onUnauthorized may run
                        // before onError.
                        if (response.request().url().uri().toString().startsWith("https://deal-api")
                                && HttpURLConnection.HTTP_UNAUTHORIZED == response.code())
                            responseCallback.onUnauthorized();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        HttpClientManager.this.onFailure(call, e1, responseCallback);
                    }
                } else { // Request成功
                    try {
                        // Any exception from parsing, not just IO errors, is reported and turned
                        // into a failure, so onResponse only receives successfully parsed data.
                        Object obj = responseCallback.parseResponse(request, response);
                        onSuccess(obj, responseCallback);
                    } catch (Exception emException) {
                        reportError(request, response, emException);
                        HttpClientManager.this.onFailure(call, emException, responseCallback);
                    }
                }
            }
        });
    }

    /**
     * Builds a text report of status code, URL and request params, shows the Authorization header
     * only as *** when present, and sends it to Sentry at error level with the exception attached;
     * any exception while building or sending is printed and swallowed so reporting does not reach
     * the caller.
     */
    protected static void reportError(BaseRequest2 request, Response response, Exception exp) {
        try {
            String url = request.getRequest().url().uri().toString();
            StringBuilder logInfo = new StringBuilder();
            logInfo.append("ApiError \n");
            logInfo.append("response code:").append(response == null ? "response null" : response.code()).append("\n");
            logInfo.append(url).append("\n").append("\n");
            logInfo.append("params:").append("\n");
            Map<String, String> params = request.getRequestCreator().getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    logInfo.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
                }
            }
            if (response != null) {
                String token = response.request().header("Authorization");
                logInfo.append("\n").append("token:").append(token == null ? "" : "***");
            }
            Sentry.capture(new EventBuilder().withMessage(logInfo.toString()).withLevel(Event.Level.ERROR).withSentryInterface(new ExceptionInterface(exp)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both delivery methods post to the main thread and call onAfter right after the main
     * callback, so onAfter runs once per delivered result; a null callback posts nothing.
     */
    public void onFailure(final Call call, final Exception exception, final ResponseCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, exception);
                    callback.onAfter();
                }
            });
        }
    }

    public void onSuccess(final Object data, final ResponseCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(data);
                    callback.onAfter();
                }
            });
        }
    }
}
