package com.bellazo.im.ui.view.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.clientinfo.ClientInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts tab: the synced contacts of the guide's WeChat account under their letters; a tap
 * opens the customer's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactFragmentTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void contactsShowUnderTheirLettersAndOpenTheProfile() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        RecyclerView list = phone.waitFor(() -> {
            RecyclerView contacts = main.findViewById(R.id.rv_fragment_contact);
            return contacts != null && contacts.getAdapter().getItemCount() == 7 ? contacts : null;
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        assertEquals("S 四哥 W 王五 Z 张三", rows(list));

        list.getChildAt(6).performClick();
        ClientInfoActivity profile = phone.next(ClientInfoActivity.class);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_client_name)).getText().toString());
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(row.findViewById(R.id.txt_index_char) != null ? R.id.txt_index_char : R.id.tv_contact_name);
            rows.append(i > 1 ? " " : "").append(text.getText());
        }
        return rows.toString();
    }
}
