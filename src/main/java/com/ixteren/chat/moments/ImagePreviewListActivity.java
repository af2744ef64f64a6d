/*
 * A full-screen pager that previews a list of image paths. The paths, the start index and a swipe
 * flag arrive as intent extras, and the paths and index also survive recreation through the
 * saved-instance bundle. initData hands the paths to loadImages. loadImages builds one page view
 * per path, starts a Glide load for each page, and attaches the adapter and the page listener. The
 * title bar shows the current position as "n/total", and tapping an image or the back arrow closes
 * the screen.
 */
package com.ixteren.chat.moments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewListActivity extends BaseActivity {
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;
    /**
     * Holds one inflated page per picture path, in the same order. The adapter adds and removes
     * these exact views, so pages are never inflated again.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * The page to open first. loadImages pulls it back to the last page when it is past the end.
     */
    private int selectedIndex;
    private AgainstSlidingViewPager pagerView;
    /**
     * This is replaced by the list from the intent or from saved state, and becomes null if that
     * extra is absent.
     */
    private List<String> picturePaths = new ArrayList<>();

    @Override
    protected int createPresenter() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // These keys match the saved-instance bundle, so a restored activity reads its values
            // the same way.
            selectedIndex = extras.getInt("page.selected.index");
            picturePaths = extras.getStringArrayList("pictures.path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picturePaths != null) {
            // The cast holds because the list comes from getStringArrayList or from the ArrayList
            // initialiser.
            outState.putStringArrayList("pictures.path", (ArrayList<String>) picturePaths);
            outState.putInt("page.selected.index", selectedIndex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            picturePaths = savedInstanceState.getStringArrayList("pictures.path");
            // The index falls back to the first page when the key is missing.
            selectedIndex = savedInstanceState.getInt("page.selected.index", 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mViewTitle.setTextCenter("");
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pagerView = (AgainstSlidingViewPager) findViewById(R.id.image_preview_pages);
        Bundle extras = getIntent().getExtras();
        // 是否可以滑动
        boolean isCanScroll = true;
        if (extras != null) {
            // Swiping stays on when the extra is missing.
            isCanScroll = extras.getBoolean("iscanscroll", true);
        }
        pagerView.setCanScroll(isCanScroll);

        if (null != picturePaths && picturePaths.size() > 0) {
            loadImages(picturePaths);
        }

        // This only moves the pager when the index lies inside the page count.
        if (pageViews != null && selectedIndex >= 0 && selectedIndex < pageViews.size()) {
            pagerView.setCurrentItem(selectedIndex);
        }
    }


    /**
     * A Glide transformation that rotates each bitmap by angle degrees. Because createBitmap is
     * given the matrix, the result is sized to the rotated bounds, so a 90-degree turn swaps width
     * and height. The requested outWidth and outHeight are not used.
     */
    public class RotateTransformation extends BitmapTransformation {

        private float angle = 0f;

        public RotateTransformation(Context context, float angle) {
            super(context);
            this.angle = angle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                    toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // The cache key carries the angle, so 90 gives "rotate90.0" and rotated loads of a
            // path are cached apart from plain ones.
            return "rotate" + angle;
        }
    }

    /**
     * A page is inflated for every path, even an empty one, so page positions stay aligned with
     * picturePaths and with the title's total.
     */
    private void loadImages(List<String> pictures) {
        if (pictures != null && pictures.size() > 0) {
            int picNum = pictures.size();
            for (int i = 0; i < picNum; i++) {
                String path = pictures.get(i);
                View v = this.getLayoutInflater().inflate(R.layout.image_preview_item, null);
                ImageView img = (ImageView) v.findViewById(R.id.img_preview);
                ImageView img_temp = (ImageView) v.findViewById(R.id.img_temp);
                img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

                if (!TextUtils.isEmpty(path)) {

                    // Any path that contains "land" anywhere is shown turned 90 degrees, and all
                    // other paths load unchanged.
                    if (path.lastIndexOf("land") >= 0) {
                        Glide.with(this)
                                .load(path)
                                .dontAnimate()
                                .transform(new RotateTransformation(this, 90))
                                .into(img);
                    } else {
                        Glide.with(this)
                                .load(path)
                                .dontAnimate()
                                .into(img);
                    }
                }

                if (pageViews != null) {
                    pageViews.add(v);
                }
            }
        }
        pagerView.setAdapter(new PreviewPagerAdapter());
        pagerView.setOnPageChangeListener(new PageChangeListener());
        // Clamps the start index, so with 5 paths and selectedIndex 7 the pager opens page index
        // 4, titled "5/5".
        if (this.selectedIndex >= pageViews.size()) {
            selectedIndex = pageViews.size() - 1;
        }
        pagerView.setCurrentItem(this.selectedIndex);
        // setCurrentItem only reports onPageSelected when the page actually changes, so the first
        // page would get no title otherwise. Any other start page gets its title from
        // PageChangeListener.
        if (this.selectedIndex == 0) {

            String title = (selectedIndex + 1) + "/" + (pictures == null ? 0 : pictures.size());
            mViewTitle.setTextCenter(title);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Shows the 1-based position over the path count, so position 2 of 5 gives "3/5".
         */
        public void onPageSelected(int position) {

            String title = (position + 1) + "/" + (picturePaths == null ? 0 : picturePaths.size());
            mViewTitle.setTextCenter(title);
        }
    }

    private class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Only positions inside the list are removed. The view removed is the same one
            // instantiateItem added.
            if (arg1 >= 0 && arg1 < pageViews.size())
                ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        /**
         * Adds the prebuilt page view to the pager and returns that view as the page key, which
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No adapter state is saved, because the pages are built again from picturePaths in
         * initData.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
