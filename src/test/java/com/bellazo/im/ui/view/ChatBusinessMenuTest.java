package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;
import com.ixteren.chat.center.CenterActivity;
import com.ixteren.chat.coupon.CouponDetailActivity;
import com.ixteren.chat.user.MyCardNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's "+" panel: the activity centre opens to pick something for this chat, a coupon picked
 * from the list and the business card are shared into it, the material centre has no screen, and
 * the points mall sends its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBusinessMenuTest {

    @Rule
    public Phone phone = new Phone();

    private ChatContentActivity chat;

    @Test
    public void businessEntriesOpenTheirScreensAndShareIntoTheChat() {
        chat = Chats.open(phone, "wxid_cust03", "最近有活动吗？");
        Chats.extend(chat, ChatExtendMenu.ACTIVITY);
        assertEquals(1, phone.next(CenterActivity.class).getIntent().getIntExtra("lj_work_intent_from", 0));
        Chats.extend(chat, ChatExtendMenu.COUPON);
        RecyclerView coupons = phone.next(CouponDetailActivity.class).findViewById(R.id.rv_coupon_list);
        phone.waitFor(() -> coupons.getAdapter().getItemCount() == 2);
        Views.row(coupons, "满200减20").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ChatContentEntity coupon = sent(ChatContentType.COUPON, 2);
        assertEquals("满200减20", coupon.getShareTitle());
        assertTrue(coupon.getShareUrl().contains("CP1001"));
        Chats.extend(chat, ChatExtendMenu.PERSONAL_CARD);
        MyCardNewActivity card = phone.next(MyCardNewActivity.class);
        phone.waitFor(() -> "王导购".equals(((TextView) card.findViewById(R.id.txt_name)).getText().toString()));
        card.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("王导购", sent(ChatContentType.PERSONAL_CARD, 3).getShareTitle());
        Chats.extend(chat, ChatExtendMenu.MATERIAL_CENTER);
        assertEquals("素材中心", ShadowToast.getTextOfLatestToast());

        Chats.extend(chat, ChatExtendMenu.POINTS_MALL);
        assertTrue(sent(ChatContentType.SHARE, 4).getShareUrl().endsWith("?memberNoGm=G1001&memberNo=P2003"));

        // with no copy on the phone, the chat's history comes from the server: the card has its title
        ChatContentDaoManager.deleteByNoWx("wxid_cust03");
        ChatContentActivity again = phone.start(ChatContentActivity.class, chat.getIntent());
        phone.waitFor(() -> Chats.messages(again).size() == 4);
        assertEquals("王导购", Chats.messages(again).get(2).getShareTitle());
    }

    /**
     * The message that became the chat's size-th, of the type, once the stand-in stored it.
     */
    private ChatContentEntity sent(ChatContentType type, int size) {
        phone.waitFor(() -> Chats.messages(chat).size() == size);
        ChatContentEntity message = Chats.messages(chat).get(size - 1);
        assertEquals(type.getServerType(), message.getType());
        phone.waitFor(() -> Chats.stored(phone, message.getMsgID()));
        return message;
    }
}
