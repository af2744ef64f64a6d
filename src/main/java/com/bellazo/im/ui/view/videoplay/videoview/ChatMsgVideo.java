/*
 * Chat video player built on StandardGSYVideoPlayer with its own layout. It copies lastPosition,
 * startPosition and displayMode to the fullscreen instance and back again when fullscreen ends. A
 * second GSYVideoManager, held in videoManager, is released when playback completes. mediaListener
 * moves playback over to that manager: on prepare it starts and seeks, on seek completion it
 * becomes the global manager, and on error it records the position and shows a toast.
 */
package com.bellazo.im.ui.view.videoplay.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.bellazo.im.AppResources;

public class ChatMsgVideo extends StandardGSYVideoPlayer {

    /**
     * startPosition and lastPosition are only copied between the normal and fullscreen instances.
     * onError sets lastPosition from currentPosition.
     */
    private int startPosition;
    private int lastPosition = 0;
    private int currentPosition = 0;

    private boolean changePending;
    /**
     * A non-null value means a switch to another media manager is in progress. resetState and
     * releaseManager set it back to null.
     */
    private GSYVideoManager videoManager;

    public ChatMsgVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
    }

    public ChatMsgVideo(Context context) {
        super(context);
    }

    public ChatMsgVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.video_view_chat_msg;
    }

    /**
     * The superclass builds the fullscreen player, and the cast assumes it is a ChatMsgVideo. The
     * three values are copied so that the fullscreen view starts from the same state.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ChatMsgVideo gsyVideoPlayer = (ChatMsgVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.lastPosition = lastPosition;
        gsyVideoPlayer.startPosition = startPosition;
        gsyVideoPlayer.displayMode = displayMode;
        return gsyVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            ChatMsgVideo gsyChangePlayer = (ChatMsgVideo) gsyVideoPlayer;
            lastPosition = gsyChangePlayer.lastPosition;
            startPosition = gsyChangePlayer.startPosition;
            displayMode = gsyChangePlayer.displayMode ;
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Completion releases any pending second manager, so no extra media player outlives the
        // finished video.
        releaseManager();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        releaseManager();
    }

    /**
     * Only forgets the manager and does not release it. onError releases it first, and
     * onSeekComplete has already installed it as the global manager, where it must stay alive.
     */
    private void resetState() {
        changePending = false;
        videoManager = null;
    }

    private void releaseManager() {
        if (videoManager != null) {
            videoManager.releaseMediaPlayer();
            videoManager = null;
        }
    }

    /**
     * A display-mode label that is carried across fullscreen switches together with the positions.
     */
    private String displayMode = "标准";

    private GSYMediaPlayerListener mediaListener = new GSYMediaPlayerListener() {
        @Override
        public void onPrepared() {
            // Starting and then seeking to this view's current playing position lets the new
            // source continue where the old one was.
            if (videoManager != null) {
                videoManager.getMediaPlayer().start();
                videoManager.getMediaPlayer().seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onAutoCompletion() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onSeekComplete() {

            // The order matters. The old global player is released, this manager becomes the
            // global one, and both listeners point to this view. Only then does it take the
            // surface and the UI switch to playing.
            if (videoManager != null) {
                GSYVideoManager.instance().releaseMediaPlayer();
                GSYVideoManager.changeManager(videoManager);
                videoManager.setLastListener(ChatMsgVideo.this);
                videoManager.setListener(ChatMsgVideo.this);

                videoManager.setDisplay(mSurface);

                changeUiToPlayingClear();
                resetState();
            }
        }

        @Override
        public void onError(int what, int extra) {
            // The position is recorded before the media player is released.
            lastPosition = currentPosition;
            if (videoManager != null) {
                videoManager.releaseMediaPlayer();
            }
            // Posting runs the reset and the "change Fail" toast from the view's message queue
            // rather than from inside this callback.
            post(new Runnable() {
                @Override
                public void run() {
                    resetState();
                    Toast.makeText(mContext, "change Fail", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onVideoSizeChanged() {

        }

        @Override
        public void onBackFullscreen() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }
    };


}
