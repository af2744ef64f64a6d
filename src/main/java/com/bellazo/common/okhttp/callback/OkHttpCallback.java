package com.bellazo.common.okhttp.callback;

import com.bellazo.common.okhttp.callback.base.HttpCallback;
import com.bellazo.common.okhttp.request.BaseRequest2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request, called on the main thread.
 * <p>
 * The server answers {"success": true, "message": "...", "returnObject": ...}. T is parsed with
 * Gson from returnObject, using the type argument of the (anonymous) subclass. With T = String,
 * or with no type argument, T is the response text as it is.
 * <p>
 * Every hook has an empty default, so a subclass overrides only those it needs:
 * onResponse calls onSuccess, which calls success; onError calls onFailure, which calls fail.
 */
public abstract class OkHttpCallback<T> implements HttpCallback<T> {

    private Call call;
    private String responseText;
    private boolean success;
    private String message = "";
    private String data;
    private T result;

    public Object parseResponse(BaseRequest2 request, Response response) throws IOException {
        call = request.getCall();
        responseText = response.body().string();
        JsonElement root;
        try {
            root = new JsonParser().parse(responseText);
        } catch (JsonParseException e) {
            root = null; // plain text answer
        }
        if (root != null && root.isJsonObject()) {
            JsonObject envelope = root.getAsJsonObject();
            success = Boolean.parseBoolean(text(envelope.get("success")));
            String msg = text(envelope.get("message"));
            message = msg == null ? "" : msg;
            data = text(envelope.get("returnObject"));
        }
        Type type = getResultType();
        if (type == String.class || type == Object.class) {
            result = (T) responseText;
        } else {
            result = new Gson().fromJson(getResultElement(root), type);
        }
        return result;
    }

    /**
     * The part of the answer that T is parsed from.
     */
    protected JsonElement getResultElement(JsonElement root) {
        return root != null && root.isJsonObject() ? root.getAsJsonObject().get("returnObject") : root;
    }

    private Type getResultType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @Override
    public void onResponse(T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
        success(data);
    }

    public void success(T data) {
    }

    @Override
    public void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    public void onFailure(Call call, Exception e) {
        fail(call, e);
    }

    public void fail(Call call, Exception e) {
    }

    public void onAfter() {
    }

    public void onUnauthorized() {
    }

    public void onProgress(float progress) {
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public boolean isValid() {
        return isSuccess();
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getResultMessage() {
        return message;
    }

    public String getResponseMessage() {
        return message;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getData() {
        return data;
    }

    public boolean isFromServer() {
        return responseText != null;
    }

    public T getCachedResult() {
        return result;
    }

    public boolean isActive() {
        return call != null && !call.isCanceled();
    }
}
