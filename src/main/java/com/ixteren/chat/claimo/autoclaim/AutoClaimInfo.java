package com.ixteren.chat.claimo.autoclaim;

/**
 * Answer of the QR claim requests: code "N", "Y" or "O", and a message (the countdown seconds for
 * "N" and "Y").
 */
public class AutoClaimInfo {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
