/*
 * Shows a message with left and right text buttons in a dialog 75% as wide as the screen. Setters
 * called before the dialog is created store their values in fields. onCreate then inflates the
 * layout, binds the three views with ButterKnife and replays those values. Once the views are
 * bound, setters write to them directly.
 */
package com.bellazo.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteren.chat.R;
import com.bellazo.im.AppResources;

public class SimpleDialog extends Dialog {

    private Context context;

    @BindView(R.id.tv_ds_content)
    TextView mContentTv;

    @BindView(R.id.tv_ds_left)
    TextView mLeftBtn;

    @BindView(R.id.tv_ds_right)
    TextView mRightBtn;

    private View.OnClickListener leftClickListener;

    private View.OnClickListener rightClickListener;

    private String leftText;

    private String rightText;

    private String contentText;

    private int leftTextColor;

    private int rightTextColor;

    private int contentTextColor;

    private DisplayMetrics displayMetrics;

    /**
     * Fraction of the screen width the dialog takes.
     */
    private float widthRatio = 0.75f;

    public SimpleDialog(Context context) {
        super(context, AppResources.StyleRes.TipDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs when the dialog is first created, so values set earlier reach the views only
        // here.
        displayMetrics = context.getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_simple, null);
        ButterKnife.bind(this, contentView);
        // For example, a screen 1080 px wide gives a dialog 810 px wide.
        int width = (int) (displayMetrics.widthPixels * widthRatio);
        setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replays pending values; empty texts and a colour of 0 count as unset and are skipped.
        setLeftClickListener(leftClickListener);
        setRightClickListener(rightClickListener);
        if(!TextUtils.isEmpty(leftText)) {
            setLeftText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if(!TextUtils.isEmpty(contentText)) {
            setContentText(contentText);
        }
        if(leftTextColor != 0) {
            setLeftTextColor(leftTextColor);
        }
        if(rightTextColor != 0) {
            setRightTextColor(rightTextColor);
        }
        if(contentTextColor != 0) {
            setContentTextColor(contentTextColor);
        }
    }

    /**
     * With a listener and a bound button, the listener is attached at once; otherwise it is cached
     * for onCreate. A null passed after binding only clears the cache and leaves any attached
     * listener in place.
     */
    public SimpleDialog setLeftClickListener(View.OnClickListener listener) {
        if(listener != null && mLeftBtn != null) {
            mLeftBtn.setOnClickListener(listener);
        }else{
            leftClickListener = listener;
        }
        return this;
    }

    public SimpleDialog setRightClickListener(View.OnClickListener listener) {
        if(listener != null && mRightBtn != null) {
            mRightBtn.setOnClickListener(listener);
        }else{
            rightClickListener = listener;
        }
        return this;
    }

    /**
     * Text and colour setters apply straight to the bound view, or cache the value until onCreate
     * when the view is not bound yet.
     */
    public SimpleDialog setLeftText(String text) {
        if(mLeftBtn != null) {
            mLeftBtn.setText(text);
        } else{
            leftText = text;
        }
        return this;
    }

    public SimpleDialog setRightText(String text) {
        if(mRightBtn != null) {
            mRightBtn.setText(text);
        } else {
            rightText = text;
        }
        return this;
    }

    public SimpleDialog setContentText(String text) {
        if(mContentTv != null) {
            mContentTv.setText(text);
        }else{
            contentText = text;
        }
        return this;
    }

    /**
     * A colour of 0 cached here will not be replayed, since onCreate treats 0 as unset.
     */
    public SimpleDialog setLeftTextColor(int color) {
        if(mLeftBtn != null) {
            mLeftBtn.setTextColor(color);
        }else{
            leftTextColor = color;
        }
        return this;
    }

    public SimpleDialog setRightTextColor(int color) {
        if(mRightBtn != null) {
            mRightBtn.setTextColor(color);
        }else{
            rightTextColor = color;
        }
        return this;
    }

    public SimpleDialog setContentTextColor(int color) {
        if(mContentTv != null) {
            mContentTv.setTextColor(color);
        }else{
            contentTextColor = color;
        }
        return this;
    }

}
