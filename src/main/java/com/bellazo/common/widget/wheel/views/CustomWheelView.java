/*
 * Keeps an off-screen LinearLayout that rebuildItems fills with visibleItems + 2 item views around
 * currentItem. onDraw translates this layout so that the current item sits between two divider
 * lines. A drag changes scrollingOffset; past half an item, setCurrentItem moves one step and the
 * offset shifts back by one item height, so the picture stays in place while the views are
 * rebuilt. Sizes come from layoutItems, which measures at the view's width.
 */
package com.bellazo.common.widget.wheel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bellazo.common.widget.wheel.adapters.AbstractWheelAdapter;
import com.bellazo.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示适配器的若干项，当前项居中；上下拖动切换当前项，松手后对齐到项。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class CustomWheelView extends View {

    private AbstractWheelAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** 当前项上下各多放一项，拖动时露出 */
    private LinearLayout itemsLayout;
    private int itemHeight;
    private int scrollingOffset;
    private float lastTouchY;
    private final Paint dividerPaint = new Paint();

    public CustomWheelView(Context context) {
        this(context, null);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        dividerPaint.setColor(getResources().getColor(R.color.widget_wheel_divider));
        // One pixel per density unit gives 1dp divider lines.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.viewAdapter = adapter;
        // A current item past the new end is clamped to the last item, or to 0 for an empty
        // adapter; listeners are not told of this change.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        scrollingOffset = 0;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围时取最近的一项；改变时通知监听者 */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the index stays as it is and nobody is notified.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // With 10 items, 15 becomes 9 and -2 becomes 0.
        index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            invalidate();
            // Listeners run after the views are rebuilt and receive the old index and the clamped
            // new one; an unchanged index notifies no one.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        viewAdapter.setCurrentItem(currentItem);
        // With visibleItems 5 and currentItem 0, first is -3, so indexes -3 to 3 give seven views.
        // The current item is child 3, and the negative indexes come back as blank padding.
        int first = currentItem - visibleItems / 2 - 1;
        for (int i = first; i < first + visibleItems + 2; i++) {
            itemsLayout.addView(viewAdapter.getView(i, null, itemsLayout));
        }
        // Before the first layout the width is 0, so onMeasure or onSizeChanged sizes the views
        // later.
        if (getWidth() > 0) {
            layoutItems(getWidth());
        }
    }

    private void layoutItems(int width) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // Every item is taken to be as tall as the first child.
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = itemsLayout.getMeasuredWidth();
        }
        layoutItems(width);
        // The height asks for visibleItems rows, for example 5 x 50 = 250 px, which resolveSize
        // then fits to the parent's spec.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        // With height 250 and itemHeight 50, centerTop is 100 and top is 100 - 3 x 50 = -50. Child
        // 3 lands at 100, and children 0 and 6 fall outside the view.
        int centerTop = (getHeight() - itemHeight) / 2;
        // 布局中第 visibleItems / 2 + 1 个子项是当前项
        int top = centerTop - (visibleItems / 2 + 1) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, or before layout sets itemHeight, touches are not consumed and no drag
        // starts.
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                // 向下拖过半项时上一项到中间，向上拖过半项时下一项到中间
                while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
                    // With itemHeight 50, a 30 px drag down gives offset 30 > 25. The offset
                    // becomes -20 and the previous item becomes current; each step rebuilds the
                    // views and notifies listeners.
                    scrollingOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollingOffset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
                    scrollingOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // 两端最多再拖半项
                scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back to the centred item with no animation; the current item
                // stays whatever the drag last set.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        // Consuming every event while enabled keeps MOVE and UP events coming to this view after
        // DOWN.
        return true;
    }
}
