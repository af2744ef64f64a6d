/*
 * Records microphone audio into an AMR-NB file under ImCore.voiceDirPath, while a background
 * thread posts a volume level to the Handler every 100 ms. start7 replaces any earlier recorder,
 * names the file from the current time, starts recording and launches that thread, which keeps
 * polling while the shared recording flag is true. stop ends the recording and returns its length
 * in whole seconds, deleting the file if it is empty. cancel ends the recording and deletes the
 * file whatever its size.
 */
package com.bellazo.im.ui.widget.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

class VoiceRecorder {

    private MediaRecorder recorder;

    private File file;

    private Handler handler;

    private boolean recording = false;

    private String filePath = null;

    private String fileName = null;


    private long startTime;

    VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the file's absolute path once the file is assigned, even if prepare then fails;
     * recording becomes true only after prepare succeeds.
     */
    String start7(Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            fileName = buildFileName("voice_");

            filePath = ImCore.voiceDirPath + File.separator + fileName;
            LogUtil.logInfoWithTag("VoiceRecorder","voiceFilePath:"+filePath);
            file = new File(filePath);
            FileUtil.ensureParentDir(file);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recording = true;
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (recording) {
                        Message msg = new Message();
                        // Integer scaling of the recorder's peak amplitude since the last poll,
                        // capped at 6: a peak of 8000 gives 160000 / 32767 = 4, and any peak of
                        // 9831 or more gives 6.
                        msg.what = (int) (recorder.getMaxAmplitude() * 20 / 32767);
                        msg.what = Math.min(msg.what, 6);

                        handler.sendMessage(msg);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Taken after the recorder has started; stop measures the length from here.
        startTime = new Date().getTime();

        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * A failing stop is ignored, so the recorder is still released and the file deleted.
     */
    public void cancel() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            if (file != null && file.exists() && !file.isDirectory()) {
                file.delete();
            }
            recording = false;
        }
    }

    public int stop() {

        // Returned unchanged when the file is missing or empty; the result is 0 when no recorder
        // exists.
        int length = 401;

        if (recorder != null) {
            recording = false;
            try {
                // If stop throws, the finally block still releases the recorder and the exception
                // reaches the caller.
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }

            LogUtil.logInfoWithTag("VoiceRecorder","stopRecoding:"+file.exists());
            if (file != null && file.exists() && file.isFile()) {
                if (file.length() == 0) {
                    file.delete();
                }else{
                    long endTime = new Date().getTime();

                    length = (int) (endTime - startTime);
                    // Truncates to whole seconds: 3700 ms gives 3.
                    length = length / 1000;
                }
            }

        } else {
            length = 0;
        }
        return length;

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    private String buildFileName(String str) {
        Time t = new Time();
        t.setToNow();
        // Keeps the first 15 characters of Time's compact form, the date and time to the second,
        // so two recordings started in the same second get the same name.
        return str + t.toString().substring(0, 15) + ".amr";
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
