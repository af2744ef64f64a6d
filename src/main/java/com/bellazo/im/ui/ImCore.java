/*
 * Holds the IM module's process-wide static state. init stores the bootstrap config, copies values
 * from it into appId, baseUrl and shareBaseUrl, and creates the chat and camera folders whose
 * absolute paths land in the public path fields. init must run before any method that needs a
 * Context, because getContext reads the stored config. Screen size and the map key are read on
 * first use and cached in static fields. The current user lives both in private preferences, read
 * by getUserInfo, and in a static field that resolveUrl uses to turn relative paths into full
 * URLs.
 */
package com.bellazo.im.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellazo.common.base.BaseApplication;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.im.external.IMBootstrapConfig;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.utils.MemoryUtil;
import com.ixteren.chat.ServerConfig;

import java.io.File;

public class ImCore {

    public static UserInfo2 getUserInfo() {
        // The preferences file is per user: the package name, an underscore and the user id, so
        // each signed-in user reads its own stored record.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName() + "_" + BaseApplication.getInstance()
                .getUserId(), Context.MODE_PRIVATE);
        String userInfoStr = sharedPreferences.getString("im_user_info", "");
        Gson gson = new Gson();
        // When nothing is stored, the empty default gives Gson nothing to parse and the result is
        // null, so callers must handle a missing user.
        return gson.fromJson(userInfoStr, UserInfo2.class);

    }

    /**
     * The stored user, as getUserInfo.
     */
    public static UserInfo2 getInstance() {
        return getUserInfo();
    }

    public static void setUserInfo(UserInfo2 userInfo22) {
        // Only the in-memory field changes and no preferences are written, so getUserInfo keeps
        // returning the stored record while resolveUrl uses this one; the chat content manager is
        // then told to redraw user details.
        userInfo2 = userInfo22;
        ChatContentManager.getInstance().onUpdateUserInfoUi();
    }

    public static Context getContext() {
        // Throws NullPointerException if init has not yet stored a config.
        return bootstrapConfig.getContext();
    }

    private static IMBootstrapConfig bootstrapConfig;

    public static IMBootstrapConfig getBootstrapConfig() {
        return bootstrapConfig;
    }

    /**
     * 屏幕宽度
     */
    private static int screenWidth;

    /**
     * 获得屏幕的宽度
     */
    public static int getScreenWidth() {
        // Zero marks a width not yet read, so the first call measures and later calls reuse the
        // value; a measured zero would be read again on every call.
        if (screenWidth == 0) {
            screenWidth = SystemUtil.getScreenWidth(getContext());
        }
        return screenWidth;
    }

    /**
     * 屏幕高度
     */
    private static int screenHeight;

    /**
     * 获得屏幕的高度
     */
    public static int getScreenHeight() {
        // Same lazy caching as the width, with zero meaning not yet read.
        if (screenHeight == 0) {
            screenHeight = SystemUtil.getScreenHeight(getContext());
        }
        return screenHeight;
    }

    public static String appId;

    public static String baseUrl;

    /**
     * Base of the points mall share links, the same web base as baseUrl.
     */
    public static String shareBaseUrl;

    public static void init(IMBootstrapConfig config) {
        bootstrapConfig = config;
        // appId is taken from getAppSecret and baseUrl from getAppKey as the config supplies them,
        // and shareBaseUrl starts equal to baseUrl.
        appId = bootstrapConfig.getAppSecret();
        baseUrl = bootstrapConfig.getAppKey();
        shareBaseUrl = baseUrl;
        // The folder name must be set before the directories are created, because both create
        // methods build their paths from it; an empty value keeps the default.
        if (!TextUtils.isEmpty(config.getFileBaseUrl())) {
            folderName = config.getFileBaseUrl();
        }
        // Any failure while creating folders is printed and ignored, which leaves the path fields
        // not yet reached null.
        try {
            createChatDirs(getContext());
            createCameraDirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static UserInfo2 userInfo2;

    public static String getPackageName2() {
        return getContext().getPackageName();
    }

    public static String getChannel() {
        String url = getBootstrapConfig().getUploadUrl();
        // An empty upload URL falls back to the app name.
        return TextUtils.isEmpty(url) ? MemoryUtil.getAppName(getContext()) : url;
    }

    public static String resolveUrl(String url) {
        // Null or empty input yields an empty string, and anything starting with http, https
        // included, is returned unchanged. Other values get the stored user's upload URL in front,
        // or baseUrl when setUserInfo has stored no user, with no separator added: base "B/" and
        // "img/a.png" give "B/img/a.png".
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                return (userInfo2 != null ? userInfo2.getUploadUrl() : baseUrl) + url;
            }
        } else {
            return "";
        }
        return url;
    }

    /**
     * Absolute path of the root chat folder, set by createChatDirs; the chat sub-folder paths
     * below are filled in the same pass.
     */
    public static String userInfo;
    public static String imageDirPath;
    public static String compressDirPath;
    public static String voiceDirPath;
    public static String expressionDirPath;
    public static String videoDirPath;
    public static String fileDirPath;

    public static String getTencentMapKey() {
        // The key comes from the manifest meta-data entry TencentMapSDK and is cached once read.
        // While it stays empty, each call reads the manifest again, and a missing package leaves
        // it null.
        if (TextUtils.isEmpty(tencentMapKey)) {
            try {
                tencentMapKey =
                        getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager
                                .GET_META_DATA).metaData.getString("TencentMapSDK");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return tencentMapKey;
    }

    private static String tencentMapKey;

    /**
     * Base of the map web service (geocoder, static map): the system property "map.base"; by
     * default ServerConfig's server, where the backend stand-in answers.
     */
    public static String mapBaseUrl = System.getProperty("map.base", ServerConfig.webBase);

    /**
     * Key for the map web service, the same manifest key as getTencentMapKey.
     */
    public static String getMapKey() {
        return getTencentMapKey();
    }

    /**
     * FileProvider authority, the package name as declared in the manifest.
     */
    public static String getFileProviderAuthority() {
        return getPackageName2();
    }

    private static void createChatDirs(Context context) {
        File cacheDir;
        // The external cache is used when storage is mounted or built in; otherwise the app's
        // internal cache holds the folders.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        File folder = new File(cacheDir, folderName);
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // userInfo keeps the root path, and each sub-folder is chat/<kind> under it. mkdirs
        // results are not checked, so a path is stored even if its creation failed.
        userInfo = folder.getAbsolutePath();
        folder = new File(folder.getAbsolutePath(), "chat" + "/" + "images");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.imageDirPath = folder.getAbsolutePath();
        folder = new File(userInfo, "chat" + "/" + "compress");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.compressDirPath = folder.getAbsolutePath();
        folder = new File(userInfo, "chat" + "/" + "voice");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.voiceDirPath = folder.getAbsolutePath();
        folder = new File(userInfo, "chat" + "/" + "expression");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.expressionDirPath = folder.getAbsolutePath();
        folder = new File(userInfo, "chat" + "/" + "video");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.videoDirPath = folder.getAbsolutePath();
        folder = new File(userInfo, "chat" + "/" + "file");
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        ImCore.fileDirPath = folder.getAbsolutePath();
    }

    public static String cameraDirPath;
    public static String picDirPath;

    private static void createCameraDirs() {
        File folder = null;
        // Camera and picture folders sit under the external storage root. If storage is neither
        // mounted nor built in, nothing is created, and cameraDirPath and picDirPath keep their
        // earlier values, null before the first init.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File folder1 = new File(Environment.getExternalStorageDirectory(), folderName);
            if (folder1 != null && !folder1.exists()) {
                folder1.mkdirs();
            }
            folder = folder1;
        }
        if (folder != null) {
            File folder2 = new File(folder.getAbsolutePath() + "/" + "camera");
            if (folder2 != null && !folder2.exists()) {
                folder2.mkdirs();
            }
            ImCore.cameraDirPath = folder2.getAbsolutePath();
            folder2 = new File(folder.getAbsolutePath() + "/" + "pic");
            if (folder2 != null && !folder2.exists()) {
                folder2.mkdirs();
            }
            ImCore.picDirPath = folder2.getAbsolutePath();
        }
    }

    /**
     * Default folder name, replaced in init by a non-empty file base URL from the config.
     */
    private static String folderName = "IM";

    public static void setInChatMode(boolean inChatMode) {
        ImCore.inChatMode = inChatMode;
    }

    /**
     * Starts false and changes only through setInChatMode.
     */
    private static boolean inChatMode = false;

    public static boolean isInChatMode() {
        return inChatMode;
    }
}
