/*
 * Response holder with a success flag and a string code, which stay false and null until set;
 * toString prints just these two.
 */
package com.bellazo.network.bean.dto;

/**
 * 响应基类.
 */
public class BaseResponse extends BaseDto {

    /**
     * An explicit value stops Java serialization from computing one from the class shape, so added
     * members do not by themselves break reading older data.
     */
    private static final long serialVersionUID = 2870162347815066913L;

    private boolean result;

    private String code;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "result=" + result + ", code=" + code;
    }

}
