/*
 * Connects CircleOfFriendVideoPlayActivity to its layout. The constructor looks up the required
 * video_player view, checks that it is a CircleOfFriendVideo and assigns it to the activity.
 * unbind clears that field and the stored target, so the activity no longer holds the view through
 * this object.
 */
package com.bellazo.im.ui.view.videoplay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.view.videoplay.videoview.CircleOfFriendVideo;

public class CircleOfFriendVideoPlayActivity_ViewBinding implements Unbinder {
  private CircleOfFriendVideoPlayActivity target;

  public CircleOfFriendVideoPlayActivity_ViewBinding(CircleOfFriendVideoPlayActivity target,
      View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, AppResources.IdRes.video_player, "field 'videoPlayer'", CircleOfFriendVideo.class);
  }

  @Override
  public void unbind() {
    CircleOfFriendVideoPlayActivity target = this.target;
    // Calling unbind() twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
