/*
 * Hashes text with MD5 into lower-case hex, twice, appending a salt between the rounds.
 */
package com.bellazo.common.okhttp.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * md5(md5(content) + salt), lower-case hex.
     */
    public static String encryptByMD5Twice(String content, String salt) {
        return md5(md5(content) + salt);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0-255 and %02x pads it to two
                // digits, e.g. byte -1 gives ff and byte 10 gives 0a; the 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
