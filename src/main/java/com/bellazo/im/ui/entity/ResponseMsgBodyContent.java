/*
 * Holds the server's answer to a sent message as four plain fields with getters and setters.
 * Nothing is checked or derived here, so callers read the result flag, code, message and resend
 * flag exactly as they were set.
 */
package com.bellazo.im.ui.entity;

/**
 * Server answer to a sent message.
 */
public class ResponseMsgBodyContent {

    /**
     * result and resend are separate flags, so a false result does not by itself decide whether a
     * resend happens.
     */
    private boolean result;
    private String code;
    private String message;
    private boolean resend;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }
}
