/*
 * Checks a string against the platform's e-mail address pattern; null or empty gives false.
 */
package com.bellazo.common.log;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidationUtil {

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
