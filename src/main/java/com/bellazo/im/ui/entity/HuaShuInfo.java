package com.bellazo.im.ui.entity;

/**
 * A phrase (code and content); the ones the user picked are stored by HuaShuInfoDao as history.
 */
public class HuaShuInfo {

    private Long id;
    private String code;
    private String content;

    public HuaShuInfo(Long id, String code, String content) {
        this.id = id;
        this.code = code;
        this.content = content;
    }

    public HuaShuInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
