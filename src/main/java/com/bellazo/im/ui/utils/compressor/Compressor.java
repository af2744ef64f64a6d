/*
 * Downscales and re-encodes one image file into a destination directory. The builder collects the
 * source path and the directory. compress first reads only the image bounds and picks a
 * power-of-two sample size, so that the long side divided by it is at most 1280. It then decodes
 * at that size and writes the result at quality 60. The output name comes only from the source
 * path, so compressing the same path again overwrites the same file.
 */
package com.bellazo.im.ui.utils.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellazo.im.ui.utils.compressor.strategy.Strategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：Compressor.builder(context).addSourceImage(path).setDestinationPath(dir).compress(Strategy.LUBAN)
 * 结果写到 dir 下，文件名为 CompressHelper.getHashName(path) + CompressHelper.getExtension(path)
 */
public class Compressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String sourcePath;
        private String destinationPath;

        public Builder addSourceImage(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Builder setDestinationPath(String destinationPath) {
            this.destinationPath = destinationPath;
            return this;
        }

        public File compress(Strategy strategy) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight without allocating pixels, so large
            // sources can be sized without a full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // Example: for a 4000 px long side, 4000 > 1280 gives 2, 2000 > 1280 gives 4, and 1000
            // stops the loop, so sampleSize is 4.
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // A fresh Options object drops inJustDecodeBounds, so this second decode returns real
            // pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            // decodeFile returns null when the file cannot be read as an image, and that case is
            // reported as an IOException.
            if (bitmap == null) {
                throw new IOException("cannot decode " + sourcePath);
            }

            File dir = new File(destinationPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File output = new File(dir, CompressHelper.getHashName(sourcePath) + CompressHelper.getExtension(sourcePath));
            // Only a "png" suffix keeps PNG. Every other suffix, gif and webp included, is encoded
            // as JPEG, while the file keeps its original extension.
            Bitmap.CompressFormat format = "png".equalsIgnoreCase(CompressHelper.getSuffix(sourcePath))
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            FileOutputStream out = new FileOutputStream(output);
            try {
                bitmap.compress(format, QUALITY, out);
                out.flush();
            } finally {
                // This runs even if compress or flush throws, so the stream is always closed and
                // the bitmap's pixel memory released.
                out.close();
                bitmap.recycle();
            }
            return output;
        }
    }
}
