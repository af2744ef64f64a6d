/*
 * Enum of connection sources, with GM as its only constant.
 */
package com.bellazo.network.bean.netty.enums;

/**
 * 连接来源，登录请求的type字段
 */
public enum ConnectSource {
    GM
}
