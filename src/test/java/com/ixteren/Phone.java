package com.ixteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.backend.Backend;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.ixteren.upgrade.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import okhttp3.Dispatcher;

/**
 * Plays the phone's part for the start command and the job tests, as a JUnit rule: starts the
 * backend stand-in, mounts external storage with free space, delivers the sticky connectivity
 * broadcast to each receiver that registers for it, grants the storage permissions, keeps a MediaStore of pictures and videos, runs the
 * services the app starts (listed as running until stopped) and fires alarms as the clock moves.
 * Each test class runs in a JVM of its own (see the pom), so it starts from a fresh app.
 */
public class Phone extends ExternalResource {

    public Backend backend;

    public Application app;

    /**
     * Running services by class name.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /**
     * The activities started, in order.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    /**
     * The receivers that got the connectivity broadcast.
     */
    private final Set<BroadcastReceiver> connected = Collections.newSetFromMap(new IdentityHashMap<>());

    private static SQLiteDatabase media;

    @Override
    protected void before() throws Exception {
        backend = new Backend(new File("stubs/com/ixteren/backend/backend-data.json"));
        backend.start(ServerConfig.port, Backend.SOCKET_PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        media = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            media.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT,"
                    + " _size INTEGER, mime_type TEXT, duration INTEGER, date_modified INTEGER, title TEXT)");
        }
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    protected void after() {
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
            service.destroy();
        }
        backend.stop();
    }

    /**
     * Runs the main looper, the services started or stopped since the last call and the alarms
     * that are due, until no HTTP call is under way and nothing is left to run; at most 15 s.
     */
    public void settle() {
        Dispatcher dispatcher = HttpClientManager.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean idle = step() && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            sleep(20);
        }
    }

    /**
     * Settles until the result is there (not null, and not false); fails after 10 s.
     */
    public <T> T waitFor(Supplier<T> result) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            T value;
            synchronized (backend.getStore()) {
                value = result.get();
            }
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep(20);
        }
        fail("timed out; the last toast: " + ShadowToast.getTextOfLatestToast());
        return null;
    }

    /**
     * Moves the clock on by the given time, a second at a time, firing the alarms as they fall due.
     */
    public void advance(long millis) {
        for (long done = 0; done < millis; done += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, millis - done)));
            step();
            sleep(20);
        }
        settle();
    }

    /**
     * The running instance of a service, or null.
     */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /**
     * Waits for the next activity that the app starts, which must be of the given class, and
     * starts it.
     */
    public <T extends Activity> T next(Class<T> expected) {
        Intent intent = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // As a phone does with a screen that is open: a singleTask one gets the intent, and a
        // standard one asked for with CLEAR_TOP ends once the new one is made.
        ActivityController<?> open = null;
        for (ActivityController<?> controller : activities) {
            if (controller.get().getClass() == expected && !controller.get().isFinishing() && !controller.get().isDestroyed()) {
                open = controller;
            }
        }
        if (open != null && intent.resolveActivityInfo(app.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            open.newIntent(intent);
            settle();
            return expected.cast(open.get());
        }
        T activity = start(expected, intent);
        if (open != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            open.pause().stop().destroy();
            settle();
        }
        return activity;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        settle();
        return controller.get();
    }

    /**
     * From the launcher activity through the login screen to the chat's main screen.
     */
    public ChatMainActivity login(String account, String password) {
        shadowOf(app).clearNextStartedActivities();
        start(SplashActivity.class, null);
        MainActivity login = next(MainActivity.class);
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(ChatMainActivity.class);
    }

    /**
     * A JPEG picture in external storage, listed in the MediaStore.
     */
    public File addImage(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(name.length() * 20 % 256, 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        addMedia("images", file, "image/jpeg", 0);
        return file;
    }

    /**
     * An MP4 video in external storage, listed in the MediaStore with its duration, whose frames
     * MediaMetadataRetriever reads.
     */
    public File addVideo(String name, long durationMillis) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), -1, frame);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        addMedia("video", file, "video/mp4", durationMillis);
        return file;
    }

    private static void addMedia(String table, File file, String mimeType, long duration) {
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("mime_type", mimeType);
        values.put("duration", duration);
        values.put("date_modified", System.currentTimeMillis() / 1000);
        media.insert(table, null, values);
    }

    /**
     * One round: the main looper, started and stopped services, due alarms. True when none of
     * them had anything to do.
     */
    private boolean step() {
        boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                listRunning();
                service.destroy();
            }
            idle = false;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(serviceClass(intent), intent);
                services.put(intent.getComponent().getClassName(), service);
                listRunning();
                service.create();
            }
            service.withIntent(intent).startCommand(0, 1);
            idle = false;
        }
        // the sticky connectivity broadcast, which the phone delivers after a receiver registers
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) && connected.add(wrapper.broadcastReceiver)) {
                wrapper.broadcastReceiver.onReceive(wrapper.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                idle = false;
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
                alarms.fireAlarm(alarm);
                idle = false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return idle;
    }

    private void listRunning() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MediaStore's provider: pictures and videos, queried as the phone's own provider is.
     */
    public static class MediaProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return media.query(uri.getPathSegments().get(1), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
