package com.ixteren.chat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.MyCardNewActivity;
import com.ixteren.chat.user.UserCenterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An activity's page, opened from the activity centre, is shared to two contacts: each chat gets
 * the page as a message, with the activity's picture (served) as its icon, and the activity counts
 * one share more; a card shared next is not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void sharesThePageToTwoContacts() throws IOException {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ChatContentActivity.startChatContent(main, "wxid_cust01");
        CenterActivity center = CenterActivityTest.openCenter(phone, phone.next(ChatContentActivity.class));
        Views.row((RecyclerView) center.findViewById(R.id.recycle_view), "双十二门店活动").performClick();
        WebViewActivity page = phone.next(WebViewActivity.class);

        page.findViewById(R.id.share_tv).performClick();
        ChatMainActivity after = send("张三", "王五");

        phone.waitFor(() -> shared("wxid_cust01") != null && shared("wxid_cust03") != null);
        JsonObject activity = phone.backend.getStore().getAsJsonArray("activities").get(0).getAsJsonObject();
        // the card's icon is the login's uploadUrl before the activity's picture, which the server serves
        String icon = shared("wxid_cust01").get("resources").getAsString();
        assertEquals(ServerConfig.webBase + activity.get("showImgAddr").getAsString(), icon);
        HttpURLConnection get = (HttpURLConnection) new URL(icon).openConnection();
        assertEquals(200, get.getResponseCode());
        assertNotNull(ImageIO.read(get.getInputStream()));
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

    /**
     * The page's message to the customer as the stand-in stored it, or null.
     */
    private JsonObject shared(String customer) {
        for (JsonElement element : phone.backend.getStore().getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (customer.equals(message.get("noWx").getAsString())
                    && ChatContentType.MATERIAL.getServerType().equals(message.get("type").getAsString())) {
                return message;
            }
        }
        return null;
    }
}
