/*
 * Connects ChatMsgVideoPlayActivity to its layout. The constructor finds the required video_player
 * view in the source view, checks that it is a ChatMsgVideo and stores it in the activity's field.
 * unbind drops that reference and forgets the target.
 */
package com.bellazo.im.ui.view.videoplay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.view.videoplay.videoview.ChatMsgVideo;

public class ChatMsgVideoPlayActivity_ViewBinding implements Unbinder {
  private ChatMsgVideoPlayActivity target;

  public ChatMsgVideoPlayActivity_ViewBinding(ChatMsgVideoPlayActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, AppResources.IdRes.video_player, "field 'videoPlayer'", ChatMsgVideo.class);
  }

  @Override
  public void unbind() {
    ChatMsgVideoPlayActivity target = this.target;
    // A second unbind() finds the target already null and throws instead of doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
