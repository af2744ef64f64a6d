/*
 * Bundles a request URL, a tag, an enabled switch and a callback, readable only through getters;
 * the no-argument constructor leaves url, tag and callback null and enabled true.
 */
package com.bellazo.common;

import com.bellazo.common.okhttp.callback.base.HttpCallback;

public class HttpConfig {
    private boolean enabled = true;
    private String url;
    private String tag;
    private HttpCallback callback;

    public HttpConfig() {
    }

    public HttpConfig(String url, String tag, boolean enabled, HttpCallback callback) {
        this.url = url;
        this.tag = tag;
        this.enabled = enabled;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HttpCallback getCallback() {
        return callback;
    }
}
