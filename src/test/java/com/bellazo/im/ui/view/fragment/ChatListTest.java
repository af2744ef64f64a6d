package com.bellazo.im.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.Phone;
import com.ixteren.accounts.SwitchActivity;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The conversation list: customers' messages become rows named from the contact book, newest
 * first, below the row of the unread customers on the guide's other WeChat account, whose count
 * follows the server's; a long press deletes a row and its messages; the other account's row,
 * named as such, opens the account switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void messagesBecomeRowsThatCanBeDeleted() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_chat_message);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();

        phone.backend.chat.deliver("wxid_cust01", "在吗");
        phone.waitFor(() -> adapter.getData().size() == 2);
        phone.backend.chat.deliver("wxid_cust02", "周六几点开门？");
        phone.waitFor(() -> adapter.getData().size() == 3);
        phone.settle();

        @SuppressWarnings("unchecked")
        List<ChatSessionEntity> rows = adapter.getData();
        assertEquals(-1000L, (long) rows.get(0).getId());
        assertEquals(1, rows.get(0).getCount());
        assertEquals("四哥", rows.get(1).getNoWxName());
        assertEquals("张三", rows.get(2).getNoWxName());
        assertEquals("周六几点开门？", rows.get(1).getContent());
        assertEquals("四哥", ((TextView) row(list, adapter, 1).findViewById(R.id.tv_item_chat_list_name)).getText().toString());

        // Back on the list, the sessions reload with their purchase records, past the -1000 row;
        // the other account's message, read there meanwhile, no longer counts.
        synchronized (phone.backend.getStore()) {
            phone.backend.getStore().getAsJsonArray("messages").get(3).getAsJsonObject().addProperty("read", true);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        phone.waitFor(() -> "上周到店试穿".equals(rows.get(1).getPurchaseRecord()) && rows.get(0).getCount() == 0);
        assertEquals("其他账号的未读消息", ((TextView) row(list, adapter, 0).findViewById(R.id.tv_item_chat_list_name)).getText().toString());
        assertEquals(View.GONE, row(list, adapter, 0).findViewById(R.id.tv_item_chat_list_count_tip).getVisibility());

        assertEquals(1, ChatContentDaoManager.queryByNoWX("wxid_cust01").size());
        row(list, adapter, 2).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_message_delete).performClick();
        phone.settle();
        assertEquals(2, adapter.getData().size());
        assertEquals("四哥", rows.get(1).getNoWxName());
        phone.waitFor(() -> ChatContentDaoManager.queryByNoWX("wxid_cust01").isEmpty());

        shadowOf(phone.app).clearNextStartedActivities();
        row(list, adapter, 0).performClick();
        phone.next(SwitchActivity.class);
    }

    private static android.view.View row(RecyclerView list, BaseQuickAdapter adapter, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + position).itemView;
    }
}
