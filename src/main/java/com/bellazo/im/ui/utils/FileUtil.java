/*
 * Static helpers for local files: recursive deletion, a download folder on external storage,
 * copying that switches to an HTTP download for web URLs, path-name parsing, parent-directory
 * creation, and saving a Bitmap as PNG. Most failures come back as false or as a printed stack
 * trace rather than a thrown exception.
 */
package com.bellazo.im.ui.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.bellazo.common.log.StorageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileUtil {
    /**
     * Works depth-first: children are deleted before their directory, so the directory is empty
     * when its own delete runs. A null or missing file does nothing, and the results of delete are
     * ignored.
     */
    public static void deleteRecursively(File directoryOrFile) {
        if (directoryOrFile == null || !directoryOrFile.exists())
            return;
        if (directoryOrFile.isFile()) {
            directoryOrFile.delete();
        } else if (directoryOrFile.isDirectory()) {
            File[] files = directoryOrFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteRecursively(file);
                }
            }
        }
        // Also reached for plain files; a second delete of a file already removed just returns
        // false.
        directoryOrFile.delete();
    }

    /**
     * Creates the folder under external storage if it is missing; the mkdirs result is ignored and
     * the path is returned either way.
     */
    public static String getDownloadDir() {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(sdcard + "/liuke/");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 复制文件
     * srcPath: 绝对路径
     * destPath: 绝对路径
     */
    public static boolean copyFile(String srcPath, String destPath) {
        boolean isSuccess = false;
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        if (!srcPath.startsWith("http://") && !srcPath.startsWith("https")) {
            try {
                File f = new File(srcPath);
                // A missing source returns false without creating destPath.
                if (!f.exists()) {
                    return false;
                }
                bi = new BufferedInputStream(new FileInputStream(srcPath));
                bo = new BufferedOutputStream(new FileOutputStream(destPath));
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = bi.read(buffer)) != -1) {
                    bo.write(buffer, 0, len);
                }
                bo.flush();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(bi, bo);
            }
        } else {
            isSuccess = downloadFile(srcPath, destPath);
        }
        return isSuccess;
    }

    /**
     * Returns false for an empty URL or one without an http prefix. It returns true only after the
     * whole body has been written to dstFile.
     */
    public static boolean downloadFile(String url, String dstFile) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https"))
                return false;
            URL urlf;
            boolean bret = false;
            InputStream bi = null;
            FileOutputStream bo = null;
            HttpURLConnection connection = null;
            try {
                urlf = new URL(url);
                connection = (HttpURLConnection) urlf.openConnection();
                bi = connection.getInputStream();
                bo = new FileOutputStream(dstFile);
                byte[] buffer = new byte[4096];
                int len = 0;
                //循环读取
                while (true) {
                    len = bi.read(buffer, 0, 4096);
                    if (len == -1)
                        break;
                    bo.write(buffer, 0, len);
                }
                bo.flush();
                bret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failure closing the input still lets the output
                // close and the connection disconnect.
                try {
                    if (bi != null)
                        bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bo != null)
                        bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null)
                    connection.disconnect();
            }
            return bret;
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return 是否存在
     */
    public static boolean fileExists(String path) {
        // A null or empty path counts as not existing.
        return TextUtils.isEmpty(path) ? false : new File(path).exists();
    }


    /**
     * E.g. "a.tar.gz" gives "gz", "file." and "noext" give "", and ".bashrc" gives "bashrc", since
     * a dot at index 0 still counts.
     */
    public static String getFileExtension(String fileName) {
        String res = "";
        if (fileName != null && fileName.length() > 0) {
            int idx = fileName.lastIndexOf('.');
            if (idx > -1 && idx < fileName.length() - 1) {
                res = fileName.substring(idx + 1);
            }
        }
        return res;
    }

    /**
     * Returns the part after the last '/'. E.g. "/sdcard/x/a.png" gives "a.png". A path ending in
     * '/', or one with no '/', comes back unchanged, and null gives null.
     */
    public static String getFileName(String path) {
        if ((path != null) && (path.length() > 0)) {
            int dot = path.lastIndexOf('/');
            if ((dot > -1) && (dot < (path.length() - 1))) {
                return path.substring(dot + 1);
            }
        }
        return path;
    }

    /**
     * Returns true only when a directory was actually created. An existing file, a null file or an
     * already present parent all give false. The file must have a parent path when it does not end
     * with a separator.
     */
    public static boolean ensureParentDir(File file) {
        if (file != null && !file.exists()) {
            if (file.getAbsolutePath().endsWith(File.separator)) {
                if (!file.exists()) {
                    return file.mkdirs();
                }
            } else {
                if (!file.exists() && !file.getParentFile().exists()) {
                    return file.getParentFile().mkdirs();
                }
            }
        }
        return false;
    }


    /**
     * 保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, String dstPath) {
        // Fails unless external storage is mounted, whatever dstPath points to.
        if (!StorageUtil.isExternalStorageMounted()) {
            return false;
        }

        File file = new File(dstPath);
        FileOutputStream fos = null;
        // An existing file is kept and reported as success, without writing the new bitmap.
        if (file.exists()) {
            return true;
        }
        try {
            fos = new FileOutputStream(dstPath);
            // PNG is lossless, so Android ignores the quality value 90 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
