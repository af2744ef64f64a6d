/*
 * Seeds four daily count rows, logs in as shop01 and opens statistics from the fourth bottom tab.
 * It then narrows the figures three times: a two-day range, the account at wheel position 1, and
 * the member 王导购 from ChooseMemberActivity, reached through a result request. After each pick it
 * checks the totals, the claim chart or the new-customer ranking. The expected numbers are sums
 * over the seeded rows, as traced below.
 */
package com.ixteren.statistics;

import static com.ixteren.Views.dayCount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shop owner opens the statistics from the Me tab, picks two days, then one WeChat account,
 * then one guide: counts, charts and ranking follow each pick.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void ownerPicksDaysAccountAndMember() {
        JsonArray counts = phone.backend.getStore().getAsJsonArray("dailyCounts");
        counts.add(dayCount(5001, "wxid_guide01", 3, 2, 1, 4));
        counts.add(dayCount(5001, "wxid_guide01b", 2, 1, 2, 1));
        counts.add(dayCount(5002, "wxid_shop01", 2, 5, 0, 9));
        // None of the expected totals below include this second wxid_guide01 row's 10 or 7s.
        counts.add(dayCount(5001, "wxid_guide01", 10, 7, 7, 7));
        ChatMainActivity main = phone.login("shop01", "shop123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(3).performClick();
        phone.settle();
        main.findViewById(R.id.statistics).performClick();
        StatisticsActivity statistics = phone.next(StatisticsActivity.class);

        statistics.findViewById(R.id.date).performClick();
        CalendarPickerView picker = statistics.findViewById(R.id.date_picker);
        // The picker's last cell is taken as today, so the taps pick the cells three and two
        // before it.
        int today = picker.getCount() - 1;
        picker.performItemClick(null, today - 3, 0);
        picker.performItemClick(null, today - 2, 0);
        statistics.findViewById(R.id.sure).performClick();
        phone.settle();
        // 8, 3 and 14 are the first three rows summed on their second, third and fourth numbers:
        // 2+1+5, 1+2+0 and 4+1+9.
        assertEquals("8", text(statistics, R.id.boss_new_customer_num));
        assertEquals("3", text(statistics, R.id.boss_claim_num));
        assertEquals("14", text(statistics, R.id.boss_circle_num));
        LineChart claims = statistics.findViewById(R.id.claim_chart_total_customer);
        // getEntryCount sums entries over all data sets of the chart.
        assertEquals(2, claims.getData().getEntryCount());
        assertEquals(2f, claims.getData().getDataSets().get(0).getValues().get(1).getY(), 0f);
        LinearLayout rank = statistics.findViewById(R.id.new_count_rank_layout);
        // The next check finds NO1 at child 1, so child 0 is not a ranked row and the three
        // children hold two ranked rows.
        assertEquals(3, rank.getChildCount());
        // 5 is the 5002 row's second number; the two 5001 rows give only 2+1 = 3 on that number.
        assertEquals("5", ((TextView) Views.row(rank, "NO1. 李店长").findViewById(R.id.right)).getText().toString());

        statistics.findViewById(R.id.wx_item).performClick();
        // The account choice shows as a popup, and Robolectric records the latest one shown on the
        // application.
        PopupWindow accounts = shadowOf(phone.app).getLatestPopupWindow();
        ((WheelPicker) accounts.getContentView().findViewById(R.id.picker)).setSelectedItemPosition(1);
        // Sure applies the wheel's position 1, which must be the account named 王导购.
        accounts.getContentView().findViewById(R.id.sure).performClick();
        phone.settle();
        assertEquals("王导购", text(statistics, R.id.wx_item));
        // 2 is the second number of the first wxid_guide01 row alone, so wxid_guide01b and the
        // 5002 row no longer count.
        assertEquals("2", text(statistics, R.id.boss_new_customer_num));
        assertEquals("NO1. 王导购", ((TextView) rank.getChildAt(1).findViewById(R.id.left)).getText().toString());

        statistics.findViewById(R.id.item).performClick();
        // The member screen is started for a result. Robolectric does not pass results between
        // activities, so the screen is built from the captured intent and its result is passed
        // back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(statistics).getNextStartedActivityForResult();
        // Drops the next start recorded on the application, since the member screen is built
        // directly below instead.
        shadowOf(phone.app).getNextStartedActivity();
        ChooseMemberActivity members = phone.start(ChooseMemberActivity.class, pick.intent);
        RecyclerView list = members.findViewById(R.id.rv_fragment_contact);
        Views.row(list, "王导购").performClick();
        // receiveResult feeds the member screen's result code and intent to the statistics screen
        // as if that screen had returned.
        shadowOf(statistics).receiveResult(pick.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        phone.settle();
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.total).getVisibility());
        // 1 and 4 are the last two numbers of the first wxid_guide01 row only, not the 3 and 5
        // that both 5001 rows give. So the account pick still applies under the member pick.
        assertEquals("1", text(statistics, R.id.claim_num));
        assertEquals("4", text(statistics, R.id.circle_num));
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
