/*
 * Hold-to-record panel for voice messages, driven by handleTouch with the record button's touch
 * events. A press starts VoiceRecorder, takes a dim wake lock, shows the panel and starts a 60 s
 * RecordTimer. Moves switch the hint between move-up-to-cancel and release-to-cancel. Release ends
 * through RecordTimer.onFinish: it cancels when the finger is above the button, and otherwise
 * stops and reports the file through RecordCallback. The timer counts down the last ten seconds
 * and ends the recording at 60 s. handler is given to VoiceRecorder, and each message's what
 * selects one of the seven microphone frames.
 */
package com.bellazo.im.ui.widget.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellazo.common.log.StorageUtil;
import com.ixteren.chat.R;

import java.lang.ref.WeakReference;

public class VoiceRecorderView extends RelativeLayout {

  @BindView(com.ixteren.chat.R.id.iv_wvr_mic) ImageView micIv;
  @BindView(com.ixteren.chat.R.id.tv_wvr_recording_hint) TextView recordingHintTv;
  @BindView(com.ixteren.chat.R.id.tv_wvr_last_ten) TextView lastTenHintTv;

  protected Context context;
  protected PowerManager.WakeLock wakeLock;
  protected Drawable[] micFrames;
  protected VoiceRecorder recorder;
  protected Handler handler = new RecordHandler(this);

  RecordTimer recordTimer;
  private long startTime;
  private int remainingSeconds = 60;

  public VoiceRecorderView(Context context) {
    super(context);
    init(context);
  }

  public VoiceRecorderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * inflate with this as root returns this view, so ButterKnife.bind fills the three fields
   * through VoiceRecorderView_ViewBinding. The wake lock stays null without a PowerManager, and
   * every use checks for that.
   */
  private void init(Context context) {
    this.context = context;

    View view = LayoutInflater.from(context).inflate(R.layout.view_voice_recorder, this);
    ButterKnife.bind(view);

    recorder = new VoiceRecorder(handler);

    micFrames = new Drawable[] { getResources().getDrawable(R.mipmap.record_animate_01),
        getResources().getDrawable(R.mipmap.record_animate_02),
        getResources().getDrawable(R.mipmap.record_animate_03),
        getResources().getDrawable(R.mipmap.record_animate_04),
        getResources().getDrawable(R.mipmap.record_animate_05),
        getResources().getDrawable(R.mipmap.record_animate_06),
        getResources().getDrawable(R.mipmap.record_animate_07) };

    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VoiceRecorder");
    }
  }

  /**
   * A positive value from stopRecording is the recorded length and goes to the callback with the
   * file path. Otherwise a too-short toast appears only when the press lasted between 200 and 1000
   * ms exclusive: 500 ms shows it, 150 ms is silent. An exception while stopping shows the
   * send-failure toast.
   */
  private void finishRecording(RecordCallback callback, long curTime) {
    try {
      int length = stopRecording();
      if (length > 0) {
        if (callback != null) {
          callback.onRecordFinished(getVoiceFilePath(), length);
        }
      } else if (length == 401) { // 无录音权限
        Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
      } else if ((curTime - startTime) > 200 && (curTime - startTime) < 1000) { // time < 1s, it is too short
        Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns true for down, move, up and cancel, so the caller keeps receiving the gesture. Any
   * other action releases the press, cancels the recording and returns false.
   */
  public boolean handleTouch(final View pressedView, MotionEvent event, RecordCallback callback) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startTime = System.currentTimeMillis();
        remainingSeconds = 60;
        try {
          pressedView.setPressed(true);
          startRecording();
        } catch (Exception e) {
          pressedView.setPressed(false);
        }
        // A timer is made only when none exists, and release sets it back to null. It keeps this
        // press's view and callback, and the down event until release replaces it.
        if (recordTimer == null) {
          recordTimer = new RecordTimer(60 * 1000, 1000L, pressedView, callback, event);
        }
        recordTimer.start();
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        long curTime = System.currentTimeMillis();
        // Release calls onFinish directly and then cancel, so a running countdown does not finish
        // a second time on its own.
        if (recordTimer != null) {
          recordTimer.event = event;
          recordTimer.onFinish();
          recordTimer.cancel();
          recordTimer = null;
        } else {
          if (pressedView.isPressed()) {
            pressedView.setPressed(false);
            // Without a timer, the press ends here. A release more than 5 px above the view's top
            // cancels.
            if (event.getY() < -5) {
              cancelRecording();
            } else {
              finishRecording(callback, curTime);
            }
          }
        }
        return true;
      case MotionEvent.ACTION_MOVE: {
        // Hints stop switching once remainingSeconds drops to 10 or below during the final
        // countdown. A finger above y -5 in the pressed view's coordinates shows
        // release-to-cancel.
        if (remainingSeconds > 10) {
          if (event.getY() < -5) {
            showCancelHint();
          } else {
            showMoveUpHint();
          }
        }
        return true;
      }
      default:
        if (pressedView.isPressed()) {
          pressedView.setPressed(false);
        }
        cancelRecording();

        return false;
    }
  }

  /**
   * Without external storage, it only shows a toast. Any failure while starting releases the wake
   * lock, cancels the recorder, hides the panel and shows a toast, so the exception does not reach
   * the caller.
   */
  public void startRecording() {
    if (!StorageUtil.isExternalStorageMounted()) {
      Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      if (wakeLock != null) {
        wakeLock.acquire();
      }
      this.setVisibility(View.VISIBLE);
      recordingHintTv.setText(context.getString(R.string.move_up_to_cancel));
      recordingHintTv.setBackgroundColor(Color.TRANSPARENT);
      recorder.start7(context);
    } catch (Exception e) {
      e.printStackTrace();
      if (wakeLock != null && wakeLock.isHeld()) {
        wakeLock.release();
      }
      if (recorder != null) {
        recorder.cancel();
      }
      this.setVisibility(INVISIBLE);
      Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
    }
  }

  public void showCancelHint() {
    recordingHintTv.setText(context.getString(R.string.release_to_cancel));
    recordingHintTv.setBackgroundResource(R.drawable.recording_text_hint_bg);
  }

  public void showMoveUpHint() {
    recordingHintTv.setText(context.getString(R.string.move_up_to_cancel));
    recordingHintTv.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * The wake lock is always released. The panel is hidden only when the recorder reports that it
   * is recording.
   */
  public void cancelRecording() {
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    try {
      if (recorder.isRecording()) {
        recorder.cancel();
        this.setVisibility(INVISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Pending mic-frame messages are cleared so none changes the icon after stopping. The return
   * value of recorder.stop is what finishRecording interprets.
   */
  public int stopRecording() {
    this.setVisibility(INVISIBLE);
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    handler.removeCallbacksAndMessages(null);
    return recorder.stop();
  }

  public String getVoiceFilePath() {
    return recorder.getFilePath();
  }

  public String getVoiceFileName() {
    return recorder.getFileName();
  }

  public interface RecordCallback {
    void onRecordFinished(String filePath, int length);
  }

  /**
   * Holds the view weakly, so queued messages do not keep it alive. msg.what indexes micFrames and
   * must be 0 to 6.
   */
  private static class RecordHandler extends Handler {
    WeakReference<VoiceRecorderView> viewRef;

    RecordHandler(VoiceRecorderView view) {
      this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      VoiceRecorderView view = viewRef.get();
      view.micIv.setImageDrawable(view.micFrames[msg.what]);
    }
  }

  private class RecordTimer extends CountDownTimer {
    private RecordCallback callback;
    private View view;
    private MotionEvent event;

    RecordTimer(long millisInFuture, long countDownInterval, View view, RecordCallback callback, MotionEvent event) {
      super(millisInFuture, countDownInterval);
      this.callback = callback;
      this.view = view;
      this.event = event;
    }

    /**
     * Runs at 60 s and also from handleTouch on release. It decides using the stored event, which
     * handleTouch replaces with the release event before calling this.
     */
    @Override
    public void onFinish() {
      // remainingSeconds goes back to 60, so move hints work again on the next press.
      remainingSeconds = 60;
      long curTime = System.currentTimeMillis();
      view.setPressed(false);
      // The threshold here is y < 0, not handleTouch's -5, so a release 0 to 5 px above the button
      // cancels on this path.
      if (event.getY() < 0) {
        cancelRecording();
      } else {
        finishRecording(callback, curTime);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division marks the last eleven seconds: 10 500 ms gives 10, shows "10" and hides
      // the mic, while 11 000 ms gives 11 and keeps the mic.
      if (millisUntilFinished / 1000 < 11) {
        if (lastTenHintTv.getVisibility() == GONE) {
          lastTenHintTv.setVisibility(VISIBLE);
          micIv.setVisibility(INVISIBLE);
        }
        // remainingSeconds is only lowered here, and handleTouch reads it to decide whether hints
        // may change.
        remainingSeconds = (int) (millisUntilFinished / 1000);
        int time1 = (int) millisUntilFinished / 1000;
        lastTenHintTv.setText(String.valueOf(time1));
      } else {
        if (micIv.getVisibility() == INVISIBLE) {
          lastTenHintTv.setVisibility(GONE);
          micIv.setVisibility(VISIBLE);
        }
      }
    }
  }
}
