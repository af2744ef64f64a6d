/*
 * Builds a group chat from the Messages "+" pop-up. The test waits for three local contacts, then
 * checks that a single selected contact is refused and that an empty name in the naming dialog is
 * refused. It names the group and confirms, then waits for a second room in the backend store and
 * checks its name and member count. Last it waits for a local session keyed by the room's
 * chatRoomName, then checks the session's name and the stored contact.
 */
package com.bellazo.im.ui.view.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bellazo.im.greendao.gen.ChatSessionEntityDao;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages "+" → group chat: fewer than two contacts, or no name, are refused; two contacts and a
 * name make the room on the server, and the app stores its contact and its session, named.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void twoContactsAndANameMakeARoom() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.im_title_right).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_chat_container).performClick();
        GroupChatActivity create = phone.next(GroupChatActivity.class);
        // The lambda yields the list only when it holds three contacts, and waitFor returns that
        // list.
        RecyclerView contacts = phone.waitFor(() -> {
            RecyclerView list = create.findViewById(R.id.recy_local_contact);
            return list.getAdapter().getItemCount() == 3 ? list : null;
        });

        // Only row 0 is selected, so pressing send must show the fewer-than-two toast instead of
        // the naming dialog.
        tap(contacts, 0);
        create.findViewById(R.id.btn_share_send).performClick();
        assertEquals("不能选择少于2个联系人", ShadowToast.getTextOfLatestToast());
        phone.settle();
        // Rows 0 and 2 are now selected, enough for the naming dialog to open.
        tap(contacts, 2);
        create.findViewById(R.id.btn_share_send).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming before typing checks the blank-name refusal; the same dialog is then filled
        // in and confirmed again.
        name.findViewById(R.id.tv_sure).performClick();
        assertEquals("群名称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_group_name)).setText("新品群");
        name.findViewById(R.id.tv_sure).performClick();

        // The seed already holds one room, so a size of two means the new room was appended at
        // index 1.
        JsonObject room = phone.waitFor(() -> phone.backend.getStore().getAsJsonArray("rooms").size() == 2
                ? phone.backend.getStore().getAsJsonArray("rooms").get(1).getAsJsonObject() : null);
        // Two contacts were picked, yet three members are expected in the stored room.
        assertEquals("新品群 3", room.get("roomNickName").getAsString() + " " + room.getAsJsonArray("members").size());
        String roomName = room.get("chatRoomName").getAsString();
        // unique() returns null until the session row exists, so it is polled; greenDAO's unique()
        // throws if more than one session has this room name.
        ChatSessionEntity session = phone.waitFor(() -> ChatSessionDaoManager.getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.NoWx.eq(roomName)).unique());
        assertEquals("新品群", session.getNoWxName());
        assertNotNull(ChatContactDaoManager.queryWxContactInfo(roomName));
    }

    /**
     * Lays out the list so its child views exist, then clicks child row; a row that falls outside
     * the 2000-pixel height would have no child view.
     */
    private static void tap(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).performClick();
    }
}
