/*
 * Holds one auto-link match: its start and end offsets, matched text and mode, set once in the
 * constructor and read through package-private getters.
 */
package com.bellazo.im.ui.widget.autolink;

class AutoLinkItem {

    private AutoLinkMode autoLinkMode;
    private String matchedText;
    private int startPoint;
    private int endPoint;

    AutoLinkItem(int startPoint, int endPoint, String matchedText, AutoLinkMode autoLinkMode) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.matchedText = matchedText;
        this.autoLinkMode = autoLinkMode;
    }

    AutoLinkMode getAutoLinkMode() {
        return autoLinkMode;
    }

    String getMatchedText() {
        return matchedText;
    }

    int getStartPoint() {
        return startPoint;
    }

    int getEndPoint() {
        return endPoint;
    }

    /**
     * Renders all four fields on one line, with the matched text in single quotes.
     */
    @Override
    public String toString() {
        return "AutoLinkItem{" + "autoLinkMode=" + autoLinkMode + ", matchedText='" + matchedText + '\''
                + ", startPoint=" + startPoint + ", endPoint=" + endPoint + '}';
    }
}
