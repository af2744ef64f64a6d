/*
 * Shows a ranking screen: a title, a podium for the top three entries, and the remaining entries
 * in a list. onCreate binds the views, makes the status bar see-through, and pushes the back
 * button and title below it. It then gives the start and end time extras to RankingDataLoader and
 * starts loading for the "key_measure" extra. The measure picks the figure shown:
 * "im_interact_count" uses the interaction count with the interact label, and any other value uses
 * the new-customer count with the new_add label. showTopThree fills the podium and passes the
 * remaining entries to RankingAdapter.
 */
package com.ixteren.statistics;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liuke.entity.RankingEntity;
import com.ixteren.chat.R;
import com.ixteren.chat.view.CircleImageView;

import java.util.List;

public class RankingActivity extends Activity {

    private View backButton;
    private TextView titleText;
    private TextView secondName;
    private TextView secondNum;
    private CircleImageView secondHead;
    private CircleImageView firstHead;
    private TextView firstName;
    private TextView firstNum;
    private CircleImageView thirdHead;
    private TextView thirdName;
    private TextView thirdNum;
    private View headerBg;
    private TextView numText;
    private RankingAdapter adapter;
    private RankingDataLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_ranking, null));
        applyImmersiveStatusBar(this);

        backButton = findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        secondName = (TextView) findViewById(R.id.second_name);
        secondNum = (TextView) findViewById(R.id.second_num);
        secondHead = (CircleImageView) findViewById(R.id.second_head_img);
        firstName = (TextView) findViewById(R.id.first_name);
        firstNum = (TextView) findViewById(R.id.first_num);
        firstHead = (CircleImageView) findViewById(R.id.first_head_img);
        thirdName = (TextView) findViewById(R.id.third_name);
        thirdNum = (TextView) findViewById(R.id.third_num);
        thirdHead = (CircleImageView) findViewById(R.id.third_head_img);
        numText = (TextView) findViewById(R.id.num);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        String title = getIntent().getStringExtra("key_title");
        titleText.setText(title);

        // From KitKat on, the status bar is see-through (see applyImmersiveStatusBar) and content
        // extends under it. Adding its height to the top margins keeps the back button and title
        // visible. Below KitKat nothing is moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerBg = findViewById(R.id.header_bg);

            int statusBarHeight = com.utils.StatusBarUtils.getStatusBarHeight(this);
            // The casts require both views to sit directly in a ConstraintLayout; any other parent
            // would cause a ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)backButton.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            backButton.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams)titleText.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            titleText.setLayoutParams(layoutParams);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        loader = new RankingDataLoader(this);

        String startTime = getIntent().getStringExtra("key_start_time");
        String endTime = getIntent().getStringExtra("key_end_time");
        loader.setDateRange(startTime, endTime);

        String measure = getIntent().getStringExtra("key_measure");
        // Only this measure changes the column header; for any other measure the layout's own text
        // stays.
        if ("im_interact_count".equals(measure)) {
            numText.setText(getString(R.string.interact));
        }

        adapter = new RankingAdapter(this, measure);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loader.loadRanking(measure);
    }

    public void applyImmersiveStatusBar(Activity activity) {

        // On Lollipop and later, the translucent flag is cleared, the layout is drawn fullscreen
        // behind the bar, and the bar is painted transparent. On KitKat, the translucent-status
        // flag is set instead. Earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
    }

    void showTopThree(List<RankingEntity> rankings, String measure) {

        // A null or empty list leaves the podium exactly as it was.
        if (rankings == null || rankings.isEmpty()) return;

        String num = getString(R.string.new_add);
        if ("im_interact_count".equals(measure)) {
            num = getString(R.string.interact);
        }

        RankingEntity first = rankings.get(0);
        Glide.with(this).load(first.getUser().getPhoto()).error(R.mipmap.icon_photo_default_round).into(firstHead);
        firstName.setText(first.getUser().getName());

        String first_num = String.valueOf(first.getSummary().getNew_customer_count());
        if ("im_interact_count".equals(measure)) {
            first_num = String.valueOf(first.getSummary().getIm_interact_count());
        }
        // The text is the label, ": " and the count; e.g. a label "Interact" with count 7 shows
        // "Interact: 7".
        firstNum.setText(num.concat(": ").concat(first_num));
        // The second and third slots are filled only when the list has that many entries;
        // otherwise those views keep their existing content.
        if (rankings.size() >= 2) {
            RankingEntity second = rankings.get(1);
            Glide.with(this).load(second.getUser().getPhoto()).error(R.mipmap.icon_photo_default_round).into(secondHead);
            secondName.setText(second.getUser().getName());

            String second_num = String.valueOf(second.getSummary().getNew_customer_count());
            if ("im_interact_count".equals(measure)) {
                second_num = String.valueOf(second.getSummary().getIm_interact_count());
            }
            secondNum.setText(num.concat(": ").concat(second_num));
            if (rankings.size() >= 3) {
                RankingEntity third = rankings.get(2);
                Glide.with(this).load(third.getUser().getPhoto()).error(R.mipmap.icon_photo_default_round).into(thirdHead);
                thirdName.setText(third.getUser().getName());

                String third_num = String.valueOf(third.getSummary().getNew_customer_count());
                if ("im_interact_count".equals(measure)) {
                    third_num = String.valueOf(third.getSummary().getIm_interact_count());
                }
                thirdNum.setText(num.concat(": ").concat(third_num));

                // The caller's list is changed here: with 10 entries, three removals leave ranks
                // four to ten (7 entries) for the adapter. This happens only when there are at
                // least three entries, so with one or two this method never updates the adapter.
                // The list must be mutable.
                rankings.remove(0);
                rankings.remove(0);
                rankings.remove(0);
                adapter.setRankings(rankings);
            }
        }
    }
}
