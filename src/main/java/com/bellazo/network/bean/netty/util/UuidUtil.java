/*
 * Returns a random UUID as 32 hex characters, its hyphens removed.
 */
package com.bellazo.network.bean.netty.util;

import java.util.UUID;

/**
 * UUID生成器
 */
public class UuidUtil {
    /**
     * 生成不带连字符的UUID
     */
    public static String generate() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

}
