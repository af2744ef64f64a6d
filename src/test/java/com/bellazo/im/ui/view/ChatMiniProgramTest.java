/*
 * Drives the shared Chats helpers through one flow: open a customer chat, tap the "+" entry, pick
 * a row on the list screen, confirm the dialog, then hand the list screen's result back to the
 * chat. The sent message is checked twice. The chat adapter's entry gives the title, and the
 * backend's stored copy gives the rest, since its content field is a JSON string that is parsed
 * again with fastjson.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the chat's "+" panel: the merchant's mini-programs are listed, and the one confirmed goes
 * out as a mini-program message carrying its app id, page and logo.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMiniProgramTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aConfirmedProgramIsSent() {
        ChatContentActivity chat = Chats.open(phone, "wxid_cust03", "有小程序吗？");
        Chats.extend(chat, ChatExtendMenu.PROGRAM);
        ProgramsListActivity programs = phone.next(ProgramsListActivity.class);
        RecyclerView list = (RecyclerView) programs.findViewById(R.id.recycler);
        // Waits until the adapter exists and holds both programs, so the row lookup below does not
        // run on an empty list.
        phone.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        // Header rows come first in a BaseQuickAdapter, so the second program (data index 1) sits
        // at header count + 1. With no header, that is adapter position 1.
        Chats.row(list, ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount() + 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Robolectric does not deliver activity results here, so the list screen's result is
        // passed to the chat by hand.
        Chats.result(chat, programs);

        // Message 0 is the customer's text from Chats.open, and message 1 is the one just sent.
        phone.waitFor(() -> Chats.messages(chat).size() == 2);
        ChatContentEntity sent = Chats.messages(chat).get(1);
        assertEquals("会员中心", sent.getShareTitle());
        // stored returns null until the backend holds the message, so waitFor retries. The content
        // value is a string holding JSON, parsed a second time with fastjson.
        JSONObject content = JSON.parseObject(phone.waitFor(() -> Chats.stored(phone, sent.getMsgID())).get("content").getAsString());
        assertEquals("wx0000000000000002", content.getString("spAppid"));
        assertEquals("pages/member/index", content.getString("spPagePath"));
        assertEquals("http://127.0.0.1:18080/pictures/member-logo.png", content.getString("spLogo"));
    }
}
