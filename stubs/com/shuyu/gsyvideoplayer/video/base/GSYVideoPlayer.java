// Stand-in for GSYVideoPlayer's GSYVideoPlayer (library not served by any registry): inflates the
// subclass layout over a TextureView and drives the shared GSYVideoManager player.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements TextureView.SurfaceTextureListener {

    protected Surface mSurface;
    protected String mUrl;
    protected String mTitle;
    protected boolean mHadPrepared;

    /** Set on a full-screen copy: the player it hands playback back to. */
    private GSYVideoPlayer mNormalPlayer;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract int getLayoutId();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToPlayingClear();

    /**
     * In this stub cacheWithPlay is ignored and the URL is always played directly, unlike
     * GSYVideoPlayer, which plays through its local proxy cache when cacheWithPlay is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        return true;
    }

    /** Makes this view the manager's listener and starts loading its URL. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        mHadPrepared = false;
        changeUiToPlayingBufferingShow();
        manager.prepare(mUrl);
        if (mSurface != null) {
            manager.setDisplay(mSurface);
        }
    }

    private boolean isCurrentPlayer() {
        return GSYVideoManager.instance().listener() == this;
    }

    private MediaPlayer preparedPlayer() {
        return mHadPrepared && isCurrentPlayer() ? GSYVideoManager.instance().getMediaPlayer() : null;
    }

    public int getCurrentPositionWhenPlaying() {
        MediaPlayer player = preparedPlayer();
        return player != null ? player.getCurrentPosition() : 0;
    }

    /** Plays straight from the URL: the stand-in keeps no cache, so there is nothing to clear. */
    public void clearCurrentCache() {
    }

    /** The stand-in has no seek/volume/brightness gestures to switch. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void release() {
        if (isCurrentPlayer()) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.setListener(null);
        manager.setLastListener(null);
        manager.releaseMediaPlayer();
    }

    /** Puts a copy of this player over the whole window and hands playback to it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored in this stub and no bar is hidden,
        // unlike GSYVideoPlayer, which hides the action bar and status bar these flags select
        // before showing the full-screen copy.
        ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mHadPrepared = mHadPrepared;
        full.mNormalPlayer = this;
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager.instance().setLastListener(this);
        GSYVideoManager.instance().setListener(full);
        return full;
    }

    /** Called on a full-screen copy to close it and return playback to the normal player. */
    protected void backFromFull() {
        if (mNormalPlayer != null) {
            mNormalPlayer.resolveNormalVideoShow(this, (ViewGroup) getParent(), this);
        }
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mHadPrepared = gsyVideoPlayer.mHadPrepared;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setListener(this);
        manager.setLastListener(null);
        if (mSurface != null) {
            manager.setDisplay(mSurface);
        }
        onBackFullscreen();
    }

    @Override
    public void onPrepared() {
        mHadPrepared = true;
        GSYVideoManager.instance().getMediaPlayer().start();
        changeUiToPlayingBufferingClear();
        changeUiToPlayingShow();
    }

    @Override
    public void onAutoCompletion() {
    }

    @Override
    public void onCompletion() {
        mHadPrepared = false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        mHadPrepared = false;
        changeUiToPlayingBufferingClear();
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            changeUiToPlayingBufferingShow();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            changeUiToPlayingBufferingClear();
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    public void onVideoPause() {
        MediaPlayer player = preparedPlayer();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onVideoResume() {
        MediaPlayer player = preparedPlayer();
        if (player != null && !player.isPlaying()) {
            player.start();
            changeUiToPlayingShow();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isCurrentPlayer()) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentPlayer()) {
            GSYVideoManager.instance().setDisplay(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
