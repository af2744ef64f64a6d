/*
 * Works as a vertical letter index with a caller-supplied letter array, which is static, shared by
 * every instance and null until setLetter runs. Both drawing and touch mapping assume 27 fixed
 * slots whatever the array length, so a shorter list fills only the top slots. Dragging more than
 * 30 px above the view reports an up-arrow string instead of a letter.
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

public class SideBarForLetter extends View {
    /**
     * Null until setLetter is called; while it is null, onDraw draws nothing and touches select
     * nothing.
     */
    public static String[] letters;

    private int selectedIndex=-1;
    private Paint paint = new Paint();
    private Rect textBounds=new Rect();

    private Context context;

    /**
     * 为SideBarForLetter设置显示字母的TextView
     *
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    public SideBarForLetter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public SideBarForLetter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public SideBarForLetter(Context context) {
        this(context, null);

    }

    public void setLetter(String[] letter) {
        this.letters = letter;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // A missing or empty array skips drawing entirely.
        if(letters==null||letters.length==0){
            return;
        }
        // Slots are sized for 27 entries regardless of letters.length; for example, height 540
        // gives (540 - 10) / 27 ≈ 19.6 px per slot.
        int height = getHeight();
        int width = getWidth();

        // 获取每一个字母的高度
        float singleHeight = (1f*height - 1f*height / 27f/2f) / 27f;
        float leftPadding;//字母绘制的左padding
        int textSize = 0;
        // Text size is 75% of the smaller of slot height and view width.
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
                // The selected letter gets a circle with a radius of half a slot behind it and is
                // drawn white and bold.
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
            // reset() drops the bold and colour, so every pass reapplies its paint settings.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex =selectedIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Divides by 27 rather than letters.length, so with 10 letters a touch at y 300 on a 540
        // px view gives index 15, which the range check then drops.
        final int index = (int) (y / getHeight() * 27f);
        // Every action other than UP and CANCEL counts as a drag.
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
                // A finger more than 30 px above the top clears the selection, sends "↑" to the
                // listener and reports the event as not handled. This runs on each such move, not
                // only when the slot changes.
                if(y<-30){
                    selectedIndex = -1;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onLetterSelected("↑");
                    }
                    return false;
                }
                setBackgroundDrawable(new ColorDrawable(0x13161316));
                // Within range, each change of slot notifies the listener and updates the preview
                // TextView once.
                if (oldIndex != index) {
                    if (index >= 0 &&letters!=null && index < letters.length) {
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
        // All other events are consumed, so the rest of the gesture keeps arriving here.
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
