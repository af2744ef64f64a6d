/*
 * Plugs InMemoryCookieStore into okhttp as its CookieJar: cookies from every response are saved by
 * host, and each request gets back the stored ones that are still unexpired and match its url.
 */
package com.bellazo.common.okhttp.cookie;

import com.bellazo.common.okhttp.cookie.store.InMemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements CookieJar {

    private final InMemoryCookieStore cookieStore;

    public CookieManager(InMemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
