/*
 * Shows the rules of one coupon passed in by startWithCoupon. initViews reads the coupon from the
 * intent, and initData fills the title bar and the text views from it. Without a coupon, only the
 * title bar is set up, and its left view closes the screen.
 */
package com.ixteren.chat.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellazo.common.widget.CustomTitleBar;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.DateUtils;
import com.ixteren.chat.claimo.base.BaseActivity;

/**
 * 卡券使用规则
 */
public class CouponRuleActivity extends BaseActivity {

    private CouponInfo couponInfo;

    /**
     * The boolean is passed on as extra "show_rule"; the screen always shows the rule.
     */
    public static void startWithCoupon(Activity activity, CouponInfo couponInfo, boolean showRule) {
        Intent intent = new Intent(activity, CouponRuleActivity.class);
        // CouponInfo is Serializable, so it travels as a serializable extra under "coupon", the
        // key that initViews reads back.
        intent.putExtra("coupon", couponInfo);
        intent.putExtra("show_rule", showRule);
        activity.startActivity(intent);
    }

    @Override
    protected int createPresenter() {
        return R.layout.activity_coupon_rule;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initData reads this field, so the extra has to be loaded here first.
        couponInfo = (CouponInfo) getIntent().getSerializableExtra("coupon");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.view_title);
        titleBar.setTextCenter(R.string.coupon_title);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no coupon extra, the text views keep whatever the layout gives them.
        if (couponInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_money)).setText(String.valueOf(couponInfo.getMoney()));
        ((TextView) findViewById(R.id.tv_title)).setText(couponInfo.getTitle());
        ((TextView) findViewById(R.id.tv_des)).setText(couponInfo.getDescription());
        // Keeps only the date part of both times for the duration line; send_time_between takes
        // the start first and the end second.
        String startTime = DateUtils.convertDateFormat(couponInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String endTime = DateUtils.convertDateFormat(couponInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        ((TextView) findViewById(R.id.tv_duration)).setText(String.format(getString(R.string.send_time_between), startTime, endTime));
        ((TextView) findViewById(R.id.tv_area)).setText(String.format(getString(R.string.use_area), couponInfo.getUseArea()));
        ((TextView) findViewById(R.id.tv_remark)).setText(couponInfo.getUseCondition());
    }
}
