/*
 * Measures a file or a directory tree in bytes and converts byte counts into B, KB, MB or GB
 * values. totalSize walks directories recursively, with fileSize as the leaf case. sizeOf combines
 * that walk with a chosen unit, and SizeEnum.formatAuto picks the smallest unit that fits.
 */
package com.bellazo.im.ui.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 方便操作文件大小
 */
public final class FileSizeUtil {


    /**
     * 选择大小单位
     * @return 精确到x.00
     */
    public static double sizeOf(String path, SizeEnum sizeEnum) {
        File file = new File(path);
        long size = totalSize(file);
        return sizeEnum.formatDouble(size);
    }
    public static double sizeOf(File file, SizeEnum sizeEnum) {
        long size = totalSize(file);
        return sizeEnum.formatDouble(size);
    }


    /**
     * 获取文件(文件夹)的总大小
     */
    public static long totalSize(File srcFile) {
        long size = 0;
        // A missing path is neither a file nor a listable directory, so it sums to 0.
        if (srcFile.isFile()) {
            size = fileSize(srcFile);
        } else {
            File[] files = srcFile.listFiles();
            // 路径不存在或无法读取时为null
            if (files != null) {
                for (File temp : files) {
                    // Entries that are neither a directory nor a file are skipped.
                    if (temp.isDirectory()) {
                        size += totalSize(temp);
                    } else if (temp.isFile()) {
                        size += fileSize(temp);
                    }
                }
            }
        }
        return size;
    }

    public static long fileSize(File file) {
        if (file == null) return 0;
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Each threshold is 1024 times its unit, so dividing 1024 × size by it gives the value in that
     * unit. The GB threshold is a long because 1024^4 overflows int.
     */
    public enum SizeEnum {
        B(1024, "B"),
        KB(1024 * 1024, "KB"),
        MB(1024 * 1024 * 1024, "MB"),
        GB(1024L * 1024 * 1024 * 1024, "GB");

        private final double mThreshold;
        private final String mUnitStr;

        SizeEnum(long threshold, String unit) {
            mThreshold = threshold;
            mUnitStr = unit;
        }

        private boolean isInUnit(long size) {
            // A size fits a unit when it is below that unit's threshold. GB accepts every size, so
            // formatAuto's loop stops at GB at the latest.
            return (size < mThreshold || mThreshold == GB.mThreshold);
        }

        private static final DecimalFormat decimalFormat = new DecimalFormat("#.00");
        /**
         * 缩小到x.00, 自动选择单位
         * @return x.00xx
         */
        public static String formatAuto(long size) {
            // Example: 1536 bytes fails B (threshold 1024) and fits KB (threshold 1048576). It
            // prints 1024 × 1536 / 1048576 = 1.5 as "1.50KB".
            if (size < 0) return "未知大小";
            if (size == 0) return String.valueOf(size);
            for (SizeEnum unit : values()) {
                if (unit.isInUnit(size)) {
                    return unit.formatString(size);
                }
            }
            return "未知大小";
        }

        /**
         * 最多保留二位小数
         * @return x.00
         */
        public double formatDouble(long size) {
            // Zero returns 0 directly. Otherwise, for example, KB.formatDouble(1536) returns 1.5.
            if (size == 0) {
                return size;
            } else {
                // Rounds to two decimals (half-even, as the "#.00" format does), independent of
                // the device locale.
                return BigDecimal.valueOf(1024L * size / mThreshold).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
            }
        }

        /**
         * 最多保留二位小数
         * @return x.00
         */
        public String formatString(long size) {
            return size == 0 ? size + mUnitStr : decimalFormat.format(1024L * size / mThreshold) + mUnitStr;
        }
    }
}
