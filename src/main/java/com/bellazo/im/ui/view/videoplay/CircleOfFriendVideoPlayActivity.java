/*
 * Screen that plays one video from a URL, with an optional cover image, and closes on a single
 * tap. start and startWithCover differ only in the COVER_URL extra. Both fade in when the caller
 * is an Activity. onCreate reads the extras, and setupPlayer builds a gesture detector, loads the
 * cover, then sets up and starts the player. Every touch goes through the detector, so a tap
 * anywhere finishes the screen with a fade. onDestroy clears the cache, drops the callback and
 * releases the players.
 */
package com.bellazo.im.ui.view.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteren.chat.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.view.videoplay.videoview.CircleOfFriendVideo;

public class CircleOfFriendVideoPlayActivity extends AppCompatActivity {
    @BindView(R.id.video_player) CircleOfFriendVideo videoPlayer;
    private String videoUrl;
    private String coverUrl;
    private GestureDetector gestureDetector;


    /**
     * No COVER_URL extra is sent from here, so onCreate reads null and loadCover receives a null
     * cover URL.
     */
    public static void start(Context context,String videoUrl){
        Intent intent = new Intent(context, CircleOfFriendVideoPlayActivity.class);
        intent.putExtra("TRANSITION",true);
        intent.putExtra("URL",videoUrl);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity. Plain contexts start the screen
        // without the fade.
        if (context instanceof Activity){
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }

    public static void startWithCover(Context context,String videoUrl,String coverUrl){
        Intent intent = new Intent(context, CircleOfFriendVideoPlayActivity.class);
        intent.putExtra("TRANSITION",true);
        intent.putExtra("URL",videoUrl);
        intent.putExtra("COVER_URL",coverUrl);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_play_empty_control);
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("URL");
        coverUrl = getIntent().getStringExtra("COVER_URL");
        setupPlayer();
    }

    private void setupPlayer() {
        // The detector must exist before the first touch reaches dispatchTouchEvent. Building it
        // in onCreate ensures this.
        gestureDetector = new GestureDetector(this, new GestureListener());

        // The cover is loaded before setUp and startPlayLogic so that it shows while the video
        // prepares. The default chat image is both placeholder and error image.
        videoPlayer.loadCover(coverUrl, AppResources.DrawableRes.bg_default_chat_img);
        videoPlayer.setUp(videoUrl,true,"");

        videoPlayer.startPlayLogic();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The result comes only from the detector and super.dispatchTouchEvent is never called, so
        // the player's own controls never receive touches.
        return (gestureDetector.onTouchEvent(event)); //描述点击事件由Gesture处理
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared before the callback is dropped and the player released.
        // GSYVideoPlayer.releaseAllVideos then releases any remaining players.
        videoPlayer.clearCurrentCache();
        super.onDestroy();
        videoPlayer.setStandardVideoAllCallBack(null);
        videoPlayer.release();
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Only single taps are acted on. Every other gesture keeps SimpleOnGestureListener's default
     * of not consuming it.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            return true;
        }
    }
}
