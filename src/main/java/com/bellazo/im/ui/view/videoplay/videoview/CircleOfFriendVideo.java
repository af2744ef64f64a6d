/*
 * Video player with a cover image and a loading spinner taken from its own layout. init finds both
 * views and shows the cover in black. The playing and buffering hooks hide the cover and show or
 * hide the spinner. loadCover fetches the cover with Glide, and if that fails it pulls a thumbnail
 * for the same cover URL with VideoThumbUtil on a background thread. When a video finishes on its
 * own, it starts again and the cover is shown once more.
 */
package com.bellazo.im.ui.view.videoplay.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.utils.VideoThumbUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class CircleOfFriendVideo extends StandardGSYVideoPlayer {

    private ImageView coverImage;
    private String coverUrl;
    private int placeholderRes;
    private ContentLoadingProgressBar loadingBar;

    public CircleOfFriendVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleOfFriendVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.video_view_circle_of_friend;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both ids must exist in the layout returned by getLayoutId. Otherwise findViewById
        // returns null and the next call fails.
        coverImage = (ImageView) findViewById(AppResources.IdRes.thumbImage);
        coverImage.setImageResource(android.R.color.black);
        loadingBar = (ContentLoadingProgressBar) findViewById(AppResources.IdRes.loading);
        coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        LogUtil.logInfoWithTag("CircleOfFriendVideo","正在播放");
        coverImage.setVisibility(View.GONE);
        // ContentLoadingProgressBar's hide and show apply its minimum delay and display times, so
        // very short buffering may never show the spinner.
        loadingBar.hide();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        LogUtil.logInfoWithTag("CircleOfFriendVideo","正在缓存");
        loadingBar.show();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        LogUtil.logInfoWithTag("CircleOfFriendVideo","缓存完成");
        loadingBar.hide();
    }

    /**
     * DiskCacheStrategy.SOURCE keeps the original downloaded image on disk. Both listener methods
     * return false, so Glide still sets the loaded bitmap or the error drawable itself.
     */
    public void loadCover(final String coverUrl,int placeholderRes) {
        this.coverUrl = coverUrl;
        this.placeholderRes = placeholderRes;
        Glide.with(mContext).load(this.coverUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // The fallback reads the field, which still holds this call's URL unless
                        // loadCover has been called again since.
                        loadBitmapInto(coverImage,CircleOfFriendVideo.this.coverUrl);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(coverImage);
    }

    /**
     * 加载视频缩略图作为封面
     */
    private void loadBitmapInto(final ImageView imageView, final String url) {
        // TextUtils.isEmpty is true for both null and "", so a missing cover URL skips the
        // fallback.
        if (!TextUtils.isEmpty(url)){
            // The empty string is only a trigger. The map extracts the thumbnail on an io thread,
            // and the bitmap is set on the main thread. Errors are only printed.
            Observable.just("")
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws IOException {
                            return VideoThumbUtil.getVideoThumbnail(url);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        LogUtil.logInfoWithTag("CircleOfFriendVideo","重新播放");
        // Restarting on completion makes the video loop. The cover is shown again until
        // changeUiToPlayingShow hides it.
        startPlayLogic();
        coverImage.setVisibility(View.VISIBLE);
    }



}
