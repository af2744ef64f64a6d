/*
 * Closes any number of resources in order, without letting one failure stop the rest.
 */
package com.bellazo.im.ui.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class StreamUtil {

    /**
     * 依次关闭，忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable... closeables) {
        // A close that throws IOException has its stack trace printed, and the loop goes on to the
        // next resource.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
