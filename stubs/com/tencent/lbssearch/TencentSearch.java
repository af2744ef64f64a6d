// Stand-in for the Tencent LBS search SDK's TencentSearch (SDK shipped as a manual jar, not served
// by any registry). There is no search service here: every search answers onFailure, posted to
// the main thread as the real calls answer.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;

public class TencentSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(-1, "search service unavailable",
                        new UnsupportedOperationException("no search service in this build"));
            }
        });
    }
}
