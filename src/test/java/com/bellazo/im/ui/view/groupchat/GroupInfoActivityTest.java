/*
 * Reaches the first room's info screen through the contacts page, the group list and the room's
 * chat, then edits its members. select drives the member picker: it clicks a grid cell, keeps the
 * intent that click started, picks and confirms a row in MemberSelectActivity, then passes that
 * activity's result back to the info screen with receiveResult. The members array is read once and
 * checked after each change. Dismissing the room must leave the store with no rooms and the local
 * room contact removed.
 */
package com.bellazo.im.ui.view.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.GroupChatListActivity;
import com.google.gson.JsonArray;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A room's chat → title icon: the members show; adding and removing one changes them on the
 * server; dismissing removes the room and its contact and goes back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * Set during the test; select uses it as the activity that receives the picker's result.
     */
    private GroupInfoActivity info;

    @Test
    public void membersAddRemoveAndDismiss() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        // Waiting for the seven contacts makes sure the contacts page has loaded before the group
        // entry is clicked.
        phone.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_fragment_contact)).getAdapter().getItemCount() == 7);
        main.findViewById(R.id.rl_msg_group).performClick();
        RecyclerView rooms = phone.next(GroupChatListActivity.class).findViewById(R.id.recycler);
        // Row 0 is the seeded room, the one stored at index 0 of the store's rooms.
        rooms.getChildAt(0).performClick();
        phone.next(ChatContentActivity.class).findViewById(R.id.im_title_right).performClick();
        info = phone.next(GroupInfoActivity.class);
        GridView grid = info.findViewById(R.id.gr_group_member);
        // Gson returns the stored array itself, so the assertions below see the server's later
        // edits without reading it again.
        JsonArray members = phone.backend.getStore().getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonArray("members");
        // The grid shows the members plus two cells: 3 + 2 means three members followed by the add
        // and remove cells.
        assertEquals(3 + 2, grid.getAdapter().getCount());

        select(grid, 3, 0); // adds 王五, the one contact not in the room
        assertEquals(4 + 2, grid.getAdapter().getCount());
        assertEquals("wxid_cust03", members.get(3).getAsJsonObject().get("userName").getAsString());
        // With four members, cell 4 is now the add cell and cell 5 the remove cell.
        select(grid, 5, 0); // removes 张三
        assertEquals(3 + 2, grid.getAdapter().getCount());
        assertEquals("wxid_cust02", members.get(1).getAsJsonObject().get("userName").getAsString());

        info.findViewById(R.id.lin_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Dismissing ends on ChatMainActivity, which must have started before the store and the
        // database are checked.
        phone.next(ChatMainActivity.class);
        assertEquals(0, phone.backend.getStore().getAsJsonArray("rooms").size());
        assertNull(ChatContactDaoManager.queryWxContactInfo("4001@chatroom"));
    }

    /**
     * Taps the add or remove cell, picks a row in the member selection and confirms it.
     */
    private void select(GridView grid, int cell, int row) {
        // getView with no convertView builds a new cell that is not attached to the grid; only its
        // click listener is used.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.iv_icon).performClick();
        // Peeking leaves the intent queued for phone.next and keeps it as the request that
        // receiveResult must match.
        Intent request = shadowOf(phone.app).peekNextStartedActivity();
        MemberSelectActivity select = phone.next(MemberSelectActivity.class);
        RecyclerView list = select.findViewById(R.id.recy_local_contact);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).performClick();
        select.findViewById(R.id.btn_share_send).performClick();
        // The result code and intent are read only once the picker is finishing, after its result
        // has been set.
        phone.waitFor(select::isFinishing);
        shadowOf(info).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        phone.settle();
    }
}
