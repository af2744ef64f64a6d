package com.bellazo.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bellazo.im.R;

/**
 * Activity with a simple title bar in its layout: a back view (id back) and a title text (id title).
 */
public class BaseActivity extends AppCompatActivity {

    protected View backView;
    private TextView titleView;

    /**
     * Looks up the title bar views after setContentView and shows the given title.
     */
    protected void initTitle(String title) {
        backView = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        setTitleText(title);
    }

    protected void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
