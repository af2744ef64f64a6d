package com.ixteren;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.common.okhttp.HttpClientManager;
import com.ixteren.backend.Backend;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Dispatcher;

/**
 * The start command (not a test: Surefire's default includes leave it out):
 * <pre>
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * Starts the backend stand-in on ServerConfig's port, launches the manifest's launcher activity on
 * a phone whose storage permission is granted, and follows the activities it starts; on the login
 * screen it logs in as the seed user guide01. It prints each activity it reaches, then the texts
 * shown on the last one, and saves that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(new File("stubs/com/ixteren/backend/backend-data.json"));
        backend.start(ServerConfig.port, Backend.SOCKET_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            boolean loggedIn = false;
            Activity activity;
            while (true) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("reached " + activity.getClass().getName());
                settle();
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null && activity instanceof MainActivity && !loggedIn) {
                    System.out.println("logging in as guide01");
                    ((EditText) activity.findViewById(R.id.edit_account)).setText("guide01");
                    ((EditText) activity.findViewById(R.id.edit_password)).setText("guide123");
                    activity.findViewById(R.id.btn_login).performClick();
                    loggedIn = true;
                    settle();
                    intent = shadowOf(app).getNextStartedActivity();
                }
                if (intent == null) {
                    break;
                }
            }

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
        } finally {
            backend.stop();
        }
    }

    /**
     * Idles the main looper until no HTTP call is under way and nothing is left to run; at most
     * 15 s.
     */
    private static void settle() throws InterruptedException {
        Dispatcher dispatcher = HttpClientManager.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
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
