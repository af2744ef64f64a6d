/*
 * Callback for a tapped auto-link, given its mode and matched text.
 */
package com.bellazo.im.ui.widget.autolink;

public interface OnAutoLinkClickListener {

    /**
     * 单击事件
     */
    void onAutoLinkClick(AutoLinkMode autoLinkMode, String matchedText);
}
