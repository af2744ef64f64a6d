/*
 * Empty request base over BaseDto with its own serialVersionUID.
 */
package com.bellazo.network.bean.dto;

/**
 * 请求基类.
 *
 */
public class BaseRequest extends BaseDto {

    private static final long serialVersionUID = -1173406810347374218L;

}
