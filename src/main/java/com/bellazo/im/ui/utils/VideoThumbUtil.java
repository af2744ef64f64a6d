/*
 * Produces the first-frame thumbnail of a video, from a URL or a local path, using
 * MediaMetadataRetriever. The image is cached as a file in ImCore.videoDirPath, named by the
 * source string's hashCode. Each method returns the cached file when it exists and otherwise
 * extracts and saves a new one. They differ in what they return: a Bitmap, the cache path, or the
 * cache path with the original path as a fallback.
 */
package com.bellazo.im.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.bellazo.im.ui.ImCore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class VideoThumbUtil {
    public static Bitmap getVideoThumbnail(String url) throws IOException {

        // Different URLs with equal hash codes share one cache file. A negative hash gives a name
        // such as "-42".
        File file = new File(ImCore.videoDirPath, "" + url.hashCode());
        Bitmap bitmap;

        if (FileUtil.fileExists(file.getAbsolutePath())) {
            // decodeFile returns null when the cached file cannot be decoded.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            bitmap = null;
            // An invalid source throws IllegalArgumentException, which is caught here, and the
            // method then returns null. The retriever is released in finally, so its resources are
            // freed whether or not extraction worked.
            try {
                //根据文件路径获取缩略图
                retriever.setDataSource(url, new HashMap());
                //获得第一帧图片
                bitmap = retriever.getFrameAtTime();

                //缓存缩略图
                FileUtil.saveBitmap(bitmap, file.getAbsolutePath());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        }
        return bitmap;
    }

    public static String getVideoThumbnailPath(final String url) {
        try {
            File file = new File(ImCore.videoDirPath, "" + url.hashCode());
            if (FileUtil.fileExists(file.getAbsolutePath())) {
                return file.getAbsolutePath();
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    //根据文件路径获取缩略图
                    retriever.setDataSource(url, new HashMap());
                    FileUtil.saveBitmap(retriever.getFrameAtTime(), file.getAbsolutePath());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    retriever.release();
                }
                // The cache path is returned even when extraction failed, so the file at that path
                // may not exist.
                return file.getAbsolutePath();
            }
        } catch (Throwable t) {
            // Any Throwable, checked ones included, is rethrown unchanged without being wrapped.
            // The throw keyword lets the method end without a return value.
            throw sneakyThrow(t);
        }
    }

    public static String getCachedThumbnailPath(final String filePath) throws IOException {
        String ret = filePath;
        // This method tests cache.exists() directly, and it uses the single-argument setDataSource
        // meant for local paths.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File cache = new File(ImCore.videoDirPath, "" + filePath.hashCode());
            if (cache.exists()) {
                ret = cache.getAbsolutePath();
            } else {
                retriever.setDataSource(filePath);
                FileUtil.saveBitmap(retriever.getFrameAtTime(), cache.getAbsolutePath());
                ret = cache.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure leaves ret unchanged if it happens before the assignment, so the caller
            // gets the original video path back instead of a thumbnail path.
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return ret;
    }

    // 重新抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so it never throws
        // ClassCastException. The original throwable propagates as it is.
        throw (T) thrown;
    }
}
