/*
 * Opens a chat, which after login pulls the newer sticker package into the local
 * ExpressionDaoManager store as two entries under EP1. The test then taps the first sticker and
 * the first built-in emoji. The emoticon panel is laid out twice, with settles between, so its
 * pager's pages and the fragments inside them exist before Chats.fragment looks them up. The
 * sticker's local file is awaited after the send, not before it.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.bellazo.im.greendao.manager.ExpressionDaoManager;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.view.fragment.EmojiFragment;
import com.bellazo.im.ui.view.fragment.ExpressionFragment;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The sticker package newer than the app's is downloaded when a chat opens after login; a sticker
 * tapped in the emoji panel is sent, and a built-in emoji goes into the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStickersTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aDownloadedStickerIsSent() {
        ChatContentActivity chat = Chats.open(phone, "wxid_cust03", "哈哈");
        // The two entries of the downloaded package must be stored before the panel is opened.
        phone.waitFor(() -> ExpressionDaoManager.queryExpressionEntityList("EP1").size() == 2);

        chat.findViewById(R.id.btn_emoticons_normal).performClick();
        phone.settle();
        Chats.layout(chat);
        phone.settle();
        Chats.layout(chat);
        ExpressionFragment stickers = Chats.fragment(chat, ExpressionFragment.class);
        ((GridView) stickers.getView().findViewById(R.id.gv_veg_expression)).performItemClick(null, 0, 0);
        phone.waitFor(() -> Chats.messages(chat).size() == 2);
        // Grid position 0 is the package's first sticker; its message keeps the sticker's image
        // path in resources.
        ChatContentEntity sent = Chats.messages(chat).get(1);
        assertEquals("47", sent.getType());
        assertTrue(sent.getResources().endsWith("rabbit/happy.png"));
        // Saving the sticker locally can finish after the send, so both the path and the file's
        // existence are polled.
        phone.waitFor(() -> {
            ExpressionEntity happy = ExpressionDaoManager.queryExpressionEntityList("EP1").get(0);
            return happy.getLocalPath() != null && new File(happy.getLocalPath()).exists();
        });

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // performItemClick with a null view at position 0 is enough to reach the grid's listener.
        // The emoji goes into the input rather than being sent, so the text only has to become
        // non-empty.
        EmojiFragment emoji = Chats.fragment(chat, EmojiFragment.class);
        ((GridView) emoji.getView().findViewById(R.id.gv_emoji)).performItemClick(null, 0, 0);
        assertTrue(input.getText().length() > 0);
    }
}
