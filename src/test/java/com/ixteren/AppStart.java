package com.ixteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.ui.service.NettySocketService;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not a test: Surefire's default includes leave it out):
 * <pre>
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * On the phone of {@link Phone} (with the backend stand-in), launches the manifest's launcher
 * activity and follows the activities it starts; on the login screen it logs in as the seed user
 * guide01. It prints each activity it reaches, lets a heartbeat's time pass, prints the socket
 * messages the stand-in received and the texts shown on the last screen, and saves that screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void start() throws Exception {
        Application app = phone.app;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        boolean loggedIn = false;
        Activity activity;
        while (true) {
            activity = phone.start(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
            System.out.println("reached " + activity.getClass().getName());
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null && activity instanceof MainActivity && !loggedIn) {
                System.out.println("logging in as guide01");
                ((EditText) activity.findViewById(R.id.edit_account)).setText("guide01");
                ((EditText) activity.findViewById(R.id.edit_password)).setText("guide123");
                activity.findViewById(R.id.btn_login).performClick();
                loggedIn = true;
                phone.settle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent == null) {
                break;
            }
        }
        // a heartbeat's time on the phone's clock
        phone.advance(NettySocketService.heartbeatInterval + 1000);
        System.out.println("socket messages the server received: " + phone.backend.received());

        View screen = activity.getWindow().getDecorView();
        System.out.println("screen of " + activity.getClass().getName() + ":");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Prints the texts of the TextViews shown on the screen (pages of a pager out of sight are left
     * out).
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
