/*
 * Builds GET requests by collecting params in insertion order, appending them to the URL as an
 * encoded query string and handing URL, tag, params and headers to RequestCreator.
 */
package com.bellazo.common.okhttp.builder;

import com.bellazo.common.okhttp.request.BaseRequest2;
import com.bellazo.common.okhttp.request.RequestCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends BaseBuilder {

    public BaseRequest2 build() {
        // url is overwritten with the query attached, so a second build on the same builder
        // appends the params again.
        if (params != null) { // Attach params
            url = appendParams(url, params);
        }

        return new RequestCreator(url, tag, params, headers).build();
    }

    /**
     * Each pair is written as key=value& and the last character is then removed, e.g. url u with
     * {a: 1, b: x y} gives u?a=1&b=x+y; with no params only the ? is added and removed, giving u.
     * Keys are not encoded and a null value becomes null.
     */
    protected String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(encodeValue(String.valueOf(params.get(key)))).append("&");
            }
        }
        sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Java guarantees UTF-8 support, so the branch returning the raw value is not expected to run.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public GetBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder url(String url) {
        return setUrl(url);
    }

    public GetBuilder addParams(String key, String val) {
        return addParam(key, val);
    }

    /**
     * A repeated key replaces the earlier value but keeps its first position in the LinkedHashMap.
     */
    public GetBuilder addParam(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
