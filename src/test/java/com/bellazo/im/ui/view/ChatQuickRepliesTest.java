/*
 * Sends two quick replies into one chat: one tapped straight in the HuaShuPanelFragment list, and
 * one found through the management and search screens. Results are handed back twice, search to
 * management and then management to chat, the reverse of the order in which those screens were
 * started. The chat's message count rises from 1 to 2 to 3 as each phrase is sent.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.im.ui.view.fragment.HuaShuPanelFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the chat's "+" panel: a tap on a phrase of the quick-reply panel sends it; the panel's
 * footer opens the phrase management, whose search refuses a blank text and sends the phrase
 * picked from its results.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatQuickRepliesTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void phrasesFromThePanelAndTheSearchAreSent() {
        ChatContentActivity chat = Chats.open(phone, "wxid_cust03", "你好");
        Chats.extend(chat, ChatExtendMenu.HUA_SHU);
        HuaShuPanelFragment panel = Chats.fragment(chat, HuaShuPanelFragment.class);
        RecyclerView phrases = (RecyclerView) panel.getView().findViewById(R.id.rv_fhsp_huashu);
        // The panel loads four phrases, and the wait keeps the row taps below from running on an
        // empty list.
        phone.waitFor(() -> phrases.getAdapter() != null && ((BaseQuickAdapter) phrases.getAdapter()).getData().size() == 4);
        Chats.row(phrases, 0).performClick();
        phone.waitFor(() -> Chats.messages(chat).size() == 2);
        assertEquals("您好，欢迎光临示例一店", Chats.messages(chat).get(1).getContent());

        ((ViewGroup) Chats.row(phrases, 4)).getChildAt(0).performClick();
        // Position 4 comes after the four phrases, so it is the panel's footer row; its first
        // child, tapped on the line above, starts this screen.
        HuaShuManagementActivity management = phone.next(HuaShuManagementActivity.class);
        management.findViewById(R.id.rl_msg_search).performClick();
        HuaShuSearchActivity search = phone.next(HuaShuSearchActivity.class);
        EditText text = (EditText) search.findViewById(R.id.edit_search);
        // A blank text shows the hint toast straight away, with no search key pressed, which is
        // unlike the contact search screen.
        text.setText("  ");
        assertEquals(search.getString(R.string.hint_contact_search), ShadowToast.getTextOfLatestToast());
        text.setText("八折");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_contact);
        // Exactly one phrase matches the search text, and its row is the one tapped.
        phone.waitFor(() -> found.getAdapter().getItemCount() == 1);
        Chats.row(found, 0).performClick();
        Chats.result(management, search);
        Chats.result(chat, management);
        phone.waitFor(() -> Chats.messages(chat).size() == 3);
        assertEquals("本周末全场新款八折", Chats.messages(chat).get(2).getContent());
    }
}
