/*
 * Starts the coupon list directly with a code and type in its intent, waits for the shop's two
 * coupons, then taps one by its text and checks the rule screen's title and remark.
 */
package com.ixteren.chat.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The coupon list loads the shop's coupons of a type; a tap opens the coupon's rule screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void listsCouponsAndOpensTheRule() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        // The list is started with an explicit intent rather than through a menu, carrying code
        // CT01 and type cash as extras.
        Intent intent = new Intent(main, CouponDetailActivity.class);
        intent.putExtra("code", "CT01");
        intent.putExtra("type", "cash");
        CouponDetailActivity coupons = phone.start(CouponDetailActivity.class, intent);

        RecyclerView list = coupons.findViewById(R.id.rv_coupon_list);
        // The adapter's count is polled until both coupons have arrived from the backend.
        phone.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Views.row(list, "满500减50").performClick();
        CouponRuleActivity rule = phone.next(CouponRuleActivity.class);
        assertEquals("50元代金券", ((TextView) rule.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("单笔满500元可用", ((TextView) rule.findViewById(R.id.tv_remark)).getText().toString());
    }
}
