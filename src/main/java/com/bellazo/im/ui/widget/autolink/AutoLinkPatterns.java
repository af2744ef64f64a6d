/*
 * Regex source strings of the platform's phone and email patterns.
 */
package com.bellazo.im.ui.widget.autolink;

import android.util.Patterns;

class AutoLinkPatterns {

    static final String phonePattern = Patterns.PHONE.pattern();
    static final String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
}
