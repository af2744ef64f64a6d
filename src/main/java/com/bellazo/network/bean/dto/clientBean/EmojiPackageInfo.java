/*
 * Holds one emoji package: its code, name, logo, status, display position, a version number and
 * the EmojiInfo items it contains, each set and read back as is.
 */
package com.bellazo.network.bean.dto.clientBean;

import java.util.List;

/**
 * An emoji package with its emojis.
 */
public class EmojiPackageInfo {

    private String code;
    private String packageName;
    private String packageLogo;
    private int status;
    private int showIndex;
    /**
     * Primitive long, 0 when unset; no versions are compared in this class.
     */
    private long version;
    private List<EmojiInfo> emojiList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageLogo() {
        return packageLogo;
    }

    public void setPackageLogo(String packageLogo) {
        this.packageLogo = packageLogo;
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

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * package; null until set.
     */
    public List<EmojiInfo> getEmojiList() {
        return emojiList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getEmojiList.
     */
    public void setEmojiList(List<EmojiInfo> emojiList) {
        this.emojiList = emojiList;
    }
}
