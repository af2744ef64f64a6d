package com.ixteren.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonElement;
import com.ixteren.backend.Backend;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

/**
 * The app's start against the backend stand-in: the splash screen, the login screen and the chat
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(new File("stubs/com/ixteren/backend/backend-data.json"));
        backend.start(ServerConfig.port, Backend.SOCKET_PORT);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * One story, as one process lives it (the IM keeps the first Application it is given): a fresh
     * install, a restart with the stored user, a restart after the user's terminal went away, and
     * a start with a newer version on the server.
     */
    @Test
    public void startLogsInAndOffersUpdates() {
        // a fresh install: the login screen; a wrong password stays there with the server's message
        Activity login = startSplash(MainActivity.class);
        login(login, "guide01", "wrong");
        assertEquals("账号或密码错误", waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "guide01", "guide123");
        Activity chat = start(nextStarted(), ChatMainActivity.class);
        ViewPager tabs = (ViewPager) chat.findViewById(R.id.vp_acm_container);
        assertEquals(4, tabs.getAdapter().getCount());

        // the stored user logs in by itself while its terminal is among the shop's
        startSplash(ChatMainActivity.class);
        for (JsonElement terminal : backend.getStore().getAsJsonArray("terminals")) {
            terminal.getAsJsonObject().addProperty("noWx", "wxid_other");
        }
        login = startSplash(MainActivity.class);
        assertNull(UserStorage.getUserEntity());
        assertEquals("guide01", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());

        // a newer version on the server: the update popup; cancel goes on to login
        backend.getStore().getAsJsonObject("versions").getAsJsonObject(ServerConfig.getAppId2())
                .addProperty("version", "2");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        PopupWindow popup = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        TextView content = (TextView) popup.getContentView().findViewById(R.id.update_content);
        assertEquals("1. 修复已知问题", content.getText().toString());
        popup.getContentView().findViewById(R.id.cancel).performClick();
        start(nextStarted(), MainActivity.class);
    }

    /**
     * Starts the launcher activity anew and the activity it leads to, which must be of the given
     * class.
     */
    private static Activity startSplash(Class<? extends Activity> expected) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return start(nextStarted(), expected);
    }

    /**
     * The next activity that the app starts.
     */
    private static Intent nextStarted() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity start(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Fills in the login screen and taps login.
     */
    private static void login(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Idles the main looper until the result is there (the HTTP answers arrive on other threads);
     * at most 10 s.
     */
    private static <T> T waitFor(Supplier<T> result) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; the last toast: " + ShadowToast.getTextOfLatestToast());
        return null;
    }
}
