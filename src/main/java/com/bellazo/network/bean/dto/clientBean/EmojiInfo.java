/*
 * Plain holder for one emoji, with a code, name, url, status and display position, no superclass
 * but Object and no checks in its setters.
 */
package com.bellazo.network.bean.dto.clientBean;

/**
 * One emoji of an emoji package.
 */
public class EmojiInfo {

    private String code;
    private String emojiName;
    /**
     * Stored as given; no base url is joined to it here.
     */
    private String emojiUrl;
    /**
     * Primitive int, 0 when unset; no status values are defined in this class.
     */
    private int status;
    /**
     * Primitive int, 0 when unset; nothing here sorts by it.
     */
    private int showIndex;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        this.emojiUrl = emojiUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
}
