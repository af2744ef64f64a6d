/*
 * Image view that reports each measured size to an optional listener after the normal measure
 * pass, and logs exceptions from drawing instead of propagating them.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

public class PictureImageView extends AppCompatImageView{

    private OnMeasureListener measureListener;

    public PictureImageView(Context context) {
        super(context);
    }

    public PictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(OnMeasureListener listener){
        this.measureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener runs after super.onMeasure, so getMeasuredWidth and getMeasuredHeight hold
        // this pass's result. It fires on every measure, which can happen several times per
        // layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureListener!=null){
            measureListener.onMeasured(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from drawing, such as one caused by a recycled bitmap, is logged at info
        // level, and the image is not drawn in that frame.
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            Log.i("onDraw", "MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }

    /**
     * Receives the measured width and height in pixels.
     */
    public interface OnMeasureListener{
        void onMeasured(int width, int height);
    }
}
