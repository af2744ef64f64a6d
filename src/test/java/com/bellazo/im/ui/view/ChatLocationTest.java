/*
 * Sends a location from a chat reached a second time, through the customer's profile. The test
 * opens the map from the "+" panel and feeds it a location fix built as a dynamic proxy. It checks
 * the nearby places, then searches for a place by name. Chats.result hands the search pick back to
 * the map, and the test sends it. The sent message must have type "48", and tapping it must open
 * the place's details. The data and row helpers read and lay out a list's adapter rows, offsetting
 * positions by the header count.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.im.ui.entity.LocationMapHeadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.clientinfo.ClientInfoActivity;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * From the "+" panel of a chat reopened from the customer's profile: the places near the phone's position show, a place searched by name
 * is picked and sent, and tapping the sent location opens it on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aSearchedPlaceIsSentAndOpens() {
        // The chat is first opened with one customer message; row 0's avatar leads to the profile,
        // and its send-message button opens a second ChatContentActivity, which is the one used
        // from here on.
        ChatContentActivity opened = Chats.open(phone, "wxid_cust03", "你们店在哪里？");
        // reopened from the customer's profile: the pick reaches the chat on screen
        Chats.row(opened, 0).findViewById(R.id.iv_send_avatar).performClick();
        phone.next(ClientInfoActivity.class).findViewById(R.id.tv_send_msg).performClick();
        ChatContentActivity chat = phone.next(ChatContentActivity.class);
        // Waits for the new chat's adapter and its single message before opening the panel.
        phone.waitFor(() -> Chats.list(chat).getAdapter() != null && Chats.messages(chat).size() == 1);
        Chats.extend(chat, ChatExtendMenu.LOCATION);
        ChatMapActivity map = phone.next(ChatMapActivity.class);
        // Delivers a fix at 31.2305, 121.4738; advancing 2000 ms lets the map look up places near
        // it.
        map.onLocationChanged(fix(31.2305, 121.4738), 0, "");
        phone.advance(2000);
        RecyclerView places = (RecyclerView) map.findViewById(R.id.rv_acm_location_result);
        // Four entries are expected, the first a LocationMapHeadEntity whose title is checked.
        phone.waitFor(() -> places.getAdapter() != null && data(places).size() == 4);
        assertEquals("示例广场", ((LocationMapHeadEntity) data(places).get(0)).getTitle());

        map.findViewById(R.id.search_acm_container).performClick();
        LocationSearchActivity search = phone.next(LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("咖啡");
        // Advancing 1000 ms after typing lets the search run; exactly one result is expected.
        phone.advance(1000);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_asl_search_result);
        phone.waitFor(() -> found.getAdapter() != null && data(found).size() == 1);
        row(found, 0).performClick();
        // Passes the search screen's result back to the map; after another 1000 ms the map's list
        // holds 3 entries.
        Chats.result(map, search);
        phone.advance(1000);
        phone.waitFor(() -> data(places).size() == 3);
        // The right-hand title button sends the chosen place, which becomes the chat's second
        // message.
        map.findViewById(R.id.tv_cancel_title_right).performClick();

        phone.waitFor(() -> Chats.messages(chat).size() == 2);
        ChatContentEntity sent = Chats.messages(chat).get(1);
        assertEquals("48", sent.getType());
        assertTrue(sent.getContent().contains("示例咖啡"));
        // Tapping the sent location's container opens LocationMapInfoActivity, showing the
        // searched place's name.
        Chats.row(chat, 1).findViewById(R.id.llyt_iccsl_container).performClick();
        LocationMapInfoActivity shown = phone.next(LocationMapInfoActivity.class);
        assertEquals("示例咖啡", ((TextView) shown.findViewById(R.id.tv_almi_poiname)).getText().toString());
    }

    /**
     * The phone's location fix at the point.
     */
    private static TencentLocation fix(double lat, double lng) {
        // A TencentLocation that answers getLatitude and getLongitude with the given values. Every
        // other method returns the zero of its primitive return type, or null for object types,
        // because null returned for a primitive would throw a NullPointerException on unboxing.
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLatitude":
                            return lat;
                        case "getLongitude":
                            return lng;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == double.class ? 0d : type == float.class ? 0f : type == int.class ? 0
                                    : type == long.class ? 0L : type == boolean.class ? false : null;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /**
     * Measures and lays out the list at 480 by 2000 so view holders exist, then skips the
     * adapter's header views, e.g. position 0 is the first data row.
     */
    private static android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount() + position).itemView;
    }
}
