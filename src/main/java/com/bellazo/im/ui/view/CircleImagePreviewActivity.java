/*
 * Reads the image list and the start index from the launching Intent and hands them to a ViewPager
 * through PreviewImageAdapter.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bellazo.im.R;
import com.bellazo.im.ui.adapter.PreviewImageAdapter;
import com.bellazo.im.ui.entity.PreviewImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the circle images passed under "key_preview_entity_list", starting at
 * "key_preview_current_item". Tapping an image closes the screen.
 */
public class CircleImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_image_preview);

        List<PreviewImageEntity> entities = getIntent().getParcelableArrayListExtra("key_preview_entity_list");
        // A missing extra becomes an empty list, so the adapter never receives null.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_circle_image_preview);
        pager.setAdapter(new PreviewImageAdapter(this, entities));
        // Passing false jumps straight to the start page without a scroll animation; if the extra
        // is absent, paging starts at 0.
        pager.setCurrentItem(getIntent().getIntExtra("key_preview_current_item", 0), false);
    }

    /**
     * Called right after finish, so the exit uses no enter animation and a fade-out for this
     * screen instead of the default transition.
     */
    public void exitWithAnimation() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
