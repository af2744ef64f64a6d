/*
 * Logs in as guide01, opens feedback from the user centre and drives its commit button. The button
 * must be disabled before any text and again after text is typed and cleared. A committed text
 * must then finish the screen, show the success toast and land in the backend store.
 */
package com.ixteren.chat.user.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.user.UserCenterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, from the user centre: an empty text can't be sent; a text is sent and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void sendsFeedback() {
        UserCenterTest.open(phone, phone.login("guide01", "guide123")).findViewById(R.id.txt_feedback).performClick();
        FeedbackActivity feedback = phone.next(FeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.edit_feedback);
        assertFalse(feedback.findViewById(R.id.btn_commit).isEnabled());
        // Typing and then clearing checks that the button follows each text change, not only its
        // state at start.
        text.setText("x");
        text.setText("");
        assertFalse(feedback.findViewById(R.id.btn_commit).isEnabled());

        text.setText("消息提醒太多了");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Waiting for the screen to finish gives the commit time to reach the backend and show its
        // toast before either is read.
        phone.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // Index 0 relies on suggests holding no entry before this commit.
        JsonObject suggest = phone.backend.getStore().getAsJsonArray("suggests").get(0).getAsJsonObject();
        assertEquals("消息提醒太多了", suggest.get("content").getAsString());
        // G1001 and M1001 are never typed on screen, so the commit adds them for the logged-in
        // guide01 account.
        assertEquals("G1001", suggest.get("memberNo").getAsString());
        assertEquals("M1001", suggest.get("merchantNo").getAsString());
    }
}
