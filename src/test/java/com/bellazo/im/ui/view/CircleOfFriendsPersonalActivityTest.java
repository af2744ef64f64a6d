/*
 * Opens the moments tab from the bottom bar, then opens two personal pages from the same feed. The
 * first comes from the poster name in the row at position 2, and the second from the header at
 * position 0. Each page is checked through its title bar text and through the noWx of every post
 * in its CircleOfFriendsAdapter, which must all match the person opened.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.adapter.CircleOfFriendsAdapter;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the moments feed: a customer's moments (the poster's name), then the guide's own (the
 * feed's header).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleOfFriendsPersonalActivityTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void customersAndOwnMoments() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(2).performClick();
        // The third child of the bottom tab strip is the moments tab; settle lets its feed load.
        phone.settle();
        RecyclerView feed = main.findViewById(R.id.rv_fcof_circle);
        feed.measure(0, 0);
        // A 1080 x 1920 layout creates rows 0 to 2, so their view holders can be found.
        feed.layout(0, 0, 1080, 1920);
        // Position 2 holds a post by wxid_cust01, and its name view opens that customer's page.
        feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_icct_name).performClick();

        CircleOfFriendsPersonalActivity customer = phone.next(CircleOfFriendsPersonalActivity.class);
        assertEquals("张三", title(customer));
        CircleOfFriendsAdapter posts = (CircleOfFriendsAdapter) ((RecyclerView) customer.findViewById(R.id.rv_fcof_circle)).getAdapter();
        // The customer's page lists five posts, all from that customer.
        assertEquals(5, posts.getData().size());
        for (CircleOfFriendsEntity post : posts.getData()) {
            assertEquals("wxid_cust01", post.getNoWx());
        }

        // The feed is still laid out, so the header holder at position 0 is found without another
        // layout.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlyt_ich_container).performClick();
        CircleOfFriendsPersonalActivity own = phone.next(CircleOfFriendsPersonalActivity.class);
        assertEquals("王导购", title(own));
        posts = (CircleOfFriendsAdapter) ((RecyclerView) own.findViewById(R.id.rv_fcof_circle)).getAdapter();
        assertEquals("本周新品到店，欢迎选购", posts.getData().get(0).getContent());
        for (CircleOfFriendsEntity post : posts.getData()) {
            assertEquals("wxid_guide01", post.getNoWx());
        }
    }

    /**
     * Reads the centre text of the page's title bar, which shows the person's name.
     */
    private static String title(CircleOfFriendsPersonalActivity activity) {
        View bar = activity.findViewById(R.id.ctb_fcof_title);
        return ((TextView) bar.findViewById(R.id.widget_title_center)).getText().toString();
    }
}
