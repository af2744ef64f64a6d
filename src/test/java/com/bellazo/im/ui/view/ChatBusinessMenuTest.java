package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.ixteren.Phone;
import com.ixteren.chat.center.CenterActivity;
import com.ixteren.chat.coupon.CouponDetailActivity;
import com.ixteren.chat.user.MyCardNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's "+" panel: the activity centre, the coupons and the business card open to pick
 * something for this chat, the material centre has no screen, and the points mall sends its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBusinessMenuTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void businessEntriesOpenTheirScreensAndSendTheMallLink() {
        ChatContentActivity chat = Chats.open(phone, "wxid_cust03", "最近有活动吗？");
        Chats.extend(chat, ChatExtendMenu.ACTIVITY);
        assertEquals(1, phone.next(CenterActivity.class).getIntent().getIntExtra("lj_work_intent_from", 0));
        Chats.extend(chat, ChatExtendMenu.COUPON);
        assertEquals(1, phone.next(CouponDetailActivity.class).getIntent().getIntExtra("lj_work_intent_from", 0));
        Chats.extend(chat, ChatExtendMenu.PERSONAL_CARD);
        assertEquals(1, phone.next(MyCardNewActivity.class).getIntent().getIntExtra("lj_work_intent_from", 0));
        Chats.extend(chat, ChatExtendMenu.MATERIAL_CENTER);
        assertEquals("素材中心", ShadowToast.getTextOfLatestToast());

        Chats.extend(chat, ChatExtendMenu.POINTS_MALL);
        phone.waitFor(() -> Chats.messages(chat).size() == 2);
        ChatContentEntity link = Chats.messages(chat).get(1);
        assertEquals(ChatContentType.SHARE.getServerType(), link.getType());
        assertTrue(link.getShareUrl().endsWith("?memberNoGm=G1001&memberNo=P2003"));
        phone.waitFor(() -> Chats.stored(phone, link.getMsgID()));
    }
}
