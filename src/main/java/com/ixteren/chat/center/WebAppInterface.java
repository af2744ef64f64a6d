package com.ixteren.chat.center;

/**
 * JavaScript bridge of WebViewActivity, registered as "JWorkInterface".
 */
public class WebAppInterface {

    private WebViewActivity activity;

    public WebAppInterface(WebViewActivity activity) {
        this.activity = activity;
    }
}
