/*
 * Edits the guide's profile, opened from the user centre's avatar. A blank name is refused; then a
 * picture is picked and cropped, and a name and email are typed and saved. The picker and crop
 * screens are not run: their results are delivered to the profile by hand, with the crop output
 * written through the content resolver. The test then downloads the saved avatar and compares it
 * with the picture, checks the backend's member record, and reopens the user centre for the new
 * name.
 */
package com.ixteren.chat.user.account;

import static com.ixteren.chat.user.UserCenterTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.user.UserCenterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Editing the profile, from the user centre's avatar: a blank name is refused; a new avatar, name
 * and email are saved on the server and shown in the user centre, and the stored address stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void savesAvatarNameAndEmail() throws Exception {
        // An address is stored before login so the end of the test can show that saving the
        // profile leaves a field it does not edit unchanged.
        phone.backend.user("guide01").getAsJsonObject("jukeMember").addProperty("address", "上海市黄浦区示例路1号");
        ChatMainActivity chat = phone.login("guide01", "guide123");
        UserCenterTest.open(phone, chat).findViewById(R.id.img_photo).performClick();
        UserInfoActivity profile = phone.next(UserInfoActivity.class);
        profile.findViewById(R.id.widget_title_right).performClick();

        ((EditText) profile.findViewById(R.id.edit_name)).setText("  ");
        // Two spaces count as blank: the save is refused with error_name_empty and the screen
        // stays open.
        profile.findViewById(R.id.widget_title_right).performClick();
        assertEquals(profile.getString(R.string.error_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        // the picker returns a picture, which the phone's crop screen crops
        profile.findViewById(R.id.img_photo).performClick();
        File picture = phone.addImage("me.jpg");
        // The picker's intent is consumed here and answered with result code 1000 and a
        // one-element list holding the picture's path.
        shadowOf(profile).receiveResult(shadowOf(phone.app).getNextStartedActivity(), 1000,
                new Intent().putStringArrayListExtra("selected_image_path", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent crop = phone.waitFor(() -> shadowOf(phone.app).getNextStartedActivity());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Copying the picture into the crop intent's output Uri plays the crop screen's part, so
        // the cropped file is byte-identical to the picture.
        try (OutputStream out = phone.app.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output"))) {
            Files.copy(picture.toPath(), out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) profile.findViewById(R.id.edit_name)).setText("王小二");
        ((EditText) profile.findViewById(R.id.edit_email)).setText("wang@example.com");
        profile.findViewById(R.id.widget_title_right).performClick();
        phone.waitFor(profile::isFinishing);

        // The avatar URL is read from the app's current user, and the bytes served there must
        // equal the original picture.
        String avatar = MyApplication.getCurrentUser().getHeadAddress();
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        JsonObject member = phone.backend.user("guide01").getAsJsonObject("jukeMember");
        assertEquals("王小二", member.get("memberNameGuid").getAsString());
        assertEquals("wang@example.com", member.get("email").getAsString());
        assertEquals(avatar, member.get("headAddress").getAsString());
        // the address, not edited, stays
        assertEquals("上海市黄浦区示例路1号", member.get("address").getAsString());
        assertEquals("王小二", text(UserCenterTest.open(phone, chat), R.id.txt_name));
    }
}
