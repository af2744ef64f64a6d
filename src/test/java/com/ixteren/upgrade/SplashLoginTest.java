package com.ixteren.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonElement;
import com.ixteren.Phone;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start against the backend stand-in: the splash screen, the login screen and the chat
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    @Rule
    public Phone phone = new Phone();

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
        assertEquals("账号或密码错误", phone.waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "guide01", "guide123");
        Activity chat = phone.next(ChatMainActivity.class);
        ViewPager tabs = (ViewPager) chat.findViewById(R.id.vp_acm_container);
        assertEquals(4, tabs.getAdapter().getCount());

        // the stored user logs in by itself while its terminal is among the shop's
        startSplash(ChatMainActivity.class);
        for (JsonElement terminal : phone.backend.getStore().getAsJsonArray("terminals")) {
            terminal.getAsJsonObject().addProperty("noWx", "wxid_other");
        }
        login = startSplash(MainActivity.class);
        assertNull(UserStorage.getUserEntity());
        assertEquals("guide01", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());

        // a newer version on the server: the update popup; cancel goes on to login
        phone.backend.getStore().getAsJsonObject("versions").getAsJsonObject(ServerConfig.getAppId2())
                .addProperty("version", "2");
        shadowOf(phone.app).clearNextStartedActivities();
        phone.start(SplashActivity.class, null);
        PopupWindow popup = phone.waitFor(() -> shadowOf(phone.app).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        TextView content = (TextView) popup.getContentView().findViewById(R.id.update_content);
        assertEquals("1. 修复已知问题", content.getText().toString());
        popup.getContentView().findViewById(R.id.cancel).performClick();
        phone.next(MainActivity.class);
    }

    /**
     * Starts the launcher activity anew and the activity it leads to, which must be of the given
     * class.
     */
    private <T extends Activity> T startSplash(Class<T> expected) {
        shadowOf(phone.app).clearNextStartedActivities();
        phone.start(SplashActivity.class, null);
        return phone.next(expected);
    }

    /**
     * Fills in the login screen and taps login.
     */
    private static void login(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
