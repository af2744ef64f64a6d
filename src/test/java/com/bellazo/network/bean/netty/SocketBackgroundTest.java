package com.bellazo.network.bean.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.service.NettySocketService;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.ixteren.Phone;
import com.ixteren.chat.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The socket in the background: it beats after its login, logs in again after the server drops
 * it and then gets the messages it missed as sessions and a notification; an expired session and
 * a logon on another device end on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketBackgroundTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void socketReconnectsGetsMissedMessagesAndEndsWithTheSession() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.waitFor(() -> phone.backend.received().contains(MessageCode.HeartBeatRequest));

        // the app goes to the background, the connection drops, a customer writes meanwhile
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        phone.backend.chat.drop("guide01");
        phone.waitFor(() -> NettySocketManager.getInstance().isClosed());
        phone.backend.chat.deliver("wxid_cust03", "明天有空吗");
        int logins = logins();
        phone.advance(NettySocketService.heartbeatInterval + 1000);
        phone.waitFor(() -> logins() > logins);
        phone.waitFor(() -> ChatSessionDaoManager.searchChatSession("G1001", "P2003"));
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = phone.waitFor(() -> shadowOf(notifications).getNotification(1110));
        assertEquals("王五", shadowOf(notification).getContentTitle().toString());
        assertEquals("明天有空吗", shadowOf(notification).getContentText().toString());

        // the session expires on the server: the next socket login is refused
        shadowOf(phone.app).clearNextStartedActivities();
        phone.backend.chat.expire("guide01");
        phone.advance(NettySocketService.heartbeatInterval + 1000);
        phone.next(MainActivity.class);

        // logged in again, then on another device
        phone.login("guide01", "guide123");
        phone.waitFor(() -> !NettySocketManager.getInstance().isClosed());
        phone.backend.chat.logOnElsewhere("guide01");
        assertNotNull(phone.next(MainActivity.class));
    }

    private int logins() {
        return Collections.frequency(phone.backend.received(), MessageCode.LoginRequest);
    }
}
