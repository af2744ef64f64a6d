/*
 * Thin wrappers over fastjson for parsing and serializing. extractName turns an attachment JSON
 * payload into a bracketed label for display and returns any other text unchanged.
 */
package com.bellazo.im.ui.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellazo.common.log.LogUtil;

public class JsonUtil {


    public static <T> T parseObject(String response, Class<T> cls) {
        return JSON.parseObject(response, cls);
    }


    /**
     * null serializes to an empty string rather than "null".
     */
    public static String toJson(Object content) {
        return content == null ? "" : JSON.toJSONString(content);
    }


    /////////////附件类型解析！！！
    public static String extractName(String content) {
        LogUtil.logInfoWithTag("JsonUtil", "content:" + content);
        if (content == null) {
            content = "";
            return content;
        }
        try {
            // E.g. {"name":"a.pdf"} becomes "[a.pdf]". Plain text fails to parse and is returned
            // as given.
            JSONObject jsonObj = JSONObject.parseObject(content);
            if (jsonObj.containsKey("name")) {
                content = "[" + jsonObj.getString("name") + "]";
            }
        } catch (Exception e) {
            ///尝试解析附件对象失败， 则走默认的，直接显示出来！！！
        }
        return content;
    }
}
