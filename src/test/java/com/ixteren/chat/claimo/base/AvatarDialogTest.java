/*
 * Logs the guide in with a QR image file set on the backend's member record, opens the fourth
 * bottom tab and taps the QR code, then waits for the dialog's icon to hold the loaded picture
 * rather than the placeholder.
 */
package com.ixteren.chat.claimo.base;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The QR code on the Me tab opens the dialog with the user's QR image.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarDialogTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void qrDialog() throws Exception {
        File qr = phone.addImage("qr.jpg");
        // The member's qcord field is written before phone.login, so the QR path is already on the
        // record when the app first fetches the user.
        phone.backend.user("guide01").getAsJsonObject("jukeMember").addProperty("qcord", qr.getPath());
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_acm_bottom)).getChildAt(0)).getChildAt(3).performClick();
        phone.settle();
        main.findViewById(R.id.qrc).performClick();
        phone.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Width 64 and height 48 give 64 * 48 == 48 * 64 in the wait below, while any square
        // drawable of side n > 0 gives n * 48 != n * 64, so the wait ends only on the QR picture's
        // 4:3 shape.
        ImageView icon = dialog.findViewById(R.id.dialog_icon);
        // the QR picture is 64 x 48; the placeholder avatar is square
        phone.waitFor(() -> icon.getDrawable() instanceof GlideBitmapDrawable
                && icon.getDrawable().getIntrinsicWidth() * 48 == icon.getDrawable().getIntrinsicHeight() * 64);
    }
}
