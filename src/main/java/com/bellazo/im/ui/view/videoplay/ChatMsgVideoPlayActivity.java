/*
 * Full-screen screen that plays one chat-message video from a URL handed over in the launching
 * intent. start() puts a transition flag and the URL into the extras, and onCreate reads them
 * back. onCreate binds the ChatMsgVideo view, then setupPlayer adds a cover, shows the title and
 * back button, enables swipe adjustment and starts playback. onPause and onResume pass straight to
 * the player. Back presses and onDestroy both clear the player callback and release every GSY
 * player before the screen closes.
 */
package com.bellazo.im.ui.view.videoplay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.view.videoplay.videoview.ChatMsgVideo;

public class ChatMsgVideoPlayActivity extends AppCompatActivity {

    @BindView(R.id.video_player) ChatMsgVideo videoPlayer;
    private boolean transitionEnabled;
    private String videoUrl;

    /**
     * The extra keys "TRANSITION" and "URL" must match the keys onCreate reads. This entry point
     * always sets the flag to true.
     */
    public static void start(Activity activity, String videoUrl) {
        Intent intent = new Intent(activity, ChatMsgVideoPlayActivity.class);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("URL", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_play_pick);
        // Binding has to come after setContentView so that the video_player view exists when the
        // field is looked up.
        ButterKnife.bind(this);


        // If the screen is launched without start(), this defaults to false, and back presses then
        // take the delayed-finish path.
        transitionEnabled = getIntent().getBooleanExtra("TRANSITION",false);
        videoUrl = getIntent().getStringExtra("URL");
        setupPlayer();
    }


    private void setupPlayer() {

        // The title argument is empty, so the title view made visible below gets no text from
        // here.
        videoPlayer.setUp(videoUrl,true,"");
        // The cover is an ImageView built in code rather than one from the layout. It is handed to
        // the player as its thumbnail view.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, videoUrl);

        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回按钮
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startPlayback();
    }

    /**
     * Paints the view black first so there is a backdrop while Glide loads the URL. That URL is
     * the video's own, not a separate image.
     */
    private void loadCover(ImageView imageView,String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(android.R.color.black);
        Glide.with(getApplicationContext()).load(url).into(imageView);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is hidden. onResume below continues it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        // The callback is cleared before the release so that releasing the players does not report
        // back into this finishing screen.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        // The default back handling runs only when the flag is set and the platform is Lollipop or
        // later. Otherwise the screen finishes itself after a delay.
        if(transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            // The Handler is created on the main thread here, so finish() runs there 500 ms later,
            // after the release above has taken effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatMsgVideoPlayActivity.this.finish();
                }
            }, 500l);
        }
    }

    private void startPlayback() {
        videoPlayer.startPlayLogic();
    }
}
