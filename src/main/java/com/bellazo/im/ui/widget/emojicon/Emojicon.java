/*
 * Plain value holder in which the four text getters and setPath all share the single emojiText
 * field. The no-argument constructor leaves icon 0 and every reference null, and iconPath has no
 * setter in this class.
 */
package com.bellazo.im.ui.widget.emojicon;

/**
 * 一个表情：图标资源、表情文字（如 "[微笑]"）和类型。
 * getEmoji/getCode/getPath 与 getEmojiText 是同一段文字；删除键用 setPath 设一个标记文字。
 */
public class Emojicon {

    public enum EmojiconType {
        WX_EMOJI, LJ_EXPRESSION
    }

    private int icon;
    private String emojiText;
    private String iconPath;
    private EmojiconType type;

    public Emojicon() {
    }

    public Emojicon(int icon, String emojiText, EmojiconType type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getEmoji() {
        return emojiText;
    }

    public String getCode() {
        return emojiText;
    }

    public String getPath() {
        return emojiText;
    }

    /**
     * This overwrites emojiText itself, so getEmoji, getCode and getEmojiText change too; iconPath
     * is untouched.
     */
    public void setPath(String path) {
        this.emojiText = path;
    }

    /**
     * 网络图标地址，图标资源为 0 时使用
     */
    public String getIconPath() {
        return iconPath;
    }

    public EmojiconType getType() {
        return type;
    }
}
