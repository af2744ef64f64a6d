/*
 * Switches the main pager to the contacts page, waits for the synced list, then opens the search
 * screen and types three queries into one field. Each query is read through name(), which lays out
 * the results and requires exactly one row before reading its name. Tapping the last result starts
 * the chat, whose intent carries the contact as a ChatContentIntentEntity.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Contacts tab → search: the synced contacts are found by name and by pinyin, a tap opens the
 * chat; a blank search is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void findsByNameAndPinyin() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        // Seven rows show once contacts are synced, and the mobile check confirms they were also
        // written to the local database.
        phone.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_fragment_contact)).getAdapter().getItemCount() == 7);
        assertEquals("13900000001", ChatContactDaoManager.queryWxContactInfo("wxid_cust01").getMobile());
        main.findViewById(R.id.rl_msg_search).performClick();
        ContactSearchActivity search = phone.next(ContactSearchActivity.class);
        EditText field = search.findViewById(R.id.edit_search);
        RecyclerView found = search.findViewById(R.id.recycler_contact);

        field.setText("   ");
        // The search action is fired by hand on the blank text before the toast is checked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.hint_contact_search), ShadowToast.getTextOfLatestToast());
        field.setText("王");
        // Results follow the typed text, and settle lets the filtering finish before reading.
        phone.settle();
        assertEquals("王五", name(found));
        // A pinyin query finds the contact whose name is written in characters.
        field.setText("zhang");
        phone.settle();
        assertEquals("张三", name(found));
        found.getChildAt(0).performClick();
        ChatContentIntentEntity chat = phone.next(ChatContentActivity.class).getIntent().getParcelableExtra("key_chat_content_intent");
        assertEquals("wxid_cust01", chat.getNoWx());
    }

    private static String name(RecyclerView found) {
        found.measure(0, 0);
        // Without a layout the list has no children, so getChildAt(0) would be null.
        found.layout(0, 0, 480, 1000);
        assertEquals(1, found.getAdapter().getItemCount());
        return ((TextView) found.getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString();
    }
}
