/*
 * Converts text that contains Chinese characters into pinyin with pinyin4j. Every polyphonic
 * character takes its first reading. toPinyin writes out full lowercase, toneless syllables and
 * leaves other characters as they are. toPinyinCompact keeps only the first letter of each
 * converted character and then removes all non-word characters, which suits compact search keys.
 */
package com.bellazo.im.ui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin小工具
 */
public class PinyinUtil {
    /**
     * 将汉字转换为全拼(小写、无声调),其他字符原样保留
     */
    public static String toPinyin(String word) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // A null word throws NullPointerException. Surrounding whitespace is removed before
        // conversion, but inner spaces are kept.
        char[] input = word.trim().toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                // 如果是汉字，取第一个读音的拼音
                String regexString = "[\\u4E00-\\u9FA5]+";
                if (java.lang.Character.toString(curchar).matches(regexString)) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            curchar, format);
                    // A null result drops the character entirely. Example: 重 yields "zhong", its
                    // first listed reading.
                    if (temp != null) {
                        // 拼接转化成的拼音
                        output += temp[0];
                    }
                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 转为拼音首字母,并去掉标点等非字母数字字符,如$*!@#会被去掉,a-z、A-Z、0-9会保留,多音字取第一个读音
     */
    public static String toPinyinCompact(final String src) {
        final StringBuilder sb = new StringBuilder();
        // A null src throws NullPointerException. Nothing is trimmed at this point.
        final char[] srcCharArr = src.toCharArray();
        final HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();

        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (final char element : srcCharArr) {
            /** 非ASCII字符 */
            if (element > 128) {
                try {
                    /** 传入单个字符取第一个 */
                    final String[] strArr = PinyinHelper.toHanyuPinyinStringArray(element, hanyuPinyinOutputFormat);
                    if (null != strArr) {
                        // Only the first letter of the first reading is kept. Example: "张三" gives
                        // "zs".
                        sb.append(strArr[0].charAt(0));
                    }
                } catch (final BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    /** 如果有异常,输出堆栈信息 */
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else {
                sb.append(element);
            }
        }

        // \W keeps only letters, digits and underscore, and ASCII letters keep their case.
        // Example: "Li, 明!" becomes "Li, m!" and then "Lim".
        return sb.toString().replaceAll("\\W", "").trim();
    }
}
