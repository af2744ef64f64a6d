/*
 * Holds one phrase's code and content as two mutable strings. The two-argument constructor sets
 * both, and the empty one leaves both null for setters to fill.
 */
package com.bellazo.im.ui.entity;

/**
 * A phrase of the phrase panel. Stored by HuaShuPanelEntityDao.
 */
public class HuaShuPanelEntity {

    private String code;
    private String content;

    public HuaShuPanelEntity(String code, String content) {
        this.code = code;
        this.content = content;
    }

    public HuaShuPanelEntity() {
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
