/*
 * Tracks pages already created by position in items and routes the page ViewPager makes primary
 * through loadItem, keeping what it returns as the primary item.
 */
package com.bellazo.im.ui.widget.lazyviewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    protected SparseArray<T> items;
    private T primaryItem;

    public LazyPagerAdapter() {
        items = new SparseArray<>();
    }

    /**
     * True once items holds a non-null entry at position. This class never writes items, so
     * subclasses must store created pages there, or this always returns false.
     */
    public boolean isItemCreated(int position) {
        boolean b = items.get(position) != null;
        return b;
    }

    protected abstract T createItem(ViewGroup container, int position);

    protected abstract T loadItem(ViewGroup container, int position);

    public T getPrimaryItem() {
        return primaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryItem = loadItem(container, position);
    }
}
