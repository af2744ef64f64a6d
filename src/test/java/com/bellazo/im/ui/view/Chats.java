package com.bellazo.im.ui.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.im.ui.entity.ChatExtendMenuEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * What the chat extras' tests share: a chat opened as the app opens it, the "+" panel's entries,
 * and a picked screen's result handed back.
 */
final class Chats {

    private Chats() {
    }

    /**
     * Logs in as guide01; the customer's message makes a row of the conversation list, whose tap
     * opens the chat.
     */
    static ChatContentActivity open(Phone phone, String customerNoWx, String text) {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.settle();
        RecyclerView sessions = (RecyclerView) main.findViewById(R.id.rv_fragment_chat_message);
        BaseQuickAdapter sessionAdapter = (BaseQuickAdapter) sessions.getAdapter();
        phone.backend.chat.deliver(customerNoWx, text);
        phone.waitFor(() -> sessionAdapter.getData().size() == 2);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 2000);
        sessions.findViewHolderForAdapterPosition(sessionAdapter.getHeaderLayoutCount() + 1).itemView.performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        phone.waitFor(() -> list(chat).getAdapter() != null && !messages(chat).isEmpty()
                && text.equals(messages(chat).get(messages(chat).size() - 1).getContent()));
        return chat;
    }

    /**
     * Opens the "+" panel and taps the entry.
     */
    static void extend(ChatContentActivity chat, ChatExtendMenu menu) {
        chat.findViewById(R.id.btn_more).performClick();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.vp_vice_extend);
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        for (int page = 0; page < pages.getChildCount(); page++) {
            GridView grid = (GridView) pages.getChildAt(page);
            ListAdapter entries = grid.getAdapter();
            for (int i = 0; i < entries.getCount(); i++) {
                if (((ChatExtendMenuEntity) entries.getItem(i)).getId() == menu.getExtendId()) {
                    entries.getView(i, null, grid).performClick();
                    return;
                }
            }
        }
        fail("no entry " + menu + " in the panel");
    }

    /**
     * Hands the result of a screen started for a result back to the screen that started it.
     */
    static void result(Activity caller, Activity picked) {
        ShadowActivity shadow = shadowOf(picked);
        shadowOf(caller).receiveResult(picked.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Lays out the screen as a 480 x 800 window, so that pagers and lists make their pages and rows.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static <T extends Fragment> T fragment(ChatContentActivity chat, Class<T> type) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The row at the adapter position of a list, laid out.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The message as the stand-in stored it, or null.
     */
    static JsonObject stored(Phone phone, String code) {
        for (JsonElement message : phone.backend.getStore().getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("code").getAsString().equals(code)) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    static RecyclerView list(ChatContentActivity chat) {
        return (RecyclerView) chat.findViewById(R.id.rv_acc_chat_content);
    }

    @SuppressWarnings("unchecked")
    static List<ChatContentEntity> messages(ChatContentActivity chat) {
        return ((BaseQuickAdapter) list(chat).getAdapter()).getData();
    }

    /**
     * The row of the message at the position, laid out.
     */
    static View row(ChatContentActivity chat, int position) {
        return row(list(chat), position);
    }
}
