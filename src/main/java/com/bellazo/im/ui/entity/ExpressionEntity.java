/*
 * Holds one expression for local use, built either from a package and an EmojiInfo record or from
 * saved column values. The package-based constructor takes packageCode from the package and joins
 * the package access url with the relative emoji url. The seven-argument constructor sets each
 * field directly, including localPath, which the package-based one leaves null.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.network.bean.dto.clientBean.EmojiInfo;

/**
 * One expression of an expression package. Stored by ExpressionEntityDao, one row per code.
 */
public class ExpressionEntity {

    private String code;
    private String packageCode;
    private String emojiName;
    private String emojiUrl;
    /**
     * Null after the package-based constructor; only the seven-argument constructor or
     * setLocalPath gives it a value.
     */
    private String localPath;
    private int status;
    private int showIndex;

    /**
     * Takes the package code and, like the package logo, prefixes the emoji url with the package's
     * access url.
     */
    public ExpressionEntity(ExpressionPackageEntity expressionPackageEntity, EmojiInfo emojiInfo) {
        // The setters only assign, so going through them gives the same result as writing the
        // fields directly.
        setCode(emojiInfo.getCode());
        setPackageCode(expressionPackageEntity.getCode());
        setEmojiName(emojiInfo.getEmojiName());
        // Plain string concatenation with no separator added: an access url of "x/" and an emoji
        // url of "e1.png" give "x/e1.png". A null on either side appears as the text "null", so
        // null plus "e1.png" gives "nulle1.png".
        setEmojiUrl(expressionPackageEntity.getAccessUrl() + emojiInfo.getEmojiUrl());
        setStatus(emojiInfo.getStatus());
        setShowIndex(emojiInfo.getShowIndex());
    }

    public ExpressionEntity(String code, String packageCode, String emojiName, String emojiUrl, String localPath, int status, int showIndex) {
        this.code = code;
        this.packageCode = packageCode;
        this.emojiName = emojiName;
        this.emojiUrl = emojiUrl;
        this.localPath = localPath;
        this.status = status;
        this.showIndex = showIndex;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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
