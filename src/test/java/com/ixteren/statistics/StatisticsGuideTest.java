/*
 * Seeds three daily count rows, two for 5001 and one for 5002, then logs in as guide01 and opens
 * statistics from the fourth bottom tab. It checks that the account and member pickers are hidden.
 * After a two-day pick, the claim and circle totals must cover only the two 5001 rows.
 */
package com.ixteren.statistics;

import static com.ixteren.Views.dayCount;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonArray;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guide's statistics count the guide's own work only, with no account or member to pick.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsGuideTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void guideSeesOnlyTheirOwnCounts() {
        JsonArray counts = phone.backend.getStore().getAsJsonArray("dailyCounts");
        counts.add(dayCount(5001, "wxid_guide01", 3, 2, 1, 4));
        counts.add(dayCount(5001, "wxid_guide01b", 2, 1, 2, 1));
        // If this row were counted, its last two numbers, 6 and 9, would raise the totals to 9 and
        // 14.
        counts.add(dayCount(5002, "wxid_shop01", 2, 5, 6, 9));
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(3).performClick();
        phone.settle();
        main.findViewById(R.id.statistics).performClick();
        StatisticsActivity statistics = phone.next(StatisticsActivity.class);
        // INVISIBLE rather than GONE: the pickers keep their layout space but are not shown.
        assertEquals(View.INVISIBLE, statistics.findViewById(R.id.item).getVisibility());
        assertEquals(View.INVISIBLE, statistics.findViewById(R.id.wx_item).getVisibility());

        statistics.findViewById(R.id.date).performClick();
        CalendarPickerView picker = statistics.findViewById(R.id.date_picker);
        // Cells count from the end of the picker's list, so these two taps pick the cells four and
        // three from the end.
        picker.performItemClick(null, picker.getCount() - 4, 0);
        picker.performItemClick(null, picker.getCount() - 3, 0);
        statistics.findViewById(R.id.sure).performClick();
        phone.settle();
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.total).getVisibility());
        // 3 is 1+2 and 5 is 4+1: the last two numbers of the two 5001 rows.
        assertEquals("3", ((TextView) statistics.findViewById(R.id.claim_num)).getText().toString());
        assertEquals("5", ((TextView) statistics.findViewById(R.id.circle_num)).getText().toString());
    }
}
