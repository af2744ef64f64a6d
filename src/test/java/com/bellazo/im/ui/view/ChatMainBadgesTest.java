package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's moments tab: its dot (unread moments) and its number (interactions) come from
 * the server's counts; opening the tab clears the dot.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainBadgesTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void momentsTabShowsTheServersCounts() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.settle();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0);
        ViewGroup moments = (ViewGroup) bar.getChildAt(2);
        View dot = moments.getChildAt(1);
        TextView number = (TextView) moments.getChildAt(2);

        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("2", number.getText().toString());
        assertEquals(View.GONE, ((ViewGroup) bar.getChildAt(1)).getChildAt(1).getVisibility());

        moments.performClick();
        phone.settle();
        assertEquals(View.GONE, dot.getVisibility());
        // the main screen shows again: the feed was seen, so the dot stays off
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        phone.settle();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
