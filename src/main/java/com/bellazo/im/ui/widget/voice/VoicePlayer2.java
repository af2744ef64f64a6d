/*
 * Plays a raw PCM file (16 kHz, mono, 16-bit) through one shared AudioTrack and reports the
 * outcome to a single callback. play disposes the previous run, raises playing, and runs writePcm
 * on an RxJava io thread; onComplete or onError then reach the callback on the main thread. stop
 * and release lower playing and dispose the run, and release also frees the track. The write loop
 * checks and writes each chunk under trackLock, the same lock release takes to null the track, and
 * the writer field lets a newer play end an older loop.
 */
package com.bellazo.im.ui.widget.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.modelvoice.MediaRecorder;
import com.bellazo.common.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoicePlayer2 {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VoicePlayer2 instance;
    /**
     * Built by the first writePcm that finds it null, then reused by every later play until
     * release nulls it.
     */
    private AudioTrack audioTrack = null;
    private Disposable disposable;
    /**
     * Raised by play and lowered by stop, release and either subscriber outcome; the write loop
     * quits at the first chunk that finds it false.
     */
    private boolean playing;
    private final Object trackLock = new Object();
    /**
     * Thread running the latest writePcm; an older loop that finds another thread here stops
     * writing.
     */
    private volatile Thread writer;

    /**
     * onStart runs on the thread calling play; onComplete and onError run on the main thread.
     */
    private PlayCallback callback;

    private VoicePlayer2() {
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public static VoicePlayer2 getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer2.class) {
                if (instance == null) {
                    instance = new VoicePlayer2();
                }
            }
        }
        return instance;
    }

    /**
     * Stops output but keeps the track, so the next play reuses it; the disposed run delivers no
     * callback.
     */
    public void stop() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop();
        }
        playing = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Nulling the track under trackLock stops a write loop from passing its null check and then
     * writing to the freed track.
     */
    public void release() {
        synchronized (trackLock) {
            if (audioTrack != null) {
                audioTrack.release();
            }
            audioTrack = null;
        }
        playing = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Disposing the previous run first leaves only the newest run to report; its loop also ends
     * once the new writePcm overwrites writer.
     */
    void play(final String path) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (callback != null) {
            callback.onStart();
        }
        playing = true;
        disposable = Observable.just(path)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) {
                        LogUtil.logInfoWithTag("VoicePlayer", "  playPCM " + s);
                        writePcm(s);
                        return "播放完成";
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtil.logInfoWithTag("VoicePlayer", "  playPCM " + s);
                        // Also reached when the path is empty, the file is missing, or writePcm
                        // caught an exception, because none of these reaches onError.
                        playing = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        playing = false;
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    private void writePcm(String path) {
        final Thread self = Thread.currentThread();
        // Set before the early returns, so even a call with nothing to play makes any older loop
        // stop.
        writer = self;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            Log.d("XHook_AudioPlayer", "total " + fileInputStream.available());
            // The read buffer and the track's buffer both take this minimum size, and each read
            // fills at most that many bytes.
            int minBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            byte[] bytes = new byte[minBufferSize];
            //实例化AudioTrack
            if (audioTrack == null) {
                // Built only when absent, so every file plays at 16000 Hz, mono, 16-bit, and its
                // bytes go to the track unparsed.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            }
            //开始播放
            audioTrack.play();
            //由于AudioTrack播放的是流，所以，我们需要一边播放一边读取
            int i;
            // The loop ends at end of file, when release has nulled the track, when a newer play
            // has started writing, or when stop has cleared playing.
            while ((i = fileInputStream.read(bytes, 0, bytes.length)) != -1) {
                synchronized (trackLock) {
                    // A null track means release has run; another writer means a newer play has
                    // taken over.
                    if (audioTrack == null || writer != self) {
                        break;
                    }
                    if (playing) {
                        //然后将数据写入到AudioTrack中
                        audioTrack.write(bytes, 0, i);
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Swallowed here, so the subscriber sees a normal completion.
            e.printStackTrace();
        } finally {
            // 播放结束
            MediaRecorder.SilkDecUnInit();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    interface PlayCallback {
        void onStart();

        void onError(Throwable e);

        void onComplete();
    }
}
