/*
 * Serves a fixed list of fragments to a ViewPager; the page count equals the list size and each
 * position is used directly as a list index.
 */
package com.bellazo.im.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages: one given fragment per tab, in list order.
 */
public class ChatFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ChatFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Same lookup as getItem, for code outside the pager; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
