/*
 * Seeds twelve messages from wxid_cust01 to wxid_guide01 and logs in as guide01. It then opens
 * that chat, its detail screen and SearchChatActivity. A blank keyword must leave the no-result
 * notice hidden. The keyword 羊绒 must list the oldest message, and its row must reopen the same
 * chat showing it. Picking the day two back in ChooseDayActivity must also open a chat that shows
 * it.
 */
package com.ixteren.trace.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;
import com.ixteren.trace.single.date.ChooseDayActivity;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From a customer's chat, the title icon opens the customer's chat history: a blank keyword
 * searches nothing, a keyword finds the message and opens the chat there, and so does a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchChatTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void searchByKeywordAndByDay() {
        // 86400000 ms is one day, so this is 48 hours before now.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        // the message to find, and a page of newer ones after it
        for (int i = 0; i <= 11; i++) {
            JsonObject message = new JsonObject();
            // Codes run from M3910 to M3921, one per i.
            message.addProperty("code", "M39" + (10 + i));
            message.addProperty("zkWx", "wxid_guide01");
            message.addProperty("noWx", "wxid_cust01");
            message.addProperty("fromGuide", false);
            message.addProperty("type", "1");
            message.addProperty("content", i == 0 ? "羊绒大衣还有M码吗" : "第" + i + "件");
            // Message 0 sits at twoDaysAgo. For i = 3 the time is twoDaysAgo + 86400000 + 3000, a
            // day and three seconds later, so only message 0 falls two days back.
            message.addProperty("time", twoDaysAgo + (i == 0 ? 0 : 86400000L + i * 1000));
            message.addProperty("read", true);
            message.addProperty("delivered", true);
            phone.backend.getStore().getAsJsonArray("messages").add(message);
        }
        ChatMainActivity main = phone.login("guide01", "guide123");
        ChatContentActivity.startChatContent(main, "wxid_cust01");
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        chat.findViewById(R.id.im_title_right).performClick();
        ChatDetailActivity detail = phone.next(ChatDetailActivity.class);
        // The detail screen's intent names a component inside the app's own package.
        assertEquals(phone.app.getPackageName(), detail.getIntent().getComponent().getPackageName());
        detail.findViewById(R.id.search_content).performClick();
        SearchChatActivity search = phone.next(SearchChatActivity.class);

        EditText input = search.findViewById(R.id.edit_search);
        input.setText("  ");
        // onEditorAction with IME_ACTION_SEARCH imitates pressing the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_none).getVisibility());

        input.setText("羊绒");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.list);
        // waitFor returns the row once the results show it; the tap then opens the chat at that
        // message.
        phone.waitFor(() -> Views.row(results, "羊绒大衣还有M码吗")).performClick();
        // the open chat takes the result's date and entrance: its history starts at the message
        ChatContentActivity found = phone.next(ChatContentActivity.class);
        // The search result brings back the existing chat activity rather than a new one.
        assertSame(chat, found);
        // waitFor keeps polling until the reloaded list contains the message.
        assertNotNull(phone.waitFor(() -> Views.withText(found.findViewById(R.id.rv_acc_chat_content), "羊绒大衣还有M码吗")));

        input.setText("");
        search.findViewById(R.id.date).performClick();
        ChooseDayActivity days = phone.next(ChooseDayActivity.class);
        CalendarPickerView picker = days.findViewById(R.id.date_picker);
        // With the last cell as today, getCount() - 1 - 2 is two days back, which is message 0's
        // day; a single tap chooses it.
        picker.performItemClick(null, picker.getCount() - 1 - 2, 0);
        ChatContentActivity ofDay = phone.next(ChatContentActivity.class);
        assertNotNull(Views.withText(ofDay.findViewById(R.id.rv_acc_chat_content), "羊绒大衣还有M码吗"));
    }
}
