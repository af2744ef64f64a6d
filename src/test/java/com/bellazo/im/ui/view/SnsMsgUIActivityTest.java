/*
 * Checks the moments tab's list of likes and comments. After login the test switches to the third
 * bottom tab and clicks the title icon of the CircleOfFriendsFragment, then reads the rows of
 * SnsMsgUIActivity, expecting two of them, newest first. Clicking the second row must open
 * CircleOfFriendsPersonalActivity, holding only that moment and its like.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.im.ui.adapter.CircleOfFriendsAdapter;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.view.fragment.CircleOfFriendsFragment;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The moments tab's title icon lists the likes and comments on the guide's moments, newest
 * first; a row opens its moment.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsMsgUIActivityTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void interactMessagesOpenTheirMoment() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(2).performClick();
        phone.settle();
        // The title icon is found by fragment type, so the test does not depend on the fragment's
        // position in the manager's list.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CircleOfFriendsFragment) {
                fragment.getView().findViewById(R.id.im_title_right).performClick();
            }
        }
        SnsMsgUIActivity messages = phone.next(SnsMsgUIActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler);
        list.measure(0, 0);
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // returns; before this pass it would return null.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("李四", text(list, 0, R.id.tv_snsmsg_name));
        assertEquals("有什么颜色？", text(list, 0, R.id.tv_snsmsg_comment));
        assertEquals("张三", text(list, 1, R.id.tv_snsmsg_name));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        CircleOfFriendsPersonalActivity detail = phone.next(CircleOfFriendsPersonalActivity.class);
        CircleOfFriendsAdapter posts = (CircleOfFriendsAdapter) ((RecyclerView) detail.findViewById(R.id.rv_fcof_circle)).getAdapter();
        assertEquals(1, posts.getData().size());
        CircleOfFriendsEntity post = posts.getData().get(0);
        assertEquals("F4001", post.getCode());
        assertEquals("张三", post.getLikes().get(0).getNickname());
    }

    /**
     * Reads the text of view id in the row at position; it only works on a list that is already
     * laid out, because an off-screen or missing holder is null and this line then throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
