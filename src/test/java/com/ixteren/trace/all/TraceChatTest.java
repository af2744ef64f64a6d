/*
 * Seeds one text message from wxid_guide01 to wxid_cust03 at the current time, logs in as shop01
 * and opens the chat trace from the fourth bottom tab. The member list must lack 李店长. Picking 王导购
 * leads to TraceChatActivity, whose single customer row opens ChatContentActivity with an intent
 * for the boss view. That chat must load the seeded message alone.
 */
package com.ixteren.trace.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;
import com.ixteren.statistics.ChooseMemberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop owner opens the chat trace from the Me tab, picks a guide, sees the customers the guide
 * chatted with today, and opens one chat in the boss view.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceChatTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void ownerTracesAGuidesChatsOfTheDay() {
        JsonObject message = new JsonObject();
        message.addProperty("code", "M3901");
        message.addProperty("zkWx", "wxid_guide01");
        message.addProperty("noWx", "wxid_cust03");
        message.addProperty("fromGuide", true);
        message.addProperty("type", "1");
        message.addProperty("content", "王先生，您订的鞋到了");
        // The message is stamped with the current time so it falls on the day the trace lists.
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("read", true);
        message.addProperty("delivered", true);
        phone.backend.getStore().getAsJsonArray("messages").add(message);
        ChatMainActivity main = phone.login("shop01", "shop123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(3).performClick();
        phone.settle();
        main.findViewById(R.id.chat_trace).performClick();
        ChooseMemberActivity members = phone.next(ChooseMemberActivity.class);
        RecyclerView memberList = members.findViewById(R.id.rv_fragment_contact);
        // Views.row gives null when no row shows the text, so 李店长 must not be listed.
        assertNull(Views.row(memberList, "李店长"));
        Views.row(memberList, "王导购").performClick();
        TraceChatActivity trace = phone.next(TraceChatActivity.class);

        RecyclerView customers = trace.findViewById(R.id.list);
        // There is one row, for the one customer the seeded message names.
        assertEquals(1, customers.getAdapter().getItemCount());
        assertEquals("添加方式：客户扫码", ((TextView) customers.getChildAt(0).findViewById(R.id.add)).getText().toString());
        customers.getChildAt(0).performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        ChatContentIntentEntity entity = chat.getIntent().getParcelableExtra("key_chat_content_intent");
        assertEquals("wxid_cust03", entity.getNoWx());
        // 5001 is not in the seeded message, so it is filled in from what the backend holds for
        // the guide.
        assertEquals("5001", entity.getKuickUserId());
        assertTrue(entity.isFromBoss());
        RecyclerView list = chat.findViewById(R.id.rv_acc_chat_content);
        // The condition holds only once the adapter is set and holds exactly one entry, the seeded
        // message.
        phone.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        // The adapter is used raw, so the entry is cast to ChatContentEntity by hand.
        assertEquals("王先生，您订的鞋到了", ((ChatContentEntity) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getContent());
    }
}
