/*
 * A ViewPager that, while the user drags, loads the neighbouring page through a LazyPagerAdapter
 * once the drag passes a fraction of the page width, set by initLazyItemOffset. Only pages the
 * adapter reports as created are loaded. Swiping can be turned off from the can_scroll_next
 * attribute through NoScrollViewPager.
 */
package com.bellazo.im.ui.widget.lazyviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.ixteren.chat.R;

public class LazyViewPager extends NoScrollViewPager {

    private float initLazyItemOffset = 0.5f;
    private boolean canScrollNext = true;
    private LazyPagerAdapter lazyAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LazyViewPager);
        setInitLazyItemOffset(array.getFloat(R.styleable.LazyViewPager_init_lazy_item_offset, 0.5f));
        canScrollNext = array.getBoolean(R.styleable.LazyViewPager_can_scroll_next, true);
        array.recycle();

        setCanScroll(canScrollNext);
    }

    /**
     * Values outside (0, 1] are ignored and the previous offset is kept, so 0 or 1.5 leave the
     * default 0.5 in place.
     */
    public void setInitLazyItemOffset(float initLazyItemOffset) {
        if (initLazyItemOffset > 0 && initLazyItemOffset <= 1)
            this.initLazyItemOffset = initLazyItemOffset;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Any other adapter type leaves lazyAdapter null, which turns off the loading in
        // onPageScrolled.
        lazyAdapter = (adapter != null && adapter instanceof LazyPagerAdapter) ? (LazyPagerAdapter) adapter : null;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (lazyAdapter != null) {
            // position equals the current item while dragging toward the next page. With offset
            // 0.5, page position + 1 loads once positionOffset reaches 0.5, which is half of it on
            // screen.
            if (getCurrentItem() == position) {
                int nextItem = position + 1;
                if ((positionOffset >= initLazyItemOffset) && lazyAdapter.isItemCreated(nextItem)) {
                    // The loadItem call is wrapped in startUpdate and finishUpdate, as
                    // PagerAdapter expects around page changes.
                    lazyAdapter.startUpdate(this);
                    lazyAdapter.loadItem(this, nextItem);
                    lazyAdapter.finishUpdate(this);
                }
            } else if (getCurrentItem() > position && (1 - positionOffset) >= initLazyItemOffset) {
                // Reached when dragging back toward the previous page, where positionOffset falls
                // from 1 toward 0. With the 0.5 default, that page loads once 1 - offset reaches
                // 0.5.
                if (lazyAdapter.isItemCreated(position)) {
                    lazyAdapter.startUpdate(this);
                    lazyAdapter.loadItem(this, position);
                    lazyAdapter.finishUpdate(this);
                }
            }
        }

        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
