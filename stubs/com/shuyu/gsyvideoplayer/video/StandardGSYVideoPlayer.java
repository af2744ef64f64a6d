// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served by any registry): adds
// a cover slot, a back button and a title over the video; subclasses bring their own layout.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private FrameLayout mThumbImageViewLayout;
    private ImageView mBackButton;
    private TextView mTitleTextView;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Just above the video surface, under the subclass layout.
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setVisibility(mIfCurrentIsFullscreen ? View.VISIBLE : View.GONE);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromFull();
            }
        });
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setVisibility(View.GONE);
        titleBar.addView(mBackButton);
        titleBar.addView(mTitleTextView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The stand-in builds its own views in code, so it has no layout of its own. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mTitleTextView.setText(title);
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** The stand-in reports no UI events, so there is no callback to keep. */
    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
    }

    @Override
    protected void changeUiToPlayingShow() {
        mThumbImageViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
    }

    @Override
    protected void changeUiToPlayingClear() {
        mThumbImageViewLayout.setVisibility(View.GONE);
    }
}
