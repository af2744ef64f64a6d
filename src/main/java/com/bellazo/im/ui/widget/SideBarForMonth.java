/*
 * Shows a vertical index of up to 12 entries, laid out and hit-tested as 12 equal slots, with a
 * fixed 10 dp text size and each label's baseline shifted up by half the difference between ascent
 * and descent. Entries come from the static letters array via setLetter and are shared by every
 * instance. Touches highlight the entry under the finger and notify the listener and preview
 * TextView on each change. A drag more than 30 px above the top sends "↑" instead.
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

public class SideBarForMonth extends View {
    public static String[] letters;

    private int selectedIndex=-1;
    private Paint paint = new Paint();
    private Rect textBounds=new Rect();

    private Context context;
    private int[] location;
    /**
     * 为SideBarForMonth设置显示字母的TextView
     *
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    public SideBarForMonth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        location=new int[2];
        this.getLocationInWindow(location);
    }

    public SideBarForMonth(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public SideBarForMonth(Context context) {
        this(context, null);

    }

    public void setLetter(String[] letter) {
        this.letters = letter;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(letters==null||letters.length==0){
            return;
        }
        // Slots assume 12 entries; for example, height 600 gives (600 - 25) / 12 ≈ 47.9 px per
        // slot.
        int height = getHeight();
        int width = getWidth();

        // 获取每一个字母的高度
        float singleHeight = (1f*height - 1f*height / 12f/2f) / 12f;
        float leftPadding;//字母绘制的左padding
        int textSize = 0;
        if (width > singleHeight) {
            textSize = (int) (singleHeight *0.75f);
        } else {
            textSize = (int) (width*0.75f);
        }
        // The size derived from the slot is replaced by a fixed 10 dp, so labels keep one size
        // whatever the view height.
        textSize=dpToPx(10);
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
                // The selected entry gets a circle with a radius of half a slot, drawn in the
                // highlight colour, with bold white text.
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

            // Moves the baseline up by half of |ascent| minus descent; with ascent -28 and descent
            // 7 it rises 10.5 px.
            Paint.FontMetrics fm = paint.getFontMetrics();
            drawStartY=drawStartY-(Math.abs(fm.ascent) - fm.descent) / 2;
            canvas.drawText(letters[i], leftPadding, drawStartY, paint);
            // reset() clears the bold and colour, so each pass sets its paint up again.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex =selectedIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Hit-testing also uses 12 slots over the full height; for example, y 260 on a 600 px view
        // gives index 5, the sixth entry.
        final int index = (int) (y / getHeight() * 12f);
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
                // Above -30 px the selection is cleared and "↑" is sent on every such event, which
                // is then reported as not handled.
                if(y<-30){
                    selectedIndex = -1;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onLetterSelected("↑");
                    }
                    return false;
                }
                setBackgroundDrawable(new ColorDrawable(0x13161316));
                // Notifies only when the slot changes and the new index lies inside the array.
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
        // Other events are consumed, so later moves of the gesture still arrive.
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

    /**
     * Converts dp to whole pixels with rounding; for example, density 3 turns 10 dp into 30.
     */
    private int dpToPx(float dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
