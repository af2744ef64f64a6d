/*
 * Logs in as guide01 through the phone rule, opens settings and taps the WeChat switch, and checks
 * that the switcher lists two entries, the first marked as the current one. Picking the second
 * entry leads back to the chat's main screen. The app user, the IM user and the backend's stored
 * member then all carry the new WeChat id, and a second socket login reaches the backend.
 */
package com.ixteren.accounts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.ixteren.Phone;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.user.SettingsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Switching the WeChat account from settings: the user, the IM and the socket move to the other
 * terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void switchesToTheOtherTerminal() {
        ChatMainActivity chat = phone.login("guide01", "guide123");
        // Waiting for the first LoginRequest here means that a count of two at the end can only
        // come from the switch.
        phone.waitFor(() -> phone.backend.received().contains(MessageCode.LoginRequest));
        SettingsTest.open(phone, chat).findViewById(R.id.switch_wx).performClick();
        SwitchActivity switcher = phone.next(SwitchActivity.class);
        ListView list = (ListView) switcher.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(switcher.getString(R.string.switch_current_wx, "王导购"), list.getAdapter().getItem(0));
        assertEquals("王导购二号", list.getAdapter().getItem(1));

        // Position 1 is the second entry, the other terminal.
        list.performItemClick(null, 1, 1);
        phone.next(ChatMainActivity.class);
        assertEquals("wxid_guide01b", MyApplication.getCurrentUser().getNoWx());
        assertEquals("wxid_guide01b", ImCore.getUserInfo().getNoWx());
        assertEquals("wxid_guide01b", phone.backend.user("guide01").getAsJsonObject("jukeMember").get("noWx").getAsString());
        // Retries until exactly two LoginRequests are counted: one before the switch and one after
        // it.
        phone.waitFor(() -> Collections.frequency(phone.backend.received(), MessageCode.LoginRequest) == 2);
    }
}
