/*
 * Walks the moments feed through paging, fetching and previewing a picture, liking a post twice
 * and commenting on it. The fields main and list are set at the start of the test and shared by
 * every helper. row lays out list and returns a row's view, text and comment read from such a row,
 * popup opens a row's action pop-up and clicks one of its entries, and send types into the main
 * screen's input and presses send. The helpers lay out or settle around each action so the next
 * read sees updated views.
 */
package com.bellazo.im.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.ui.adapter.CircleOfFriendsAdapter;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.utils.TimeAgoUtil;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.CircleImagePreviewActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * The moments tab: the feed's pages, a picture fetched on the server's notice and previewed, a like
 * (once), a comment and a reply (not blank).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleOfFriendsFragmentTest {

    @Rule
    public Phone phone = new Phone();

    private ChatMainActivity main;

    private RecyclerView list;

    @Test
    public void feedLikesAndComments() {
        main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(2).performClick();
        phone.settle();
        list = main.findViewById(R.id.rv_fcof_circle);
        CircleOfFriendsAdapter adapter = (CircleOfFriendsAdapter) list.getAdapter();
        // The first page holds ten posts; scrolling to the last item loads the next page, which
        // brings the total to twelve.
        assertEquals(10, adapter.getData().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        phone.waitFor(() -> adapter.getData().size() == 12);

        // the picture not yet on the server is fetched, then shown as the server tells
        CircleOfFriendsEntity picture = adapter.getData().get(1);
        // Row position 2 shows data item 1, the picture post read by row(2) below; scrolling it
        // into view starts its fetch.
        list.scrollToPosition(2);
        phone.waitFor(() -> "1".equals(picture.getImgStatus()));
        phone.settle(); // the status is set off the main thread, the row's update follows on it
        assertTrue(picture.getImgAddr().contains("/friendsPic/img/"));
        ((ViewGroup) row(2).findViewById(R.id.rv_icmt_multi_img)).getChildAt(0).findViewById(R.id.iv_icgi_img).performClick();
        phone.next(CircleImagePreviewActivity.class);

        list.scrollToPosition(0);
        phone.settle();
        // the server's time of the post, in seconds
        assertEquals(TimeAgoUtil.formatTimeAgo(new Date(1765900000L * 1000)), text(1, R.id.tv_iccb_time));
        popup(1, R.id.rl_praise);
        // The like adds the guide's name after the liker who was already there.
        phone.waitFor(() -> text(1, R.id.tv_likes).equals("张三, 王导购"));
        popup(1, R.id.rl_praise);
        // A second like on the same post must be refused with a toast instead of adding the name
        // again.
        phone.waitFor(() -> "您已经赞过该条朋友圈了".equals(ShadowToast.getTextOfLatestToast()));

        popup(1, R.id.rl_comment);
        // A blank text is refused at once with the empty-content toast, so the check needs no
        // wait.
        send("  ");
        assertEquals(main.getString(R.string.chat_content_is_null), ShadowToast.getTextOfLatestToast());
        send("蓝色和白色");
        phone.waitFor(() -> comment(1).equals("王导购: 蓝色和白色"));
        ((ViewGroup) row(1).findViewById(R.id.rcv_comments)).getChildAt(0).findViewById(R.id.rl_comment).performClick();
        send("明天到货");
        phone.waitFor(() -> comment(2).equals("王导购回复李四: 明天到货"));
    }

    /**
     * Returns the text of comment index in row 1, or an empty string while that comment view does
     * not exist yet, so waitFor can poll it without a null pointer.
     */
    private String comment(int index) {
        ViewGroup comments = (ViewGroup) row(1).findViewById(R.id.rcv_comments);
        View item = comments.getChildAt(index);
        return item == null ? "" : ((TextView) item.findViewById(R.id.rl_comment)).getText().toString();
    }

    /**
     * Lays out the list at 1080 by 1920 before each lookup so that holders exist for the rows in
     * view; a row outside that area has no holder, and .itemView then throws.
     */
    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Opens the row's pop-up through its comment icon, then clicks entry id in the latest popup
     * window; the id chooses between like and comment.
     */
    private void popup(int position, int id) {
        row(position).findViewById(R.id.iv_iccb_comment).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        phone.settle();
    }

    /**
     * Sends through the main screen's shared input bar, so the comment or reply target is whatever
     * the last click chose.
     */
    private void send(String text) {
        ((EditText) main.findViewById(R.id.et_sendmessage)).setText(text);
        main.findViewById(R.id.btn_send).performClick();
        phone.settle();
    }
}
