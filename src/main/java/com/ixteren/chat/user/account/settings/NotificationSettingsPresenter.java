/*
 * Stores the notification sound and vibration switches as booleans in the shared user preferences
 * and tells the attached view after each write is queued.
 */
package com.ixteren.chat.user.account.settings;

import com.ixteren.chat.user.other.UserStorage;
import com.ixteren.chat.user.other.contract.ConfirmContract;

public class NotificationSettingsPresenter extends ConfirmContract.ConfirmPresenter {

    /**
     * Other code reads these keys to find the stored switch values, so renaming them would lose
     * saved settings.
     */
    public static String notificationSoundKey = "key_notification_sound";
    public static String notificationVibrationKey = "key_notification_vibration";

    public void setNotificationSound(boolean on) {
        // Nothing is saved while no view is attached, so a toggle made after detaching is dropped.
        if (getView() != null) {
            UserStorage.getPreferences().edit().putBoolean(notificationSoundKey, on).apply();
            getView().onSuccess();
        }
    }

    public void setNotificationVibration(boolean on) {
        if (getView() != null) {
            UserStorage.getPreferences().edit().putBoolean(notificationVibrationKey, on).apply();
            getView().onSuccess();
        }
    }
}
