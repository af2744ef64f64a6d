/*
 * Plays one voice message at a time and animates its bubble icon. play uses the local file, or the
 * remote path when the local one is missing. Paths ending in ".pcm" go to the shared VoicePlayer2,
 * and all others to a new MediaPlayer. playing becomes true only once playback starts, through
 * VoicePlayer2's onStart or after MediaPlayer.start. Completion and errors from either player end
 * in reset, which stops the matching player, restores the idle icon and clears the message state.
 * Tapping the playing message stops it; tapping another stops the current one and then plays the
 * new one.
 */
package com.bellazo.im.ui.widget.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bellazo.common.log.LogUtil;
import com.ixteren.chat.R;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatDirect;

import java.io.File;

public class VoicePlayer implements VoicePlayer2.PlayCallback {

  private String msgId;
  private ChatContentEntity chatEntity;
  private boolean playing;
  private AudioManager audioManager;
  private AnimationDrawable animation = null;
  private ImageView iconView;
  private MediaPlayer mediaPlayer = null;
  private VoicePlayer2 pcmPlayer;

  private boolean speakerMode = true;

  /**
   * Registers this object as the callback of the instance from VoicePlayer2.getInstance, so PCM
   * start, error and completion come back through onStart, onError and onComplete.
   */
  public VoicePlayer(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    pcmPlayer = VoicePlayer2.getInstance();
    pcmPlayer.setCallback(this);
  }

  public void reset() {
    // Nothing happens until playback has started, at which point chatEntity and iconView have been
    // set by play.
    if (playing) {
      if (animation != null && animation.isRunning()) {
        animation.stop();
      }
      if (chatEntity.getChatDirect() == ChatDirect.RECEIVE) {
        iconView.setImageResource(R.mipmap.ic_voice_receive_play_nor);
      } else {
        iconView.setImageResource(R.mipmap.ic_voice_send_play_nor);
      }

      String localPath = chatEntity.getResourceLocalPath();
      String remotePath = chatEntity.getResources();

      // Repeats play's path choice so the same kind of player is stopped that was started.
      if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
        localPath = remotePath;
      }

      if (TextUtils.isEmpty(localPath)) {
        return;
      }

      if (isPcm(localPath)) {
        stopPcm();
      } else {
        stopMediaPlayer();
      }

      chatEntity = null;
      this.msgId = null;
      playing = false;
      iconView = null;
    }
  }

  public void play(ChatContentEntity entity, ImageView imageView) {
    if (playing) {
      if (entity.getMsgID().equalsIgnoreCase(msgId)) {
        LogUtil.logInfoWithTag("VoicePlayer", "有录音正在播放中，是同一段录音，直接停止");
        reset();
        return;
      }
      LogUtil.logInfoWithTag("VoicePlayer", "有录音正在播放中，不是同一段录音，直接停止");
      reset();
    }

    chatEntity = entity;
    iconView = imageView;

    String localPath = chatEntity.getResourceLocalPath();
    String remotePath = chatEntity.getResources();

    LogUtil.logInfoWithTag("VoicePlayer", "播放录音：" + localPath);

    if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
      localPath = remotePath;
    }

    if (TextUtils.isEmpty(localPath)) {
      return;
    }

    // msgId is stored before playback, but playing stays false until onStart or playFile succeeds.
    // A second tap before then is treated as a new message.
    this.msgId = chatEntity.getMsgID();
    if (isPcm(localPath)) {
      pcmPlayer.play(localPath);
    } else {
      prepareMediaPlayer();
      playFile(localPath);
    }
  }

  @Override
  public void onStart() {
    LogUtil.logInfoWithTag("VoicePlayer", "onStart开始播放PCM");
    playing = true;
    startAnimation();
  }

  @Override
  public void onError(Throwable e) {
    LogUtil.logInfoWithTag("VoicePlayer", "onError播放错误PCM");
    reset();
  }

  @Override
  public void onComplete() {
    LogUtil.logInfoWithTag("VoicePlayer", "onFinish结束播放PCM");
    reset();
  }

  private void stopPcm() {
    pcmPlayer.stop();
    pcmPlayer.release();
  }

  /**
   * Uses the player from prepareMediaPlayer, so that must run first. prepare loads the file
   * synchronously. On completion the player is released and nulled before reset, so
   * stopMediaPlayer then finds nothing to stop. On any exception the player is released and
   * dropped, and playing stays false.
   */
  private void playFile(String path) {
    try {
      mediaPlayer.setDataSource(path);
      mediaPlayer.prepare();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          LogUtil.logInfoWithTag("VoicePlayer", "录音播放完成");
          mediaPlayer.release();
          mediaPlayer = null;
          reset();
        }
      });
      mediaPlayer.start();
      playing = true;
      startAnimation();
    } catch (Exception exception) {
      exception.printStackTrace();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private void stopMediaPlayer() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      mediaPlayer.release();
    }
  }

  /**
   * Speaker mode plays on the ring stream with the speakerphone on. Otherwise audio goes to the
   * earpiece through in-call mode and the voice-call stream. speakerMode is never changed in this
   * class.
   */
  private void prepareMediaPlayer() {
    mediaPlayer = new MediaPlayer();
    if (speakerMode) {
      audioManager.setMode(AudioManager.MODE_NORMAL);
      audioManager.setSpeakerphoneOn(true);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    } else {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_IN_CALL);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    }
  }

  /**
   * Picks the animated drawable for the message direction and starts it. The cast needs those
   * drawables to inflate as AnimationDrawable.
   */
  private void startAnimation() {
    if (chatEntity.getChatDirect() == ChatDirect.RECEIVE) {
      iconView.setImageResource(R.drawable.voice_receive_anim);
    } else {
      iconView.setImageResource(R.drawable.voice_send_anim);
    }
    animation = (AnimationDrawable) iconView.getDrawable();
    animation.start();
  }

  /**
   * Lowercases the text after the last dot and compares it with "pcm", so "a/b.PCM" counts. With
   * no dot, lastIndexOf gives -1 and the whole path is compared.
   */
  public static boolean isPcm(String path) {
    if (TextUtils.isEmpty(path)) return false;
    String substring = path.substring(path.lastIndexOf(".") + 1, path.length());
    return substring.toLowerCase().equals("pcm");
  }
}
