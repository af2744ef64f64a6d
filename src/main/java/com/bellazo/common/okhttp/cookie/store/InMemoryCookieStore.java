/*
 * Keeps cookies in a map from host to list; both methods are synchronized, since okhttp can save
 * and load cookies from several threads.
 */
package com.bellazo.common.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory for the life of the process, by host.
 */
public class InMemoryCookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new ArrayList<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            // A new cookie replaces any stored one with the same name and path, so a host keeps
            // one value per name and path; looping backwards lets remove(i) run without skipping
            // entries.
            for (int i = hostCookies.size() - 1; i >= 0; i--) {
                Cookie old = hostCookies.get(i);
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    hostCookies.remove(i);
                }
            }
            hostCookies.add(cookie);
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            // Expired cookies are filtered out here but stay stored; Cookie.matches checks domain,
            // path and the secure flag against the url.
            long now = System.currentTimeMillis();
            for (Cookie cookie : hostCookies) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
