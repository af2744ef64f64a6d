/*
 * Draws the text and its right-hand compound drawable as one centred group. When the pair is wider
 * than the view, characters are cut from the end and an ellipsis is added. Without a right
 * drawable, normal TextView drawing is used.
 */
package com.ixteren.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义 TextView 当文字太长，遮住了右侧图标时，文字显示"..."
 */

public class CustomTextView extends AppCompatTextView {
    private Rect textBounds;//文本宽高

    public CustomTextView(Context context) {
        super(context);
        initBounds();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounds();
    }

    private void initBounds() {
        textBounds = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Index 2 is the right-hand compound drawable; without one the default drawing is used.
        Drawable rightIcon = getCompoundDrawables()[2];
        // allWidth is the combined width of text, padding and icon. It also places the group,
        // whose left edge sits at half of the leftover width.
        if (rightIcon != null) {
            String text = getText().toString();//文本
            float textWidth = getPaint().measureText(text);
            getPaint().getTextBounds(text, 0, text.length(), textBounds);
            float padding = getCompoundDrawablePadding();//文本与图标间距
            float rightIconWidth = rightIcon.getIntrinsicWidth() + padding;//右侧图标所占的宽度
            float rightIconHeight = rightIcon.getIntrinsicHeight();
            float allWidth = textWidth + rightIconWidth;

            // 剩余宽度
            if (getWidth() - allWidth < 0) {//当文字太长，遮住了右侧图标时，文字显示"..."
                // Removes one character at a time and re-measures with the ellipsis until the text
                // fits. For example, in a 200px view with a 24px icon and 8px padding, text is cut
                // until its width plus "..." is at most 168px. If nothing fits, the loop stops at
                // an empty string and only the dots remain.
                while (!text.isEmpty() && getWidth() - allWidth < 0) {
                    text = text.substring(0, text.length() - 1);
                    allWidth = getPaint().measureText(text + "...") + rightIconWidth;
                }
                text = text + "...";
                textWidth = getPaint().measureText(text);
            }

            //文本居中
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            // The baseline is half the height minus the descent, plus half the full font height
            // (bottom - top). This places the glyph box's centre near the view's vertical middle.
            float baseline = getHeight() / 2 - fm.descent;
            float y = baseline + (fm.bottom - fm.top) / 2;
            //文本
            canvas.drawText(text, (getWidth() - allWidth) / 2, y, getPaint());
            //图标
            canvas.translate((getWidth() - allWidth) / 2 + textWidth + padding, (getHeight() - rightIconHeight) / 2);
            // The canvas was translated to just right of the text and padding, with the icon
            // vertically centred, so the drawable's bounds are taken relative to that point.
            rightIcon.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

}
