/*
 * Opens the fourth bottom tab and checks the Me page: the name, the account text built from the
 * wx_tip string, and the hidden chat_trace entry. It then checks which activity class each of two
 * entries starts. The started intents come from the application's queue, which is cleared first so
 * that the intents read belong to these clicks.
 */
package com.bellazo.im.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab shows the user's WeChat name and account; its entries open settings and statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void meTab() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(3).performClick();
        phone.settle();
        // The root view of the settings entry is used so that later lookups search the whole
        // window.
        View me = main.findViewById(R.id.setting).getRootView();
        assertEquals("王导购", ((TextView) me.findViewById(R.id.name)).getText().toString());
        assertEquals(main.getString(R.string.wx_tip, "wxid_guide01"), ((TextView) me.findViewById(R.id.wx_id)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.chat_trace).getVisibility());

        shadowOf(phone.app).clearNextStartedActivities();
        me.findViewById(R.id.setting).performClick();
        assertEquals("com.ixteren.chat.user.SettingActivity", shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.statistics).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so this reads the
        // statistics click's intent, not the settings one.
        assertEquals("com.ixteren.statistics.StatisticsActivity", shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
    }
}
