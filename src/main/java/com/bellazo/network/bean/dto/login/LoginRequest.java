/*
 * Login body built on BaseRequest: a token, a long timestamp, the client type, the app version as
 * both a number and a name, and a type string.
 */
package com.bellazo.network.bean.dto.login;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Login sent when a socket session opens.
 */
public class LoginRequest extends BaseRequest {

    /**
     * An explicit serialVersionUID keeps Java serialization compatible across changes that leave
     * the fields alone.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is a secret credential; Message2.toString leaves message content out, so this value
     * stays out of logs.
     */
    private String token;
    private long timestamp;
    private String clientType;
    private int versionCode;
    private String versionName;
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
