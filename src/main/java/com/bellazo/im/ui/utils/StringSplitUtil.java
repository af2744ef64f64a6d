/*
 * Splits a string into consecutive pieces of a fixed length, with the last piece holding the
 * remainder.
 */
package com.bellazo.im.ui.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按固定长度分割String
 */

public class StringSplitUtil {
    public static List<String> splitByLength(String str, int length) {
        // The part count is the ceiling of the string length divided by length: "abcdefg" with 3
        // gives 2 plus 1, so 3 parts, "abc", "def" and "g". A length of 0 throws
        // ArithmeticException, and an empty string gives an empty list.
        int part = str.length() / length;
        if (str.length() % length != 0) {
            part = part + 1;
        }
        return splitChunks(str, length, part);
    }

    private static List<String> splitChunks(String str, int lengtn, int part) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < part; i++) {
            // Every start index here is below the string length, so safeSubstring never returns
            // null on this path.
            String subStr = safeSubstring(str, i * lengtn, (i + 1) * lengtn);
            list.add(subStr);
        }
        return list;
    }

    /**
     * 防止下标越界，开始下标越界时返回null
     *
     * @param str 字符串
     * @param st  开始下标
     * @param end 结束下标
     * @return 截取的字符串
     */
    public static String safeSubstring(String str, int st, int end) {
        // A start equal to the length passes this check and gives an empty string; only a start
        // beyond the length gives null.
        if (st > str.length()) {
            return null;
        }
        if (end > str.length()) {
            return str.substring(st, str.length());
        }
        return str.substring(st, end);
    }
}
