package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellazo.im.ui.view.groupchat.GroupInfoActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts tab → group chats: the guide's rooms show; a tap opens the room's chat, whose title
 * icon leads to the room's info.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void roomsShowAndOpenTheirChat() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        phone.settle();
        main.findViewById(R.id.rl_msg_group).performClick();
        GroupChatListActivity list = phone.next(GroupChatListActivity.class);

        RecyclerView rooms = list.findViewById(R.id.recycler);
        assertEquals("老客户群", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_group_contact_name)).getText().toString());
        rooms.getChildAt(0).performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        chat.findViewById(R.id.im_title_right).performClick();
        GroupInfoActivity info = phone.next(GroupInfoActivity.class);
        assertEquals("R4001", info.getIntent().getStringExtra("chatroom_no"));
    }
}
