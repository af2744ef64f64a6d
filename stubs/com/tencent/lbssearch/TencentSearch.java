// Stand-in for the Tencent LBS search SDK's TencentSearch (SDK shipped as a manual jar, not served
// by any registry). It asks the place search of the map web service, at the app's base for it
// (ImCore.mapBaseUrl, the system property "map.base"; by default this machine, where the backend
// stand-in answers ws/place/v1/search from its place list), and answers on the main thread as the
// real calls do.
package com.tencent.lbssearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bellazo.im.ui.ImCore;
import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TencentSearch {

    private static final String BASE = ImCore.mapBaseUrl;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        final String url = param.appendTo(Uri.parse(BASE + "ws/place/v1/search").buildUpon()).build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final int status = connection.getResponseCode();
                    String body;
                    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    final SearchResultObject result = status == 200 ? new Gson().fromJson(body, SearchResultObject.class) : null;
                    final String text = body;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                listener.onSuccess(status, result);
                            } else {
                                listener.onFailure(status, text, new IllegalStateException(text));
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(-1, e.getMessage(), e);
                        }
                    });
                }
            }
        }).start();
    }
}
