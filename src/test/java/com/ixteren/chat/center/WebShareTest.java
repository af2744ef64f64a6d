package com.ixteren.chat.center;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.ShareChooseContentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;
import com.ixteren.chat.user.MyCardNewActivity;
import com.ixteren.chat.user.UserCenterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An activity's page, opened from the activity centre, is shared to two contacts: each chat gets
 * the page as a message, and the activity counts one share more; a card shared next is not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void sharesThePageToTwoContacts() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ChatContentActivity.startChatContent(main, "wxid_cust01");
        CenterActivity center = CenterActivityTest.openCenter(phone, phone.next(ChatContentActivity.class));
        Views.row((RecyclerView) center.findViewById(R.id.recycle_view), "双十二门店活动").performClick();
        WebViewActivity page = phone.next(WebViewActivity.class);

        page.findViewById(R.id.share_tv).performClick();
        ChatMainActivity after = send("张三", "王五");

        phone.waitFor(() -> shared("wxid_cust01") && shared("wxid_cust03"));
        JsonObject activity = phone.backend.getStore().getAsJsonArray("activities").get(0).getAsJsonObject();
        phone.waitFor(() -> activity.get("shareCount").getAsInt() == 3);

        // the guide's card shared next, with the centre still open below, is not the page's share
        UserCenterTest.open(phone, after).findViewById(R.id.txt_card).performClick();
        MyCardNewActivity card = phone.next(MyCardNewActivity.class);
        phone.waitFor(() -> "王导购".equals(UserCenterTest.text(card, R.id.txt_name)));
        card.findViewById(R.id.btn_share).performClick();
        send("张三");
        assertEquals(3, activity.get("shareCount").getAsInt());
    }

    /**
     * Picks the contacts in the share screen and sends, confirmed; the main screen opens.
     */
    private ChatMainActivity send(String... names) {
        ShareChooseContentActivity choose = phone.next(ShareChooseContentActivity.class);
        RecyclerView contacts = choose.findViewById(R.id.recy_local_contact);
        for (String name : names) {
            phone.waitFor(() -> Views.row(contacts, name)).performClick();
        }
        choose.findViewById(R.id.btn_share_send).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        return phone.next(ChatMainActivity.class);
    }

    private boolean shared(String customer) {
        for (JsonElement element : phone.backend.getStore().getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (customer.equals(message.get("noWx").getAsString())
                    && ChatContentType.MATERIAL.getServerType().equals(message.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
