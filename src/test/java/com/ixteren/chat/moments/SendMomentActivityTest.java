/*
 * Publishes three moments through the Messages tab's plus menu and checks each one against the
 * post the backend stores last. compose opens the editor with a picture or video option, and pick
 * opens a picker from the editor's grid. picked carries the picker's result back by hand, and
 * publish types the text and taps send. Between posts the clock is moved past the five-minute
 * wait, and uploaded files are downloaded again and compared byte for byte with the originals.
 */
package com.ixteren.chat.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.fragment.ChatMessageFragment;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.user.ImageSelectListActivity;
import com.ixteren.chat.user.VideoSelectListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Messages "+" -> moments: pictures in the order picked, text alone, a video; an empty post is
 * refused, and a second one waits out the five minutes after a post.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMomentActivityTest {

    @Rule
    public Phone phone = new Phone();

    private ChatMainActivity main;

    @Test
    public void publishPicturesTextAndVideo() throws Exception {
        // The names ccc, a and bb are sorted neither by name nor by length, so URLs that come back
        // in this order show that the pick order is kept.
        File[] pictures = {phone.addImage("ccc.jpg"), phone.addImage("a.jpg"), phone.addImage("bb.jpg")};
        File video = phone.addVideo("clip.mp4", 8000);
        main = phone.login("guide01", "guide123");

        SendMomentActivity send = compose(R.id.tv_image);
        // An empty text with no media is refused with the say_hi toast.
        publish(send, "");
        assertEquals(send.getString(R.string.say_hi), ShadowToast.getTextOfLatestToast());
        ImageSelectListActivity picker = pick(send, ImageSelectListActivity.class);
        GridView grid = picker.findViewById(R.id.selectimg_gridview);
        for (File picture : pictures) {
            // Each picture is looked up by path in the grid, so the click order follows the array
            // and not the grid's order; getView builds a fresh row whose image is clicked.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (picture.getPath().equals(grid.getAdapter().getItem(i))) {
                    grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_item).performClick();
                }
            }
        }
        picked(send, picker);
        publish(send, "三张新品图");
        JsonObject post = phone.waitFor(() -> newest("三张新品图"));
        assertEquals("1", post.get("type").getAsString());
        // imgAddr holds one comma-separated URL per picture, three of them in the order picked.
        String[] urls = post.get("imgAddr").getAsString().split(",");
        assertEquals(3, urls.length);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), download(urls[i]));
        }

        // 5 * 60 * 1000 + 1000 is 301000 ms, one second past the five minutes that must pass after
        // a post.
        phone.advance(5 * 60 * 1000 + 1000);
        send = compose(R.id.tv_image);
        publish(send, "只有文字");
        assertEquals("2", phone.waitFor(() -> newest("只有文字")).get("type").getAsString());

        phone.advance(5 * 60 * 1000 + 1000);
        send = compose(R.id.tv_video);
        VideoSelectListActivity videos = pick(send, VideoSelectListActivity.class);
        GridView videoGrid = videos.findViewById(R.id.selectimg_gridview);
        // The last grid entry is taken as the clip added above.
        videoGrid.getAdapter().getView(videoGrid.getAdapter().getCount() - 1, null, videoGrid).findViewById(R.id.img_item).performClick();
        picked(send, videos);
        publish(send, "新品视频");
        post = phone.waitFor(() -> newest("新品视频"));
        assertEquals("15", post.get("type").getAsString());
        // The video post carries its file URL in shareurl, and the bytes served there must equal
        // the added clip.
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(post.get("shareurl").getAsString()));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private SendMomentActivity compose(int option) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatMessageFragment) {
                fragment.getView().findViewById(R.id.im_title_right).performClick();
            }
        }
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_moments_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return phone.next(SendMomentActivity.class);
    }

    private <T extends Activity> T pick(SendMomentActivity send, Class<T> picker) {
        GridView grid = send.findViewById(R.id.gr_content);
        // The last cell of the editor's grid is the one whose icon opens the picker.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_icon).performClick();
        return phone.next(picker);
    }

    private void picked(SendMomentActivity send, Activity picker) {
        ((IMTitleBar) picker.findViewById(R.id.view_title)).getRightText().performClick();
        // Robolectric does not return results between activities, so the editor's pending request
        // is matched with the picker's result code and intent and delivered by hand.
        Intent request = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void publish(SendMomentActivity send, String text) {
        ((EditText) send.findViewById(R.id.et_txt)).setText(text);
        ((IMTitleBar) send.findViewById(R.id.view_title)).getRightText().performClick();
        phone.settle();
    }

    private JsonObject newest(String content) {
        JsonArray posts = phone.backend.getStore().getAsJsonArray("posts");
        // Only the last stored post is checked, and null is returned until its content matches, so
        // waitFor keeps polling while the post is still pending.
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        return content.equals(post.get("content").getAsString()) ? post : null;
    }
}
