/*
 * Binds VoiceRecorderView's three views. The constructor looks each one up by id under source and
 * assigns it to the view's field, and Utils.findRequiredViewAsType fails if one is missing or of
 * the wrong type. unbind sets the fields back to null.
 */
package com.bellazo.im.ui.widget.voice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;

public class VoiceRecorderView_ViewBinding implements Unbinder {
  private VoiceRecorderView target;

  public VoiceRecorderView_ViewBinding(VoiceRecorderView target, View source) {
    this.target = target;

    target.micIv = Utils.findRequiredViewAsType(source, R.id.iv_wvr_mic, "field 'micIv'", ImageView.class);
    target.recordingHintTv =
        Utils.findRequiredViewAsType(source, R.id.tv_wvr_recording_hint, "field 'recordingHintTv'", TextView.class);
    target.lastTenHintTv =
        Utils.findRequiredViewAsType(source, R.id.tv_wvr_last_ten, "field 'lastTenHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRecorderView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.micIv = null;
    target.recordingHintTv = null;
    target.lastTenHintTv = null;
  }
}
