/*
 * Exercises the contacts tab in its two orders. The backend's seeded customers are edited first so
 * that one nickname contains "#". After login the pager moves to the contacts page and the test
 * waits for seven adapter items, then compares the letter headers and names that rows collects.
 * Tapping the title bar's right text switches to the date list, whose year, month and name rows
 * and SideBarForMonth letters are checked; a second tap switches back. A row in each list must
 * open ClientInfoActivity for the same customer.
 */
package com.bellazo.im.ui.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.SideBarForMonth;
import com.google.gson.JsonElement;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.clientinfo.ClientInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts tab: the synced contacts of the guide's WeChat account under their letters, and with
 * 按时间 under their year and month; a tap opens the customer's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactFragmentTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void contactsShowUnderTheirLettersAndOpenTheProfile() {
        // a nickname may hold the "#" that the list's sort keys use
        for (JsonElement customer : phone.backend.getStore().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("noWx").getAsString().equals("wxid_cust03")) {
                customer.getAsJsonObject().addProperty("nickNameWx", "王五#99");
            }
        }
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        // The lambda yields null until the view exists and holds seven items; the list it finally
        // yields is what waitFor returns here.
        RecyclerView list = phone.waitFor(() -> {
            RecyclerView contacts = main.findViewById(R.id.rv_fragment_contact);
            return contacts != null && contacts.getAdapter().getItemCount() == 7 ? contacts : null;
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // rows starts at child 1, so the laid-out children give three header and name pairs, and
        // the "#" name is still filed under W.
        assertEquals("S 四哥 W 王五#99 Z 张三", rows(list, R.id.txt_index_char, R.id.tv_contact_name));

        // Child 6 is the last row, 张三 under Z.
        list.getChildAt(6).performClick();
        ClientInfoActivity profile = phone.next(ClientInfoActivity.class);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_client_name)).getText().toString());

        // 按时间: the contacts of the latest year (the seed's 2025-11-15 and 2025-12-15) under their
        // month, the months on the side bar
        TextView toggle = ((IMTitleBar) main.findViewById(R.id.view_title_fragment_contacts_root)).getRightText();
        toggle.performClick();
        RecyclerView dates = phone.waitFor(() -> {
            RecyclerView contacts = main.findViewById(R.id.rv_fragment_contacts_order_date);
            // isShown keeps the check from passing before the toggle has made the date list
            // visible; of the six items, children 1 to 5 hold the year, the two months and the two
            // names.
            return contacts != null && contacts.isShown() && contacts.getAdapter().getItemCount() == 6 ? contacts : null;
        });
        dates.measure(0, 0);
        dates.layout(0, 0, 480, 3000);
        assertEquals("2025年 12月（1人） 四哥 11月（1人） 张三", rows(dates, R.id.tv_item_contact_order_date_year,
                R.id.tv_item_contact_order_date_month, R.id.tv_item_contact_order_date_contact_name));
        // letters is a static field of SideBarForMonth, so the months that the date view set can
        // be read straight from the class.
        assertArrayEquals(new String[]{"12月", "11月"}, SideBarForMonth.letters);

        // Child 5 is 张三, the last row of the date list.
        dates.getChildAt(5).performClick();
        profile = phone.next(ClientInfoActivity.class);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_client_name)).getText().toString());

        toggle.performClick();
        phone.settle();
        // The second tap must show the letter list again and hide the date list.
        assertTrue(main.findViewById(R.id.rv_fragment_contact).isShown() && !dates.isShown());
    }

    /**
     * For each child from index 1 on, appends the text of the first id found in that child and
     * skips a child that holds none of the ids. The space is chosen by the child's index, not by
     * whether anything was appended before.
     */
    private static String rows(RecyclerView list, int... ids) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    rows.append(i > 1 ? " " : "").append(text.getText());
                    break;
                }
            }
        }
        return rows.toString();
    }
}
