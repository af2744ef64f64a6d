/*
 * Checks what a login through the Phone rule leaves running. The test waits until the backend has
 * received a login request, then advances the clock. It asserts that the two socket services are
 * alive and that the login was sent exactly once. It then checks that a heartbeat goes out after
 * one interval, and that the main screen's session list was laid out.
 */
package com.bellazo.im.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * After login the socket service runs once, with its guard, logs in over the socket and beats on
 * the alarm; the main screen's list shows under its title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void socketRunsAndBeatsAfterLogin() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        // Waits for the login request to reach the backend, then advances 5000 ms so later work
        // triggered by the login can run.
        phone.waitFor(() -> phone.backend.received().contains(MessageCode.LoginRequest));
        phone.advance(5000);

        assertNotNull(phone.service(NettySocketService.class));
        assertNotNull(phone.service(GuardNettyService.class));
        ActivityManager manager = (ActivityManager) phone.app.getSystemService(Context.ACTIVITY_SERVICE);
        // Exactly two running services are expected, the socket service and its guard; a count of
        // 2 with one LoginRequest shows nothing started a second login.
        assertEquals(2, manager.getRunningServices(100).size());
        assertEquals(1, Collections.frequency(phone.backend.received(), MessageCode.LoginRequest));
        assertTrue(NetworkBroadcast.isNetworkAvailable());

        // The heartbeats seen so far are the baseline; advancing one heartbeatInterval plus 1000
        // ms makes the next beat due, and the wait needs the count to rise above the baseline.
        int beats = Collections.frequency(phone.backend.received(), MessageCode.HeartBeatRequest);
        phone.advance(NettySocketService.heartbeatInterval + 1000);
        phone.waitFor(() -> Collections.frequency(phone.backend.received(), MessageCode.HeartBeatRequest) > beats);

        // A positive height shows the session list was measured and laid out on the main screen.
        assertTrue(main.findViewById(R.id.rv_fragment_chat_message).getHeight() > 0);
    }
}
