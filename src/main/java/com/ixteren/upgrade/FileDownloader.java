/*
 * Downloads a URL into a file and reports progress to an optional Handler. Each message's what is
 * a PROGRESS code, and its PROGRESS_KEY long holds a length or byte count. downloadRange first
 * reads Content-Length, then requests the bytes with a Range header, preallocates the file and
 * writes the stream at the matching offset. Progress goes out about every tenth of the file, then
 * FINISH follows, or ERROR if the length is missing or anything throws.
 */
package com.ixteren.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器
 * 1. 支持断点下载
 */
public class FileDownloader {
    /**
     * 初始化进度
     */
    public static final int PROGRESS_INIT = 1;
    /**
     * 读取的进度
     */
    public static final int PROGRESS_LOADED = 2;
    /**
     * 异常
     */
    public static final int PROGRESS_ERROR = 3;
    /**
     * 下载完成
     */
    public static final int PROGRESS_FINISH = 4;


    public static boolean download(String downloadUrl, String saveDir, String saveFileName, Handler handler) {
        // Zero for both bounds means the whole file from byte 0.
        return FileDownloader.downloadRange(downloadUrl, 0, 0, saveDir, saveFileName, handler);
    }


    public static boolean downloadRange(String downloadUrl, long startRange, long endRange, String saveDir, String saveFileName, Handler handler) {
        InputStream is = null;
        URL url = null;
        RandomAccessFile raf = null;
        boolean isSuccess = false;
        try {
            url = new URL(downloadUrl);
            HttpURLConnection gconn = (HttpURLConnection) url.openConnection();
            long fileTotalLen;
            try {
                // A missing header makes parseLong(null) throw, and the outer catch turns that
                // into an ERROR message and a false result.
                fileTotalLen = Long.parseLong(gconn.getHeaderField("Content-Length"));
            } finally {
                gconn.disconnect();
            }
            gconn = (HttpURLConnection) url.openConnection();
            gconn.setConnectTimeout(2000);
            gconn.setReadTimeout(5000);
            // For example, startRange 100 and endRange 199 send bytes=101-199 and later seek to
            // 101, while startRange 0 with endRange 0 sends bytes=0-. A non-zero start always asks
            // for the byte after it.
            if (startRange == 0) {
                if (endRange == 0) {
                    gconn.setRequestProperty("RANGE", "bytes=" + startRange + "-");
                } else {
                    gconn.setRequestProperty("RANGE", "bytes=" + startRange + "-" + endRange);
                }
            } else if (endRange == 0 || endRange < startRange) {
                gconn.setRequestProperty("RANGE", "bytes=" + (startRange + 1) + "-");
            } else {
                gconn.setRequestProperty("RANGE", "bytes=" + (startRange + 1) + "-" + endRange);
            }

            if (fileTotalLen > 0) {
                sendTotal(handler, fileTotalLen);
                is = gconn.getInputStream();
                File outputFile = new File(saveDir, saveFileName);
                raf = new RandomAccessFile(outputFile, "rw");
                // Setting the length to the full size first lets a ranged write land at its offset
                // inside a file of final size.
                raf.setLength(fileTotalLen);
                if (startRange == 0) {
                    raf.seek(startRange);
                } else {
                    raf.seek(startRange + 1);
                }
                byte[] buffer = new byte[1024 * 1024];
                int len;
                long bytesWritten = 0;
                // With a length of 10,000,000 the window is 1,000,000, so progress goes out after
                // the first read reaching 1,000,000, then 2,000,000, and so on. At most one
                // message is sent per read.
                long loadedWindow = fileTotalLen / 10;
                int loadedCount = 1;
                while ((len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    bytesWritten += len;
                    if (bytesWritten >= loadedCount * loadedWindow) {
                        sendProgress(handler, bytesWritten);
                        loadedCount++;
                    }
                }
                // This is sent after the stream reports its end; FINISH and ERROR carry -1 instead
                // of a count.
                sendState(handler, -1, PROGRESS_FINISH);
                isSuccess = true;
            } else {
                sendState(handler, -1, PROGRESS_ERROR);
            }

        } catch (Exception e) {
            sendState(handler, -1, PROGRESS_ERROR);
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }


    private static void sendTotal(Handler handler, long total) {
        if (handler != null) {
            sendState(handler, total, PROGRESS_INIT);
        }
    }


    private static void sendProgress(Handler handler, long progress) {
        if (handler != null) {
            sendState(handler, progress, PROGRESS_LOADED);
        }
    }


    /**
     * With a null handler nothing is sent, but the download still runs.
     */
    private static void sendState(Handler handler, long progress, int state) {
        if (handler != null) {
            Message msg = handler.obtainMessage(state);
            Bundle data = new Bundle();
            data.putLong("PROGRESS_KEY", progress);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
