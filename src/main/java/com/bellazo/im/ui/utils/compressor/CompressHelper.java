/*
 * Path-string helpers that the compressor uses to name cache files and to judge image types.
 * getSuffix cuts the last path segment at its last dot, and getExtension, isGif and
 * isSupportedImagePath all build on it. getFileName uses the same split but keeps the part before
 * the dot. getHashName turns the whole source path into a stable hex name.
 */
package com.bellazo.im.ui.utils.compressor;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 压缩相关的路径工具：文件名、后缀、按路径生成的缓存名
 */
public class CompressHelper {

    /**
     * Entries have no leading dot and are matched ignoring case, so "JPG" matches but ".jpg" does
     * not.
     */
    private static final String[] SUPPORTED_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    /**
     * 路径中最后一段的后缀，不带点，例如 "/a/b.JPG" 得到 "JPG"；没有后缀时为 ""
     */
    public static String getSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the part after the last slash is searched. For "/a.b/c" the name is "c", which has
        // no dot, so the result is "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 带点的后缀，例如 ".jpg"；没有后缀时为 ""
     */
    public static String getExtension(String path) {
        String suffix = getSuffix(path);
        return TextUtils.isEmpty(suffix) ? "" : "." + suffix;
    }

    /**
     * 去掉目录和后缀的文件名
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Only the final dot splits the name, so "/a/b.tar.gz" gives "b.tar" and ".nomedia" gives
        // "".
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 路径的 MD5，用作压缩缓存的文件名，同一路径总得到同一个名字
     */
    public static String getHashName(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null path into the text "null", so null still hashes to a
            // fixed name instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(path).getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, so MD5's 16 bytes give a
                // 32-character name.
                builder.append(String.format(Locale.US, "%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is not available, the name is the decimal String hashCode instead, which can
            // be negative.
            return String.valueOf(String.valueOf(path).hashCode());
        }
    }

    public static boolean isGif(String path) {
        return "gif".equalsIgnoreCase(getSuffix(path));
    }

    public static boolean isSupportedExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        for (String supported : SUPPORTED_EXTENSIONS) {
            if (supported.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedImagePath(String path) {
        return isSupportedExtension(getSuffix(path));
    }
}
