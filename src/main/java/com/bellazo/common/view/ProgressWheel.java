/*
 * A view that draws a full rim circle and, over it, an arc whose sweep is the progress from 0 to
 * 1, starting at the top and going clockwise. Progress changes either at once or through a
 * ValueAnimator that sets the field each frame and invalidates. Only one animator runs at a time,
 * since each call cancels the previous one.
 */
package com.bellazo.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bellazo.im.R;

/**
 * 圆形进度：灰色圆环上按进度（0-1）画出一段圆弧
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private ValueAnimator animator;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 4dp wide, turned into pixels by the screen density, e.g. 12 px at
        // density 3.
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(getResources().getColor(R.color.widget_progress_rim));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(getResources().getColor(R.color.widget_progress_bar));
    }

    /** 动画过渡到新进度 */
    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the progress shown right now, so a change during a running
        // animation continues from its current value instead of jumping.
        animator = ValueAnimator.ofFloat(this.progress, clamp(progress));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ProgressWheel.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** 立即显示新进度 */
    public void setInstantProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = clamp(progress);
        invalidate();
    }

    private static float clamp(float progress) {
        return Math.max(0f, Math.min(1f, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fills the largest centered square inside the padding, e.g. a 100x60 px view
        // with no padding gives size 60, left 20 and top 0; the bounds shrink by half the stroke
        // so the stroke stays inside the view.
        float inset = barPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // -90 degrees is twelve o'clock and canvas angles grow clockwise, so progress 0.25 sweeps
        // 90 degrees, from the top to the right side.
        canvas.drawArc(bounds, -90, 360 * progress, false, barPaint);
    }
}
