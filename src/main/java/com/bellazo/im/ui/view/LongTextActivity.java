/*
 * Displays one block of text, passed in the intent under "content", in an AutoLinkTextView below a
 * title bar with a back button that closes the screen. The same key holds the text in the saved
 * instance state.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;

public class LongTextActivity extends AppCompatActivity {

    @BindView(R.id.ctb_fcof_title)
    CustomTitleBar mTitleBar;
    @BindView(R.id.tv_content)
    AutoLinkTextView tv_content;


    /**
     * Null until read from the intent or from restored state.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_long_text);

        ButterKnife.bind(this);

        initTitleBar();

        // The intent extra is read only while content is null or empty.
        if (TextUtils.isEmpty(content)) {
            content = getIntent().getStringExtra("content");
        }

        // With no text, the view keeps its layout content.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }

    }

    private void initTitleBar() {
        mTitleBar.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mTitleBar.setTextLeft(AppResources.StringRes.back);
        // The centre title comes from the bottom_bar_circle string resource.
        mTitleBar.setTextCenter(AppResources.StringRes.bottom_bar_circle);
        mTitleBar.setTextLeftColor(getResources().getColor(AppResources.ThemeColorRes.color_333333));
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty text is not saved, so a later restore gets null for this key.
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
    }

    @Override
     protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getString returns null when the key is absent, which resets content to null.
            content = savedInstanceState.getString("content");
        }
    }
}
