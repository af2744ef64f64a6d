/*
 * Supplies one fragment per expression package to a pager. The first page is always the built-in
 * emoji set and later pages show their package's expressions; each fragment is created once and
 * stored on its entity, so later calls reuse it.
 */
package com.bellazo.im.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.view.fragment.EmojiFragment;
import com.bellazo.im.ui.view.fragment.ExpressionFragment;
import com.bellazo.im.ui.widget.emojicon.EmojiconData;

import java.util.Arrays;
import java.util.List;

public class ExpressionPagerAdapter extends FragmentPagerAdapter {

    private List<ExpressionPackageEntity> packages;
    private EmojiFragment.OnEmojiClickListener emojiListener;
    private ExpressionFragment.OnExpressionClickListener expressionListener;

    public ExpressionPagerAdapter(FragmentManager fm, List<ExpressionPackageEntity> packages, EmojiFragment.OnEmojiClickListener listener, ExpressionFragment.OnExpressionClickListener expressionListener) {
        super(fm);
        this.packages = packages;
        this.emojiListener = listener;
        this.expressionListener = expressionListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is cached on the entity, so listeners are fixed when it is first created.
        final ExpressionPackageEntity entity = packages.get(position);
        Fragment fragment = null;
        // A null entity at this position yields a null fragment.
        if (entity != null) {
            fragment = entity.getFragment();
            if (fragment == null) {
                // Page 0 ignores the entity's own data and loads the bundled emojicons.
                if (position == 0) {
                    fragment = new EmojiFragment();
                    ((EmojiFragment) fragment).setData(Arrays.asList(EmojiconData.getEmojicons()), this.emojiListener);
                } else {
                    fragment = new ExpressionFragment();
                    ((ExpressionFragment) fragment).setData(entity, expressionListener);
                }
                entity.setFragment(fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count follows the package list size.
        return packages.size();
    }
}
