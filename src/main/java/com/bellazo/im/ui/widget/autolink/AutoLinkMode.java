/*
 * Tells the click listener which pattern matched a link: a phone number or an email address.
 */
package com.bellazo.im.ui.widget.autolink;

/**
 * 自动识别的链接种类
 */
public enum AutoLinkMode {
    MODE_PHONE, MODE_EMAIL
}
