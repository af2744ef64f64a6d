/*
 * Clickable base span for auto-links that draws its text in a normal or pressed color, switched by
 * AutoLinkMovementMethod through setPressed; subclasses supply the click action.
 */
package com.bellazo.im.ui.widget.autolink;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

abstract class AutoLinkSpan extends ClickableSpan {

    private boolean pressed;
    private int normalColor;
    private int pressedColor;
    private boolean underlined;

    AutoLinkSpan(int normalColor, int pressedColor, boolean underlined) {
        super();
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // The superclass sets the link color and underline first; the lines after it override the
        // color, clear the background and apply the constructor's underline flag.
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(underlined);
    }
}
