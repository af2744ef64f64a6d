package com.ixteren.chat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellazo.im.external.router.ChatContentRouter;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.Views;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From a chat the activity centre lists the merchant's activities with their share
 * and read counts; an activity without a link is refused, one with a link opens its page, to share.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void listsActivitiesAndOpensTheirPages() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ChatContentActivity.startChatContent(main, "wxid_cust01");
        CenterActivity center = openCenter(phone, phone.next(ChatContentActivity.class));

        RecyclerView list = center.findViewById(R.id.recycle_view);
        View item = Views.row(list, "双十二门店活动");
        assertEquals("阅读 15", ((TextView) item.findViewById(R.id.tv_action_center_read)).getText().toString());
        assertEquals("分享 2", ((TextView) item.findViewById(R.id.tv_action_center_share)).getText().toString());
        // the rows show their pictures, so the last one is further down
        list.scrollToPosition(2);
        phone.waitFor(() -> Views.row(list, "新品预告（未上线）")).performClick();
        assertEquals("链接地址无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone.app).peekNextStartedActivity());

        list.scrollToPosition(0);
        phone.waitFor(() -> Views.row(list, "双十二门店活动")).performClick();
        WebViewActivity page = phone.next(WebViewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(phone.backend.getStore().get("activities").getAsJsonArray().size(), list.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1:18080/pages/link/L1001?merchantNo=M1001", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_tv).getVisibility());
    }

    /**
     * Takes the route of the chat's activity entry (its "+" panel lists no entries yet).
     */
    static CenterActivity openCenter(Phone phone, ChatContentActivity chat) {
        ChatContentRouter.openChatContent(chat);
        CenterActivity center = phone.next(CenterActivity.class);
        phone.waitFor(() -> Views.row((ViewGroup) center.findViewById(R.id.recycle_view), "双十二门店活动"));
        return center;
    }
}
