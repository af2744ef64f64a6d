/*
 * Each page inflated in instantiateItem is stored in pages under its position and removed again in
 * destroyItem, so pages holds exactly the pages the ViewPager currently keeps. showProgress,
 * hideProgress and reloadImage look a page up there and do nothing when it is not held. A change
 * to an off-screen page still shows later because instantiateItem reads the image from the list.
 * Loading goes through Glide in loadImage, and only these calls switch the progress bar, not the
 * load itself.
 */
package com.bellazo.im.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.im.AppResources;
import com.bellazo.im.R;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.view.ChatImagePreviewActivity;

import java.util.List;

/**
 * Pages of the chat image preview: a zoomable image with a progress bar that shows while the
 * original is loading. Pages on screen are kept by index so they can be updated in place.
 */
public class ChatImagePreviewAdapter extends PagerAdapter {

    private ChatImagePreviewActivity activity;
    private List<ChatImagePreviewEntity> images;
    private SparseArray<View> pages = new SparseArray<>();

    public ChatImagePreviewAdapter(ChatImagePreviewActivity activity, List<ChatImagePreviewEntity> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_chat_image_preview, container, false);
        PhotoView photoView = (PhotoView) page.findViewById(R.id.iv_icip_photo);
        photoView.enable();
        loadImage(photoView, images.get(position));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removing the entry keeps later progress or reload calls from touching a detached view.
        pages.remove(position);
    }

    public void showProgress(int index) {
        setProgressVisibility(index, View.VISIBLE);
    }

    public void hideProgress(int index) {
        setProgressVisibility(index, View.GONE);
    }

    /**
     * Replaces the entity at index and loads its image again if that page is on screen.
     */
    public void reloadImage(int index, ChatImagePreviewEntity entity) {
        // Writes into the list passed to the constructor, so the caller's list changes too; an
        // index outside the list throws.
        images.set(index, entity);
        View page = pages.get(index);
        if (page != null) {
            loadImage((PhotoView) page.findViewById(R.id.iv_icip_photo), entity);
        }
    }

    private void setProgressVisibility(int index, int visibility) {
        View page = pages.get(index);
        if (page != null) {
            ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.pb_icip_progress);
            progressBar.setVisibility(visibility);
        }
    }

    private void loadImage(PhotoView photoView, ChatImagePreviewEntity entity) {
        // The same drawable serves as placeholder and error image; DiskCacheStrategy.ALL keeps
        // both the source and the resized result on disk.
        Glide.with(activity)
                .load(ChatUtils.getPreviewImagePath(entity))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                .error(AppResources.DrawableRes.bg_default_chat_img)
                .fitCenter()
                .into(photoView);
    }
}
