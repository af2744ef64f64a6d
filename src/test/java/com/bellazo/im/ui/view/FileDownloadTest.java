/*
 * Seeds the backend with a file message from the customer, then taps it twice: first while the
 * file's entry is removed from the store, then after it is put back. The removed JsonElement is
 * kept so that exactly the same entry can be restored. Each tap starts a new FileDownloadActivity,
 * whose state label shows the failure or success string. On success, the reader view inside root
 * gains a child holding the file's text.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.entity.ChatContentType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A customer's file message: a tap on it downloads the file and opens it in the reader; while the
 * server has no such file, the tap shows the download's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void fileMessageTapDownloadsAndOpensTheFile() {
        // remove returns the entry it took out, which is kept in rules for the add further down.
        JsonElement rules = phone.backend.getStore().getAsJsonObject("files").remove("activity-rules.txt");
        JsonObject message = new JsonObject();
        message.addProperty("code", "M3902");
        message.addProperty("zkWx", "wxid_guide01");
        message.addProperty("noWx", "wxid_cust01");
        message.addProperty("fromGuide", false);
        // The type comes from ChatContentType.FILE, and content is a JSON string with the file's
        // title and fileSize.
        message.addProperty("type", ChatContentType.FILE.getServerType());
        message.addProperty("content", "{\"title\":\"activity-rules.txt\",\"fileSize\":64}");
        message.addProperty("resources", ServerConfig.webBase + "resources/activity-rules.txt");
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("read", false);
        message.addProperty("delivered", false);
        // The message is stored before login, so it is already in the history the chat loads.
        phone.backend.getStore().getAsJsonArray("messages").add(message);
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.settle();
        // The chat is opened straight by the customer's id, not through the conversation list as
        // in Chats.open.
        ChatContentActivity.startChatContent(main, "wxid_cust01");
        ChatContentActivity chat = phone.next(ChatContentActivity.class);

        // findViewById returns null until the file row is bound, so waitFor retries.
        View container = phone.waitFor(() -> chat.findViewById(R.id.rv_acc_chat_content).findViewById(R.id.rlyt_iccspc_container));
        container.performClick();
        // the server answers 404 while it has no such file
        FileDownloadActivity missing = phone.next(FileDownloadActivity.class);
        TextView missingState = missing.findViewById(R.id.state);
        phone.waitFor(() -> missing.getString(R.string.llib_download_failure).equals(missingState.getText().toString()));

        // Puts the same entry back under its name, so the second tap can download it.
        phone.backend.getStore().getAsJsonObject("files").add("activity-rules.txt", rules);
        container.performClick();
        FileDownloadActivity file = phone.next(FileDownloadActivity.class);
        ViewGroup root = file.findViewById(R.id.root);
        // The reader is taken as root's last child.
        TbsReaderView reader = (TbsReaderView) root.getChildAt(root.getChildCount() - 1);
        phone.waitFor(() -> reader.getChildCount() > 0);
        assertEquals(file.getString(R.string.llib_download_success), ((TextView) file.findViewById(R.id.state)).getText().toString());
        // The reader's first child is a TextView holding the downloaded text, compared in full.
        assertEquals("门店活动报名说明\n1. 活动时间：十二月\n2. 地点：示例一店\n", ((TextView) reader.getChildAt(0)).getText().toString());
    }
}
