package com.ixteren.chat.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.user.account.AccountSafetyActivity;
import com.ixteren.chat.user.account.UserInfoActivity;
import com.ixteren.chat.user.other.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user centre, from the chat list's "+" menu: the user's name, role and shop, and an entry to
 * each of its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void showsUserAndOpensEachEntry() {
        UserCenterActivity centre = open(phone, phone.login("guide01", "guide123"));
        assertEquals("王导购", text(centre, R.id.txt_name));
        assertEquals(centre.getString(R.string.guide), text(centre, R.id.txt_status));
        assertEquals("示例商户 示例一店", text(centre, R.id.txt_company));

        int[] entries = {R.id.img_photo, R.id.txt_card, R.id.txt_account_safe, R.id.txt_feedback, R.id.txt_set};
        Class<?>[] screens = {UserInfoActivity.class, MyCardNewActivity.class, AccountSafetyActivity.class,
                FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
            phone.settle(); // ButterKnife takes the next click once the main looper has run
        }
    }

    /**
     * From the chat's main screen through the "+" menu's user entry to the user centre.
     */
    public static UserCenterActivity open(Phone phone, ChatMainActivity chat) {
        chat.findViewById(R.id.ctb_chat_message_title).findViewById(R.id.im_title_right).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_user_container).performClick();
        return phone.next(UserCenterActivity.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
