/*
 * A FrameLayout that sorts its children into content views and one lazily built progress
 * container, and keeps a current State that starts as CONTENT. Every child added goes through the
 * addView override, which leaves out only the progress container, recognised by its string tag.
 * Error drawable and retry-listener setters act on an error text view only when one exists.
 */
package com.bellazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellazo.common.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 带状态（内容、加载、错误、停止）的 FrameLayout
 */
public class StateView extends FrameLayout{

    /**
     * Created on the first setDefaultProgressView call and reused after that.
     */
    private FrameLayout progressContainer;
    private TextView errorTextView;
    private View.OnClickListener retryListener;
    /**
     * Holds each child added through addView, except a view tagged with the progress string.
     */
    private List<View> contentViews = new ArrayList<View>();
    /**
     * A progress container is made visible on creation only if this is PROGRESS.
     */
    private State state = State.CONTENT;

    public StateView(Context context) {
        super(context);
        setId(ResourceIds.Id.stateView);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(ResourceIds.Id.stateView);
    }

    public StateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setId(ResourceIds.Id.stateView);
    }


    /**
     * The other ViewGroup.addView overloads delegate here, so children from XML inflation and from
     * code are all classified.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // 加载视图之外的子视图都记为内容视图
        if(child.getTag() != null){
            // The tag is compared with equals against the literal, so a tag of any other value or
            // type counts as content.
            if(!child.getTag().equals("ProgressLayout.TAG_PROGRESS")){
                contentViews.add(child);
            }
        }
        else{
            contentViews.add(child);
        }
    }


    public void setDefaultProgressView(View view) {
        if(progressContainer == null){
            progressContainer = new FrameLayout(getContext());
            // The tag must be set before the addView below, or the override would record the
            // container as content.
            progressContainer.setTag("ProgressLayout.TAG_PROGRESS");
            progressContainer.setVisibility(state == State.PROGRESS ? View.VISIBLE : View.GONE);
            addView(progressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Clears the previous view so the container holds one child at a time.
        progressContainer.removeAllViews();
        progressContainer.addView(view);
    }

    /**
     * 设置默认加载页面
     * @param viewResId 加载页面的布局资源
     */
    public void setDefaultProgressView(int viewResId) {
        // Inflated without a parent, so the root's XML layout params are dropped and it gets
        // FrameLayout's default params, MATCH_PARENT both ways.
        final View view = LayoutInflater.from(getContext()).inflate(viewResId, null);
        setDefaultProgressView(view);
    }


    /**
     * 获取当前状态
     */
    public State getState(){
        return state;
    }


    public void setErrorDrawable(int resId) {
        if(errorTextView != null) {
            // Places the drawable above the text; the zeros clear the other three slots.
            errorTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * 设置OnRetry监听
     * @param listener 点击错误视图时的回调
     */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        // Stored even when no error text view exists yet.
        this.retryListener = listener;
        if(errorTextView != null)  {
            errorTextView.setOnClickListener(this.retryListener);
        }
    }


    public enum State{CONTENT , PROGRESS , ERROR , STOP}
}
