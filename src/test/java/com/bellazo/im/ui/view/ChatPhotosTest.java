/*
 * Covers three sending paths of the "+" panel in one test: picking images in the selector grid, a
 * camera capture, and picking a video in the video grid. The camera capture is played by writing a
 * JPEG to the URI the app asked for. Each path ends by handing the picker's result to the chat.
 * The test then polls the backend store through sent(), which filters the customer's messages by
 * type string: "3" for pictures and "43" for videos. Counts add up across paths, so the camera
 * check expects three pictures, not one.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.network.bean.dto.clientBean.VideoEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * From the chat's "+" panel: two pictures picked are uploaded and sent as two picture messages, a
 * photo taken likewise, and a video picked; a video over 10 s is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotosTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void picturesPhotoAndVideoAreSent() throws Exception {
        phone.addImage("red.jpg");
        phone.addImage("blue-shoe.jpg");
        // Durations are in ms: 5000 is under the 10 s limit and 15000 is over it, so only clip
        // should be offered.
        File clip = phone.addVideo("clip.mp4", 5000);
        File tooLong = phone.addVideo("long.mp4", 15000);
        ChatContentActivity chat = Chats.open(phone, "wxid_cust03", "有图片吗？");

        Chats.extend(chat, ChatExtendMenu.PHOTO);
        ImageSelectListActivity pictures = phone.next(ImageSelectListActivity.class);
        GridView grid = (GridView) pictures.findViewById(R.id.selectimg_gridview);
        phone.waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < 2; i++) {
            // getView builds a fresh row for each index, and clicking its img_select marks image
            // i, so images 0 and 1 are picked.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_select).performClick();
        }
        pictures.findViewById(R.id.widget_title_right).performClick();
        Chats.result(chat, pictures);
        // Each picture goes out as its own message, so two picks make two type "3" messages. Their
        // resources must point under /files/, the upload path.
        phone.waitFor(() -> sent("3").size() == 2);
        for (JsonObject picture : sent("3")) {
            assertTrue(picture.get("resources").getAsString().contains("/files/"));
        }

        Chats.extend(chat, ChatExtendMenu.TAKE_PICTURE);
        // The camera entry starts an outside intent rather than an app screen, so it is read from
        // the application's queue of started activities.
        Intent camera = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app picks the output URI, and a 64 x 48 JPEG is written there before RESULT_OK is
        // delivered with null data, as a capture with EXTRA_OUTPUT returns.
        try (OutputStream out = phone.app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // The count includes the two earlier pictures: 2 + 1 = 3.
        phone.waitFor(() -> sent("3").size() == 3);

        Chats.extend(chat, ChatExtendMenu.VIDEO);
        VideoSelectActivity videos = phone.next(VideoSelectActivity.class);
        GridView videoGrid = (GridView) videos.findViewById(R.id.selectimg_gridview);
        phone.waitFor(() -> videoGrid.getAdapter() != null && videoGrid.getAdapter().getCount() > 0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < videoGrid.getAdapter().getCount(); i++) {
            offered.add(((VideoEntity) videoGrid.getAdapter().getItem(i)).getPath());
        }
        // The clip's position is looked up by path because the test does not fix the grid's order.
        int picked = offered.indexOf(clip.getPath());
        assertFalse(offered.contains(tooLong.getPath()));
        videoGrid.getAdapter().getView(picked, null, videoGrid).findViewById(R.id.img_item).performClick();
        videos.findViewById(R.id.widget_title_right).performClick();
        Chats.result(chat, videos);
        phone.waitFor(() -> sent("43").size() == 1);
        assertTrue(sent("43").get(0).get("resources").getAsString().contains("/files/"));
    }

    /**
     * Rebuilt from the store on every call, so each waitFor poll sees messages the backend added
     * since the last one.
     */
    private List<JsonObject> sent(String type) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement element : phone.backend.getStore().getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("noWx").getAsString().equals("wxid_cust03") && type.equals(message.get("type").getAsString())) {
                sent.add(message);
            }
        }
        return sent;
    }
}
