package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.greendao.gen.ChatSessionEntityDao;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.view.groupchat.GroupInfoActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's message in a room reaches the app at login if the guide was offline, and a new one
 * makes the room's conversation, named. Contacts tab → group chats: the guide's rooms show; a tap
 * opens the room's chat, with those messages; a member's new message shows under the member and
 * the guide's text is sent to the room; the title icon leads to the room's info.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void roomsShowAndOpenTheirChat() {
        phone.backend.chat.deliverInRoom("4001@chatroom", "wxid_cust02", "我晚点到");
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.waitFor(() -> !ChatContentDaoManager.queryByNoWX("4001@chatroom").isEmpty());
        phone.settle();
        phone.backend.chat.deliverInRoom("4001@chatroom", "wxid_cust02", "大概八点");
        assertEquals("老客户群", phone.waitFor(() -> ChatSessionDaoManager.getReadDao().queryBuilder()
                .where(ChatSessionEntityDao.Properties.NoWx.eq("4001@chatroom")).unique()).getNoWxName());
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        phone.settle();
        main.findViewById(R.id.rl_msg_group).performClick();
        GroupChatListActivity list = phone.next(GroupChatListActivity.class);

        RecyclerView rooms = list.findViewById(R.id.recycler);
        assertEquals("老客户群", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_group_contact_name)).getText().toString());
        rooms.getChildAt(0).performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        phone.waitFor(() -> last(chat, "大概八点"));
        phone.backend.chat.deliverInRoom("4001@chatroom", "wxid_cust01", "今晚有活动吗");
        ChatContentEntity written = phone.waitFor(() -> last(chat, "今晚有活动吗"));
        assertEquals("wxid_cust01 张三", written.getGroupUserName() + " " + written.getMemberNickName());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("有的，七点开始");
        chat.findViewById(R.id.btn_send).performClick();
        ChatContentEntity sent = phone.waitFor(() -> last(chat, "有的，七点开始"));
        phone.waitFor(() -> sent.getChatContentState() == ChatContentState.SUCCESS);
        assertEquals("4001@chatroom", Chats.stored(phone, sent.getMsgID()).get("noWx").getAsString());

        chat.findViewById(R.id.im_title_right).performClick();
        GroupInfoActivity info = phone.next(GroupInfoActivity.class);
        assertEquals("R4001", info.getIntent().getStringExtra("chatroom_no"));
    }

    /**
     * The chat's last message if it has the text, else null.
     */
    private static ChatContentEntity last(ChatContentActivity chat, String text) {
        if (Chats.list(chat).getAdapter() == null || Chats.messages(chat).isEmpty()) {
            return null;
        }
        ChatContentEntity last = Chats.messages(chat).get(Chats.messages(chat).size() - 1);
        return text.equals(last.getContent()) ? last : null;
    }
}
