/*
 * Reads and writes UTF-8 strings in a ByteBuf, either as raw bytes of a known length or behind a
 * 4-byte length prefix.
 */
package com.bellazo.network.bean.netty.util;

import io.netty.buffer.ByteBuf;

import java.io.UnsupportedEncodingException;

/**
 * 在ByteBuf中读写UTF-8字符串
 */
public class StringBufUtil {
    /**
     * 从buffer中读取指定长度的字符串
     */
    public static String readString(ByteBuf buf, int length) {
        String str = "";
        // Fails before reading anything when the length is negative or more than the readable
        // bytes.
        if (length < 0 || length > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("length " + length + " exceeds readable bytes " + buf.readableBytes());
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        try {
            str = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String readPrefixedString(ByteBuf buf) {
        int length = buf.readInt();
        // A zero or negative prefix gives an empty string and consumes only the 4 prefix bytes.
        return length <= 0 ? "" : readString(buf, length);
    }

    public static void writeString(ByteBuf buf, String value) {
        try {
            if (value != null && value.length() > 0) {
                buf.writeBytes(value.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void writePrefixedString(ByteBuf buf, String value) {
        try {
            if (value != null && value.length() > 0) {
                byte[] bytes = value.getBytes("UTF-8");
                // The prefix counts UTF-8 bytes, not characters: "中" writes length 3 and then
                // three bytes.
                buf.writeInt(bytes.length);
                buf.writeBytes(bytes);
            } else {
                // Null and empty both write 0, so both read back as an empty string.
                buf.writeInt(0);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
