/*
 * Pages full screen through the preview images. Each page is a zoom-enabled PhotoView that Glide
 * fills with the large image; a tap asks the hosting CircleImagePreviewActivity to exit with its
 * animation, and a long press opens a one-item save menu. The menu remembers the long-pressed
 * entity in pendingEntity. Its save callback copies that image to ImCore.picDirPath off the main
 * thread and reports back on the main thread.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.R;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.CustomDialogMenuItem;
import com.bellazo.im.ui.entity.PreviewImageEntity;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.im.ui.view.CircleImagePreviewActivity;
import com.bellazo.im.ui.widget.CustomMenuDialog;
import com.bellazo.im.ui.widget.EmptyAdapterCallback;
import com.bellazo.mvp.util.ViewStateUtils;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class PreviewImageAdapter extends PagerAdapter {

    private List<PreviewImageEntity> entities;
    private Context context;
    /**
     * Null until setPrimaryItem first runs, so getCurrentImageView must not be called before that.
     */
    private View currentView;

    private CustomMenuDialog menuDialog;
    /**
     * Set only by showMenu, and read when the save item is chosen.
     */
    private PreviewImageEntity pendingEntity;
    private EmptyAdapterCallback menuListener = new EmptyAdapterCallback() {
        @Override
        public void onSaveImage() {
            if (pendingEntity != null) {
                saveImage(pendingEntity);
            }

            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }
    };

    public PreviewImageAdapter(Context context, List<PreviewImageEntity> entities) {
        this.entities = entities;
        this.context = context;
        menuDialog = new CustomMenuDialog(context)
                .addMenuItem(CustomDialogMenuItem.SAVE_IMG)
                .setItemClickListener(menuListener);
        menuDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    public ImageView getCurrentImageView() {
        return (ImageView) currentView.findViewById(R.id.iv_icp_photo);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so it is added once below and returned as the page key.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_circle_preview, container, false);
        PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_icp_photo);
        photoView.enable();

        final PreviewImageEntity entity = entities.get(position);
        // The context must be CircleImagePreviewActivity, since it is cast to call
        // exitWithAnimation.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CircleImagePreviewActivity) context).exitWithAnimation();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(entity);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        Glide.with(context)
                .load(entity.getBigImageUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.bg_default_chat_img)
                .error(R.drawable.bg_default_chat_img)
                .fitCenter()
                .into(photoView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are removed rather than kept, so a page that comes back is inflated and loaded
        // again.
        container.removeView((View) object);
    }

    private void showMenu(PreviewImageEntity entity) {
        // Ignored while the dialog is open, so the entity to save cannot change under an open
        // menu.
        if (menuDialog != null && !menuDialog.isShowing()) {
            pendingEntity = entity;
            menuDialog.show();
        }
    }

    private void saveImage(PreviewImageEntity entity) {
        // Runs the copy on an io thread because Glide's get() blocks; Integer.MIN_VALUE for both
        // sizes requests the original image. The cached file is copied into the picture folder.
        // Without a cached file, the URL itself is passed to copyFile as a path. Any exception,
        // including a failed copy, reaches the error consumer.
        io.reactivex.Observable.just(entity.getBigImageUrl())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        String targetPath = ImCore.picDirPath + File.separator + CompressHelper.getFileName(url) + CompressHelper.getExtension(url);
                        File cachedFile = Glide.with(context)
                                .load(url)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        if (cachedFile != null && cachedFile.exists()) {
                            if (!FileUtil.copyFile(cachedFile.getAbsolutePath(), targetPath)) {
                                throw new Exception("save fail");
                            }
                        } else {
                            boolean ret = FileUtil.copyFile(url, targetPath);
                            if (!ret) {
                                throw new Exception("save fail");
                            }
                        }
                        return targetPath;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {

                        // Skipped once the context is gone. Otherwise a toast names the folder,
                        // and a media-scanner broadcast makes the new file visible to other apps.
                        if (!ViewStateUtils.isContextGone(context)) {
                            ToastUtil.showShortToast(String.format(context.getString(R.string.menu_save_image_success), ImCore.picDirPath));
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!ViewStateUtils.isContextGone(context)) {
                            ToastUtil.showShortToast(context.getString(R.string.menu_save_image_fail));
                        }
                    }
                });
    }
}
