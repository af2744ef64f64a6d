// Stand-in for the SILK voice codec wrapper com.tencent.mm.modelvoice.MediaRecorder (a JNI class
// shipped with its own .so, not served by any registry). Without the native decoder there is no
// decoder state to free.
package com.tencent.mm.modelvoice;

public class MediaRecorder {

    public static void SilkDecUnInit() {
    }
}
