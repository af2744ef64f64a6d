/*
 * A clickable span that hands its URL and context to FriendRouter.addFriendById when tapped,
 * instead of opening the link.
 */
package com.bellazo.im.ui.widget.richtext;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bellazo.im.external.router.FriendRouter;

class UrlSpan extends ClickableSpan {

  private String url;
  private Context context;

  UrlSpan(Context context, String url) {
    this.context = context;
    this.url = url;
  }

  @Override
  public void onClick(View widget) {
    FriendRouter.addFriendById(context, url);
  }
}
