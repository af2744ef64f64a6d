/*
 * Plays one conversation end to end against the backend behind the Phone rule. After login, a
 * customer message is delivered and the test opens that session from the list. It then checks the
 * history, a sent text, a refused blank text and a second delivered message. Voice messages are
 * driven by raw touch events on the record view, with bytes written into the recorder's file. A
 * message to a customer removed from the backend's store must end in FAIL. The messages and
 * contents helpers read the chat list's live adapter data, and every step waits on that data.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.widget.voice.VoiceRecorderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat from the conversation list: the server's history shows, a typed text is sent and
 * acknowledged, an empty one is refused, the customer's next message appears, a voice message
 * released above the button is cancelled, a held one is recorded, uploaded and sent, and a message
 * to a customer the server no longer knows fails; opened anew, the voice button can be pressed
 * before the history is back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContentTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void chatWithACustomer() throws Exception {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.settle();
        RecyclerView sessions = (RecyclerView) main.findViewById(R.id.rv_fragment_chat_message);
        BaseQuickAdapter sessionAdapter = (BaseQuickAdapter) sessions.getAdapter();
        // deliver returns the message id, used below to read the delivered message's read flag
        // from the backend's store.
        String question = phone.backend.chat.deliver("wxid_cust01", "有红色的吗？");
        phone.waitFor(() -> sessionAdapter.getData().size() == 2);
        // Measuring and laying out the list creates its view holders; the header count is added so
        // position 1 is the second session row, not a header.
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 2000);
        sessions.findViewHolderForAdapterPosition(sessionAdapter.getHeaderLayoutCount() + 1).itemView.performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_acc_chat_content);
        // The adapter is null until the chat is set up; three messages are expected, with the
        // delivered question last.
        phone.waitFor(() -> list.getAdapter() != null && contents(list).size() == 3);
        assertEquals("你好，请问新款到货了吗？", contents(list).get(0));
        assertEquals("有红色的吗？", contents(list).get(2));
        // Opening the chat has to mark the delivered question read in the backend's store.
        phone.waitFor(() -> Chats.stored(phone, question).get("read").getAsBoolean());

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("有的，M码");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent text appears as the fourth message; the wait then needs its state to reach
        // SUCCESS before the stored content is checked.
        phone.waitFor(() -> contents(list).size() == 4);
        ChatContentEntity sent = messages(list).get(3);
        phone.waitFor(() -> sent.getChatContentState() == ChatContentState.SUCCESS);
        assertEquals("有的，M码", Chats.stored(phone, sent.getMsgID()).get("content").getAsString());

        // Whitespace only is refused with the empty-content toast.
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(chat.getString(R.string.chat_content_is_null), ShadowToast.getTextOfLatestToast());

        // A customer message arriving while the chat is open is appended as the fifth entry.
        phone.backend.chat.deliver("wxid_cust01", "好的，明天去店里");
        phone.waitFor(() -> contents(list).size() == 5);
        assertEquals("好的，明天去店里", contents(list).get(4));

        // Voice mode shows the record view; touches are sent straight to it at (10,10) inside the
        // view.
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View record = chat.findViewById(R.id.tv_recording);
        // held, then released above the button: the recording is cancelled, not sent
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Writes 1600 zero bytes to the recorder's file, so the recording has content.
        try (FileOutputStream out = new FileOutputStream(((VoiceRecorderView) chat.findViewById(R.id.vrv_acc_recorder)).getVoiceFilePath())) {
            out.write(new byte[1600]);
        }
        // The press is held for 1200 ms of real time, since Thread.sleep moves the wall clock.
        Thread.sleep(1200);
        // Released at y = -50, above the view's top edge; afterwards the list still holds 5
        // messages, so nothing was sent.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, -50, 0));
        phone.settle();
        assertEquals(5, contents(list).size());

        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone's sound
        try (FileOutputStream out = new FileOutputStream(((VoiceRecorderView) chat.findViewById(R.id.vrv_acc_recorder)).getVoiceFilePath())) {
            out.write(new byte[1600]);
        }
        Thread.sleep(1200);
        // Released inside the view at (10,10): this time a sixth message is added, is stored with
        // type "34", and its resources path contains "/files/".
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        phone.waitFor(() -> contents(list).size() == 6);
        ChatContentEntity voice = messages(list).get(5);
        phone.waitFor(() -> voice.getChatContentState() == ChatContentState.SUCCESS);
        JsonObject stored = Chats.stored(phone, voice.getMsgID());
        assertEquals("34", stored.get("type").getAsString());
        assertTrue(stored.get("resources").getAsString().contains("/files/"));

        // the customer is no longer the guide's friend on the server: the message fails
        synchronized (phone.backend.getStore()) {
            for (JsonElement customer : phone.backend.getStore().getAsJsonArray("customers")) {
                if (customer.getAsJsonObject().get("noWx").getAsString().equals("wxid_cust01")) {
                    phone.backend.getStore().getAsJsonArray("customers").remove(customer);
                    break;
                }
            }
        }
        // With wxid_cust01 gone from the store, the next text is added as the seventh message and
        // its state must reach FAIL.
        input.setText("还在吗？");
        chat.findViewById(R.id.btn_send).performClick();
        phone.waitFor(() -> contents(list).size() == 7);
        ChatContentEntity refused = messages(list).get(6);
        phone.waitFor(() -> refused.getChatContentState() == ChatContentState.FAIL);

        // opened anew: the voice button is pressed before the history is back
        RecyclerView.Adapter shown = list.getAdapter();
        // Re-delivers the chat's own intent; the voice button is then pressed and released above
        // the view before reloading finishes, and the wait needs the list's adapter to be
        // replaced.
        chat.onNewIntent(chat.getIntent());
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, -50, 0));
        phone.waitFor(() -> list.getAdapter() != shown);
    }

    /**
     * The adapter's own data list, unchecked-cast, so later reads see messages added after this
     * call.
     */
    @SuppressWarnings("unchecked")
    private static List<ChatContentEntity> messages(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /**
     * Message contents in list order, e.g. index 0 is the first history message.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        for (ChatContentEntity message : messages(list)) {
            contents.add(message.getContent());
        }
        return contents;
    }
}
