/*
 * On every setText the view rescans the text for phone and email matches and wraps each match in
 * an AutoLinkSpan. A span's click forwards the mode and the matched text to the registered
 * listener. The result is stored as spannable text, and clicks only reach the spans while
 * AutoLinkMovementMethod is installed, which the constructor does by default.
 */
package com.bellazo.im.ui.widget.autolink;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自动把电话号码和邮箱标成可点的链接的 TextView。点击交给 OnAutoLinkClickListener。
 */
public class AutoLinkTextView extends TextView {

    /**
     * Compiled once from AutoLinkPatterns and shared by every instance.
     */
    private static final Pattern PHONE = Pattern.compile(AutoLinkPatterns.phonePattern);
    private static final Pattern EMAIL = Pattern.compile(AutoLinkPatterns.emailPattern);

    private OnAutoLinkClickListener autoLinkOnClickListener;

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent highlight hides the selection color that would otherwise flash behind a
        // tapped span.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(true);
    }

    public void setAutoLinkOnClickListener(OnAutoLinkClickListener listener) {
        this.autoLinkOnClickListener = listener;
    }

    /**
     * true 时链接可点（AutoLinkMovementMethod），false 时不处理链接，点击交给外层
     */
    public void setMovementMethod(boolean linkClickable) {
        setMovementMethod(linkClickable ? new AutoLinkMovementMethod() : null);
    }

    /**
     * textSize 以 px 计
     */
    public void setAutoLinkText(SpannableString text, BufferType type, int textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setText(text, type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the scan and is passed through with the caller's buffer type.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // Copying into a new SpannableString keeps any spans already on the input and allows new
        // ones to be added.
        SpannableString spannable = new SpannableString(text);
        for (final AutoLinkItem item : matchLinks(text.toString())) {
            // The link color is the default of the view's link text colors when set, otherwise
            // Color.BLUE.
            int color = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : Color.BLUE;
            spannable.setSpan(new AutoLinkSpan(color, Color.GRAY, false) {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so one set after setText still receives
                    // clicks.
                    if (autoLinkOnClickListener != null) {
                        autoLinkOnClickListener.onAutoLinkClick(item.getAutoLinkMode(), item.getMatchedText());
                    }
                }
            }, item.getStartPoint(), item.getEndPoint(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is always stored as SPANNABLE, whatever type the caller asked for, so the spans
        // are kept.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Phone matches are listed first, then email matches, each in text order. The two lists are
     * not checked against each other.
     */
    private List<AutoLinkItem> matchLinks(String text) {
        List<AutoLinkItem> items = new ArrayList<>();
        Matcher phone = PHONE.matcher(text);
        while (phone.find()) {
            items.add(new AutoLinkItem(phone.start(), phone.end(), phone.group(), AutoLinkMode.MODE_PHONE));
        }
        Matcher email = EMAIL.matcher(text);
        while (email.find()) {
            items.add(new AutoLinkItem(email.start(), email.end(), email.group(), AutoLinkMode.MODE_EMAIL));
        }
        return items;
    }
}
