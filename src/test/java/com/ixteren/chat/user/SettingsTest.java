/*
 * Turns off the sound switch and then the vibration switch in settings, checking after each tap
 * that the IM's bootstrap config changes for that switch alone. It then reopens settings to see
 * that both stay off. open is shared with the logout test.
 */
package com.ixteren.chat.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;

import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, from the Me tab: the sound and vibration switches are kept and reach the IM's
 * notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void switchesAreKeptAndReachTheIm() {
        ChatMainActivity chat = phone.login("guide01", "guide123");
        SettingActivity settings = open(phone, chat);
        SwitchCompat sound = (SwitchCompat) settings.findViewById(R.id.switch_sound);
        SwitchCompat vibration = (SwitchCompat) settings.findViewById(R.id.switch_vibration);
        // Both switches start on, matching the IM's config.
        assertTrue(sound.isChecked() && vibration.isChecked());
        assertTrue(ImCore.getBootstrapConfig().isSoundEnabled() && ImCore.getBootstrapConfig().isVibrateEnabled());

        // The config is read straight after the click without settling, so the switch must update
        // it synchronously.
        sound.performClick();
        assertFalse(ImCore.getBootstrapConfig().isSoundEnabled());
        assertTrue(ImCore.getBootstrapConfig().isVibrateEnabled());
        vibration.performClick();
        assertFalse(ImCore.getBootstrapConfig().isVibrateEnabled());

        // A new settings screen that reads both switches as off shows the choices were stored, not
        // just left on the old views.
        settings = open(phone, chat);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_sound)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_vibration)).isChecked());
    }

    /**
     * From the chat's main screen through the Me tab's settings entry to the settings screen.
     */
    public static SettingActivity open(Phone phone, ChatMainActivity chat) {
        ((ViewPager) chat.findViewById(R.id.vp_acm_container)).setCurrentItem(3);
        // Page 3 of the main pager is the Me tab; settling runs pending main-looper work so its
        // setting entry can be found and tapped.
        phone.settle();
        chat.findViewById(R.id.setting).performClick();
        return phone.next(SettingActivity.class);
    }
}
