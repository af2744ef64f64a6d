/*
 * Groups chat error codes as public string constants, so callers can compare them directly against
 * received code strings.
 */
package com.bellazo.im.ui.entity;

public class ChatErrorCode {
    /**错误码：用户未处于登录状态**/
    public static final  String CODE_NOT_LOGIN ="102001";
    /**错误码：消息触发了敏感词库**/
    public static final  String CODE_SENSITIVE_WORD ="102010";
    /**错误码：消息接收失败**/
    public static final  String CODE_MSG_RECEPTION_FAILURE ="102011";
    /**问题：不存在特定用户**/
    public static final  String CODE_CUSTOMER_NOT_EXIST ="200041";
}
