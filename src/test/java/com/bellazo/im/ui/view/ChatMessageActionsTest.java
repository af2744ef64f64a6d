/*
 * Exercises the long-press menu and taps on chat messages. The test opens a chat with three
 * messages, then sends its own text and copies and recalls it. Pictures, a video and a WeChat card
 * are delivered through backend.extras, and each is acted on as it arrives. menu and titles read
 * the latest dialog's menu list through Chats.row, so a long press must open the menu before
 * either is called. Each step waits on the message list or the backend before asserting.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.view.videoplay.CircleOfFriendVideoPlayActivity;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.google.gson.JsonArray;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a message sent copies it, or recalls it within two minutes of sending; on a
 * received picture it saves the picture; a tap on the picture opens its preview, which fetches the
 * original; a tap on a received video asks for it and plays it; a tap on a received WeChat card
 * asks the server to add that WeChat user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActionsTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void copyRecallSavePreviewAndPlay() {
        ChatContentActivity chat = Chats.open(phone, "wxid_cust01", "这双鞋有货吗？");
        // Three messages are expected: the opened history plus the delivered question.
        phone.waitFor(() -> Chats.messages(chat).size() == 3);
        // an old message of the guide's is not offered for recall
        Chats.row(chat, 1).findViewById(R.id.tv_iccst_content).performLongClick();
        // Row 1 is an older message of the guide's, so its menu has no recall item.
        assertFalse(titles().contains(phone.app.getString(R.string.chat_menu_item_retract)));
        // Dismissed so the next long press opens a fresh dialog for getLatestDialog to find.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("有的");
        chat.findViewById(R.id.btn_send).performClick();
        phone.waitFor(() -> Chats.messages(chat).size() == 4);
        ChatContentEntity mine = Chats.messages(chat).get(3);
        // The text must be acknowledged as SUCCESS before its menu is used.
        phone.waitFor(() -> mine.getChatContentState() == ChatContentState.SUCCESS);
        Chats.row(chat, 3).findViewById(R.id.tv_iccst_content).performLongClick();
        menu(R.string.chat_menu_item_copy);
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("有的", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Chats.row(chat, 3).findViewById(R.id.tv_iccst_content).performLongClick();
        menu(R.string.chat_menu_item_retract);
        // After recall the message's content becomes the withdrawn text, and the backend's store
        // flags it recalled.
        phone.waitFor(() -> chat.getString(R.string.withdrawn_a_msg).equals(mine.getContent()));
        assertTrue(Chats.stored(phone, mine.getMsgID()).get("recalled").getAsBoolean());

        phone.backend.extras.deliver("wxid_cust01", "3", "shoe-small.png", "shoe.png");
        // Type "3" with a small and a full picture; the press waits until the picture has a local
        // path, so saving has a file to copy.
        phone.waitFor(() -> Chats.messages(chat).size() == 5 && Chats.messages(chat).get(4).getResourceLocalPath() != null);
        Chats.row(chat, 4).findViewById(R.id.iv_iccri_photo).performLongClick();
        menu(R.string.chat_menu_item_save_img);
        // Saving puts exactly one file in ImCore.picDirPath.
        phone.waitFor(() -> new File(ImCore.picDirPath).list() != null && new File(ImCore.picDirPath).list().length == 1);

        Chats.row(chat, 4).findViewById(R.id.iv_iccri_photo).performClick();
        ChatImagePreviewActivity preview = phone.next(ChatImagePreviewActivity.class);
        View original = preview.findViewById(R.id.tv_acip_check_img);
        original.performClick();
        // The original-picture button hides once fetched, and a FindChatImageRequest must have
        // reached the backend.
        phone.waitFor(() -> original.getVisibility() == View.GONE);
        assertTrue(phone.backend.received().contains(MessageCode.FindChatImageRequest));

        phone.backend.extras.deliver("wxid_cust01", "43", null, "clip.mp4");
        phone.waitFor(() -> Chats.messages(chat).size() == 6);
        Chats.row(chat, 5).findViewById(R.id.rl_video_container).performClick();
        CircleOfFriendVideoPlayActivity player = phone.next(CircleOfFriendVideoPlayActivity.class);
        // The player gets the web base plus "pictures/clip.mp4" as its URL extra.
        assertEquals(ServerConfig.webBase + "pictures/clip.mp4", player.getIntent().getStringExtra("URL"));

        List<MessageCode> acks = new ArrayList<>();
        // Records every code the socket manager reports, so the wait below sees the add-friend
        // acknowledgement.
        NettySocketManager.getInstance().addListener((code, ack) -> acks.add(code));
        // A type "42" card carrying a usernamev2, username and alias as JSON.
        phone.backend.extras.deliver("wxid_cust01", "42",
                "{\"usernamev2\":\"v2_friend09\",\"username\":\"wxid_friend09\",\"alias\":\"friend09\"}",
                "shoe-small.png", "shoe-small.png");
        phone.waitFor(() -> Chats.messages(chat).size() == 7);
        Chats.row(chat, 6).findViewById(R.id.rlyt_iccspc_container).performClick();
        // Confirming the dialog sends the request; the backend's newest friend request must carry
        // the card's usernamev2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        phone.waitFor(() -> acks.contains(MessageCode.ScanAddFriendRequest));
        JsonArray requests = phone.backend.getStore().getAsJsonArray("friendRequests");
        assertEquals("v2_friend09", requests.get(requests.size() - 1).getAsJsonObject().get("usernamev2").getAsString());
    }

    /**
     * Taps the item of the open long-press menu.
     */
    private void menu(int title) {
        // Finds the item by its displayed title; the assertion fails if the menu does not offer
        // it.
        int item = titles().indexOf(phone.app.getString(title));
        assertTrue(item >= 0);
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dccm_menu);
        Chats.row(items, item).findViewById(R.id.tv_idccm_item).performClick();
        // Lets the work started by the tap finish before the caller checks its effects.
        phone.settle();
    }

    /**
     * The items of the open long-press menu.
     */
    private static List<String> titles() {
        // Reads every row's text from the latest dialog's menu, laying rows out through Chats.row
        // so each has a view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.rv_dccm_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) Chats.row(items, i).findViewById(R.id.tv_idccm_item)).getText().toString());
        }
        return titles;
    }
}
