/*
 * Logs out twice, first from settings through a confirm dialog and then from account and safety.
 * Each time it lands on the login screen and checks that the user, the IM session and the socket
 * are gone, then logs in again. The helpers also check the backend side: a heartbeat push fails
 * once the socket is closed and succeeds again after the next login.
 */
package com.ixteren.chat.user.account;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.service.NettySocketService;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.user.SettingsTest;
import com.ixteren.chat.user.UserCenterTest;
import com.ixteren.chat.user.other.UserStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logout from settings and from account and safety: the login screen, with the user, the IM
 * session and the socket cleared; logging in again works.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void logsOutAndInAgain() {
        ChatMainActivity chat = phone.login("guide01", "guide123");
        SettingsTest.open(phone, chat).findViewById(R.id.login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        MainActivity login = phone.next(MainActivity.class);
        assertLoggedOut();

        chat = login(login);
        UserCenterTest.open(phone, chat).findViewById(R.id.txt_account_safe).performClick();
        phone.next(AccountSafetyActivity.class).findViewById(R.id.btn_logout).performClick();
        login = phone.next(MainActivity.class);
        assertLoggedOut();
        login(login);
    }

    private void assertLoggedOut() {
        assertNull(MyApplication.getCurrentUser());
        assertNull(UserStorage.getUserInfo());
        assertNull(ImCore.getUserInfo());
        // Settling lets pending main-looper work finish before checking that the socket service is
        // no longer running.
        phone.settle();
        assertNull(phone.service(NettySocketService.class));
        JsonObject user = phone.backend.user("guide01");
        // Waits until a heartbeat pushed to guide01 no longer gets through, that is, until push
        // returns false.
        phone.waitFor(() -> !phone.backend.push(user, MessageCode.HeartBeatRequest, new JsonObject()));
    }

    private ChatMainActivity login(MainActivity login) {
        ((EditText) login.findViewById(R.id.edit_password)).setText("guide123");
        login.findViewById(R.id.btn_login).performClick();
        ChatMainActivity chat = phone.next(ChatMainActivity.class);
        // Waiting until a pushed heartbeat succeeds makes sure the new socket is up before the
        // next logout.
        phone.waitFor(() -> phone.backend.push(phone.backend.user("guide01"), MessageCode.HeartBeatRequest, new JsonObject()));
        return chat;
    }
}
