/*
 * Binds the fragment's six ButterKnife fields to views looked up by id in the given root; a
 * missing id or a view of the wrong type throws with the field name in the message. unbind clears
 * the same fields and drops the target, so a second call throws.
 */
package com.bellazo.im.ui.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.CommentInputView;
import com.bellazo.im.ui.widget.IMTitleBar;

public class CircleOfFriendsFragment_ViewBinding implements Unbinder {
  private CircleOfFriendsFragment target;

  /**
   * Lookups run in this order, so the first missing view stops binding.
   */
  public CircleOfFriendsFragment_ViewBinding(CircleOfFriendsFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ctb_fcof_title, "field 'mTitleBar'", IMTitleBar.class);
    target.mCircleRv = Utils.findRequiredViewAsType(source, R.id.rv_fcof_circle, "field 'mCircleRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.wrl_fcof_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mChatInputView = Utils.findRequiredViewAsType(source, R.id.civ_cof_comment, "field 'mChatInputView'", CommentInputView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", LinearLayout.class);
    target.fakeBar = Utils.findRequiredView(source, R.id.fake_bar, "field 'fakeBar'");
  }

  @Override
  public void unbind() {
    CircleOfFriendsFragment target = this.target;
    // target doubles as the bound flag; nulling it before the fields are cleared makes any later
    // unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCircleRv = null;
    target.mRefreshLayout = null;
    target.mChatInputView = null;
    target.bodyLayout = null;
    target.fakeBar = null;
  }
}
