/*
 * Draws a vertical alphabet index, highlights the letter under the finger, and reports each newly
 * touched letter to a listener and an optional preview TextView. dispatchTouchEvent updates
 * selectedIndex and calls invalidate(), and onDraw reads selectedIndex to paint the highlight
 * circle, so the two methods share that field. The letter array is static, so setLetter changes it
 * for every SideBar instance.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {


    public static String[] letters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int selectedIndex=-1;
    private Paint paint = new Paint();
    private Rect textBounds=new Rect();

    private Context context;

    /**
     * 为SideBar设置显示字母的TextView
     *
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public SideBar(Context context) {
        this(context, null);

    }

    public void setLetter(String[] letter) {
        this.letters = letter;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Each letter gets an equal slot: the total height, less half an even share, is divided by
        // the count. For example, height 540 with 27 letters gives (540 - 10) / 27 ≈ 19.6 px per
        // slot.
        int height = getHeight();
        int width = getWidth();


        // 获取每一个字母的高度
        float singleHeight = (1f*height - 1f*height / letters.length/2f) / (float) letters.length;
        float leftPadding;//字母绘制的左padding
        int textSize = 0;
        // Text size is 75% of the smaller of slot height and view width, so each letter fits both
        // ways.
        if (width > singleHeight) {
            textSize = (int) (singleHeight *0.75f);
        } else {
            textSize = (int) (width*0.75f);
        }
        //选中背景圆的半径
        int radius = (int) (singleHeight / 2);

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.rgb(102, 102, 102));

            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            //绘制起点Y
            float drawStartY = singleHeight * i+singleHeight;
            //根据字体的渲染宽度设置X轴起点
            leftPadding = (width - paint.measureText(letters[i])) / 2f;
            //绘制选中字符及背景颜色
            if (i == selectedIndex) {
                // The highlight circle has a radius of half a slot and is centred horizontally. It
                // is raised from the baseline by the radius minus half the glyph's height.
                Rect rect=new Rect();
                paint.setColor(Color.parseColor("#1aad19"));
                paint.getTextBounds(letters[i], 0, 1, rect);
                canvas.drawCircle(getWidth()/2,drawStartY-(radius-rect.height()/2),radius, paint);
                paint.setFakeBoldText(true);
            }
            //绘制字符
            paint.setColor(Color.rgb(102, 102, 102));
            if (i == selectedIndex) {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(letters[i], leftPadding, drawStartY, paint);
            // reset() clears the fake-bold and colour set for a selected letter, which is why
            // colour, typeface, anti-alias and size are applied again at the top of each pass.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex =selectedIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps the touch to a slot by its share of the full height; for example, y 100 on a 540 px
        // view with 27 letters gives index 5, the sixth letter.
        final int index = (int) (y / getHeight() * letters.length);
        // Every action other than UP and CANCEL is handled as a drag.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundDrawable(new ColorDrawable(0x13161316));
                // Callbacks fire only when the index changes, so moving within one letter's slot
                // reports it once. Touches above or below the letters fail the range check and are
                // ignored.
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onLetterSelected(letters[index]);
                        }
                        if (textView != null) {
                            textView.setText(letters[index]);
                            textView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the final UP of a
        // gesture.
        return true;
    }

    private TextView textView;

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }


    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onLetterSelected(String s);
    }

}
