/*
 * Holds the shared state of request builders, namely URL, tag, headers, params and extra params,
 * and adds request signing and a flat map-to-JSON helper.
 */
package com.bellazo.common.okhttp.builder;

import com.google.gson.JsonObject;
import com.bellazo.common.AppConfig;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.okhttp.security.MD5;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;

    protected Map<String, String> params;
    protected Map<String, String> extraParams;

    /**
     * Adds imei and timestamp, then a signature from MD5.encryptByMD5Twice over the paramJson
     * value (empty string when absent), keyed with the millisecond timestamp plus a fixed suffix.
     * extraParams are merged last, so they can overwrite imei, timestamp or signature and do not
     * enter the signature.
     */
    public void addSignature() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        String curIMEI = SystemUtil.getImei(AppConfig.context, 0);
        params.put("imei", curIMEI);

        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        params.put("timestamp", timestamp);

        String paramJson = params.get("paramJson");
        String encryptByMD5Once = MD5.encryptByMD5Twice(paramJson == null ? "" : paramJson,
                timestamp + "SIGN_SALT_PLACEHOLDER");
        params.put("signature", encryptByMD5Once);
        if (extraParams != null && extraParams.size() > 0) {
            params.putAll(extraParams);
        }
    }

    /**
     * Each key and value is stored through toString, so numbers become JSON strings; a null key or
     * value throws NullPointerException.
     */
    public static String toJson(Map data) {
        JsonObject jsonObject = new JsonObject();
        Set<Map.Entry> entrySet = data.entrySet();
        for (Map.Entry entry: entrySet) {
            jsonObject.addProperty(entry.getKey().toString(), entry.getValue().toString());
        }

        return jsonObject.toString();
    }
}
