/*
 * Enum of session close reasons, with NORMAL as its only constant.
 */
package com.bellazo.network.bean.netty.enums;

/**
 * 关闭Session的原因
 */
public enum SessionCloseReason {
    NORMAL
}
