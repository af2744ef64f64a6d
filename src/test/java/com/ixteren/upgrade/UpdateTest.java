/*
 * Puts the build key's certificate into the installed package's info and logs in. It then raises
 * the server's version so each start offers the update popup. The first update must end in an
 * ACTION_VIEW of the downloaded APK and a logged-out user. With apkPath pointed at an archive
 * signed by another key, it must instead end in the download service's error notification and no
 * started activity. ArchiveReader supplies the archive signatures, reading them with
 * java.util.jar.
 */
package com.ixteren.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The update from the start's popup: the newer version, signed with the app's key, is downloaded,
 * its signature checked and handed to the installer, and the user logged out; one signed with
 * another key is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.ArchiveReader.class)
public class UpdateTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void installsOnlyTheAppsSignedUpdate() throws Exception {
        // the installed app carries the certificate of the key the build signs with
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // If the keystore file is missing or its password is wrong, load throws and the test fails
        // before any login.
        try (InputStream in = new FileInputStream("target/app.keystore")) {
            keys.load(in, "android".toCharArray());
        }
        // Replaces the installed package's recorded signatures with the one certificate under
        // alias app, the value a downloaded archive's signer is compared with.
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).signatures =
                new Signature[]{new Signature(keys.getCertificate("app").getEncoded())};
        phone.login("guide01", "guide123");
        JsonObject version = phone.backend.getStore().getAsJsonObject("versions").getAsJsonObject(ServerConfig.getAppId2());
        // Raising the server's version for this app id makes the next start offer the update
        // popup.
        version.addProperty("version", "2");

        update();
        // Polls until the installer intent appears among the application's started activities.
        Intent install = phone.waitFor(() -> shadowOf(phone.app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://cn.kuick.kuailiao/external/liuke/liuke.apk", install.getData().toString());
        assertNull(MyApplication.getCurrentUser());

        // Only apkPath changes; the version stays 2, so the next start offers the update again,
        // now with an archive signed by another key.
        version.addProperty("apkPath", "target/update-other.apk");
        update();
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The refused archive starts nothing, so the wait is on notification 2019's text turning
        // to DownloadService.errorText.
        phone.waitFor(() -> DownloadService.errorText.equals(
                shadowOf(notifications).getNotification(2019).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // settle runs pending work, so a late installer start would show in the check that
        // follows.
        phone.settle();
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    /**
     * Starts the app anew and chooses update on the update popup.
     */
    private void update() {
        // Clearing first makes a later getNextStartedActivity see only starts from this run.
        shadowOf(phone.app).clearNextStartedActivities();
        phone.start(SplashActivity.class, null);
        // Polls until a popup window has been recorded on the application.
        PopupWindow popup = phone.waitFor(() -> shadowOf(phone.app).getLatestPopupWindow());
        popup.getContentView().findViewById(R.id.update_now).performClick();
    }

    /**
     * The phone's package manager reads an archive's signing certificates (v1, as jarsigner signs),
     * which Robolectric's parser can't (it needs the phone's native zip reader).
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ArchiveReader extends ShadowApplicationPackageManager {

        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            // Asks Robolectric's parser without GET_SIGNATURES. Signatures come from the JAR
            // reader only when the caller asked for them, and a null result from the parser is
            // returned as is.
            PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
            if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
                info.signatures = signatures(path);
            }
            return info;
        }

        private static Signature[] signatures(String path) {
            Certificate signer = null;
            // Opening with verify set to true makes JarFile check each entry's digest as it is
            // read. A mismatch throws SecurityException, which the catch below turns into null.
            try (JarFile jar = new JarFile(path, true)) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    JarEntry entry = entries.nextElement();
                    // Directories and META-INF files, where the signature files live, carry no
                    // certificates of their own and are skipped.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    try (InputStream in = jar.getInputStream(entry)) {
                        // Certificates are known only after an entry has been read to its end, so
                        // each entry is read in full first.
                        in.readAllBytes();
                    }
                    if (entry.getCertificates() == null) {
                        // A single unsigned entry makes the whole archive count as unsigned.
                        return null;
                    }
                    signer = entry.getCertificates()[0];
                }
                // The last entry's first certificate becomes the one signature; an archive with no
                // entries left after skipping gives null.
                return signer == null ? null : new Signature[]{new Signature(signer.getEncoded())};
            } catch (Exception e) {
                return null;
            }
        }
    }
}
