/*
 * Reads external storage state: whether it is mounted, its root path when writable, and the free
 * bytes on the filesystem holding a given path.
 */
package com.bellazo.common.log;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * 取sd卡路径, 失败会返回null
     */
    public static String getExternalStoragePath() {
        // 判断外存
        String externalStoragePath = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Unmounted storage or an unwritable root yields null, which callers must check before
        // building paths.
        if (sdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
            externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        }
        return externalStoragePath;
    }


    /**
     * 根据路径获得某一分区的可用存储空间.
     *
     * @param filePath 文件路径
     * @return 指定目录的可用空间(byte).
     */
    public static long getAvailableSize(String filePath) {
        // 有效存储
        StatFs statFs = new StatFs(filePath);
        long blockSize = statFs.getBlockSize();
        // blockSize is a long, so the product is computed in long: 1000 available blocks of 4096
        // bytes give 4096000 without int overflow.
        long availableSizeByte = statFs.getAvailableBlocks() * blockSize;

        return availableSizeByte;
    }


    /**
     * 判断外部存储是否可操作，外部存储包含（内置机身内存、外置T卡）
     *
     * @return 是否可用
     */
    public static boolean isExternalStorageMounted() {
        String stage = Environment.getExternalStorageState();
        if (stage.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
