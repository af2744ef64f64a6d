/*
 * Finds the APK fetched by the system DownloadManager and opens it in the package installer.
 * AppUpgradeManager polls queryDownloadStatus for the id stored under "s_download_id". Once the
 * download completes, it calls installDownloadedApk, which turns that id into a URI, then a
 * filesystem path, then opens the file. install does the same for a known folder and file name.
 * Opening the installer also logs out, closes databases, clears the current user and calls
 * ActivityStack.finishAll.
 */
package com.ixteren.chat.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.utils.ActivityStack;

import java.io.File;

public class ApkInstaller {

    public static String getFilePathFromUri(Context context, Uri uri) {
        // Reads the DATA column of the first row; if the resolver returns no cursor, the URI's own
        // path is used instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String image_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        cursor.close();
        return image_path;
    }

    public static int[] queryDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The slots are bytes downloaded, total bytes and status. The defaults -1, -1 and 0 remain
        // when there is no download service or no matching row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = null;
        Cursor c = null;
        try {
            query = new DownloadManager.Query().setFilterById(downloadId);
            if (downloadManager != null) {
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return bytesAndStatus;
    }

    public static Uri getDownloadedUri(DownloadManager downloadManager, long downloadId) {
        Uri result = null;
        // DownloadManager returns null here unless the download with this id finished
        // successfully.
        Uri downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (downloadedUri != null) {
            result = downloadedUri;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static void installDownloadedApk(final Context context) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 is used when no download id has been stored.
        Uri uri = getDownloadedUri(downloadManager, UserStorage.getLong("s_download_id", -1L));
        if (uri != null) {
            String downloadedPath = getFilePathFromUri(context, uri);
            // When no path resolves or the file is gone, nothing happens and no error is reported.
            if (!TextUtils.isEmpty(downloadedPath)) {
                File d = new File(downloadedPath);
                if (d != null && d.exists()) {
                    ApkInstaller.openApkFile(context, d);
                }
            }
        }
    }

    /**
     * Installs the APK that DownloadService saved as dir/fileName.
     */
    public static void install(Context context, String dir, String fileName) {
        openApkFile(context, new File(dir, fileName));
    }

    @SuppressWarnings("deprecation")
    private static void openApkFile(Context context, File f) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context such as the application.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0, file URIs can't be shared with other apps, so a FileProvider content
        // URI with read permission is used. The authority must match a provider declared in the
        // manifest, and the file must lie under one of its configured paths, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context, "cn.kuick.kuailiao", f);
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
        // Teardown runs as soon as the installer is launched, not after installation finishes.
        ExternalApi.logout();
        ExternalApi.closeDatabases();
        MyApplication.setCurrentUser((UserInfo) null);
        ActivityStack.finishAll();
    }

}
