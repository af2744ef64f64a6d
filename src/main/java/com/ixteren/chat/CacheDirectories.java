package com.ixteren.chat;

import com.bellazo.im.ui.ImCore;

/**
 * Cache folders of the app: the ones ImCore made when it was initialised.
 */
public class CacheDirectories {

    public static String compressPath = ImCore.compressDirPath;

    public static String imageCachePath = ImCore.imageDirPath;

    /**
     * Null when there was no external storage.
     */
    public static String cameraPath = ImCore.cameraDirPath;
}
