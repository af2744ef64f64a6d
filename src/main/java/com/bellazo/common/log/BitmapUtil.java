/*
 * Re-encodes an image file to another path at a given quality. The source is decoded at full size
 * and compressed into the output file in the chosen format. Both file sizes are logged, and the
 * bitmap is recycled afterwards.
 */
package com.bellazo.common.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {


    private static String TAG = "BitmapUtil";

    /**
     * 按比例压缩
     *
     * @param imagePath  原图
     * @param outputPath 目标图
     * @param format     输出格式
     * @param ratio      压缩率
     * @return true操作成功, false失败
     */
    public static boolean compressBitmap(String imagePath, String outputPath,
                                         Bitmap.CompressFormat format,
                                         int ratio) {
        // Stays false when the source is missing, the output file cannot be created, or an
        // IOException occurs; an undecodable source returns false early.
        boolean isSuccess = false;
        File image = new File(imagePath);
        File output;
        if (image.exists()) {
            if (format == null) {
                format = Bitmap.CompressFormat.JPEG;
            }
            // Quality is clamped to 0..100 as Bitmap.compress expects, so 150 becomes 100 and -5
            // becomes 0.
            if (ratio < 0) {
                ratio = 0;
            } else if (ratio > 100) {
                ratio = 100;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 with bounds-only decoding off loads every pixel, so memory use
            // grows with the full image size.
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
            FileOutputStream fos = null;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
            if (bitmap == null) {
                return false;
            }
            try {
                output = new File(outputPath);
                // An existing output file is overwritten by the stream; otherwise it is created
                // first.
                if (output.exists() || output.createNewFile()) {
                    fos = new FileOutputStream(output);
                    bitmap.compress(format, ratio, fos);
                    LogUtil.logInfoWithTag(TAG, imagePath + ":" + new File(imagePath).length() + "," + outputPath + ":" + new File(outputPath).length() + ",ratio:" + ratio);
                    isSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }
}
