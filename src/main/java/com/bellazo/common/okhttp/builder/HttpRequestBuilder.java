/*
 * Collects url, params, headers, files and an optional JSON object, then picks one request body in
 * build and hands everything to RequestCreator, which makes the BaseRequest2. The body is chosen
 * in a fixed order: a JSON body wins over both params and files, files make a multipart form that
 * also carries the params as text parts, and otherwise the params become a url-encoded form. The
 * chosen body is never null, so RequestCreator always makes a POST.
 */
package com.bellazo.common.okhttp.builder;

import com.bellazo.common.okhttp.request.BaseRequest2;
import com.bellazo.common.okhttp.request.RequestCreator;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST request: form params, or multipart when files are added, or a JSON body.
 */
public class HttpRequestBuilder extends BaseBuilder {

    private List<MultipartBody.Part> files;
    private JsonObject jsonBody;

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null value leaves the param out.
     */
    public HttpRequestBuilder addParam(String key, String val) {
        if (val == null) {
            return this;
        }
        // The map is made on first use and is a LinkedHashMap, so params reach the body in the
        // order they were added; adding a key again replaces its value but keeps its first
        // position.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public HttpRequestBuilder addParams(String key, String val) {
        return addParam(key, val);
    }

    public HttpRequestBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    public HttpRequestBuilder addFile(String name, String fileName, File file) {
        if (this.files == null) {
            files = new ArrayList<>();
        }
        // Each file becomes a form-data part typed application/octet-stream, whatever its real
        // content, and parts are sent in the order of the calls.
        files.add(MultipartBody.Part.createFormData(name, fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        return this;
    }

    public HttpRequestBuilder setJsonBody(JsonObject jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public BaseRequest2 build() {
        RequestBody body;
        if (jsonBody != null) {
            // The JSON text is the whole body, so params added before are left out of it, though
            // they still go to RequestCreator.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        } else if (files != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (MultipartBody.Part part : files) {
                multipart.addPart(part);
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        }
        // Params and headers travel on as well; RequestCreator writes the headers into the Request
        // and keeps params readable through getParams.
        return new RequestCreator(url, tag, params, headers, body).build();
    }
}
