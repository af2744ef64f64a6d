/*
 * Pager adapter serving fragments and tab titles from two parallel arrays matched by index.
 */
package com.ixteren.chat.claimo.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter{

    private Fragment[] fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager manager,Fragment[] fragments,String[] titles) {
        super(manager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments needs at least as many entries or getItem
        // throws for the last pages.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
