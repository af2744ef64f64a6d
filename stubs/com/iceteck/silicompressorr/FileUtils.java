// Stand-in for SiliCompressor's FileUtils (com.iceteck.silicompressorr, not served by any registry).
package com.iceteck.silicompressorr;

public class FileUtils {

    /** The extension with its leading dot (".mp4"), "" when the name has no dot, null for null. */
    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }
        int dot = uri.lastIndexOf('.');
        return dot >= 0 ? uri.substring(dot) : "";
    }
}
