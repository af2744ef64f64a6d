/*
 * Wires a CommentInputView to its inflated layout. The constructor looks up the message field,
 * three buttons and the emoji and more containers by resource id, assigns them to the target's
 * fields, and attaches click handlers that forward to the target's methods. The three clickable
 * views are also kept here so that unbind can detach their listeners. The constructor must run
 * before unbind, and unbind may run only once: a second call throws IllegalStateException.
 */
package com.bellazo.im.ui.widget;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class CommentInputView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private CommentInputView target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two view
   * fields below.
   */
  private View emoticonsNormalBtnView;

  private View keyboardBtnView;

  private View sendBtnView;

  public CommentInputView_ViewBinding(final CommentInputView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // EditText, so a layout mismatch fails here at bind time.
    target.mMessageEdt = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_sendmessage, "field 'mMessageEdt'", EditText.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_emoticons_normal, "field 'mEmoticonsNormalBtn' and method 'onEmoticonsNormalBtnClick'");
    target.mEmoticonsNormalBtn = Utils.castView(view, AppResources.IdRes.btn_emoticons_normal, "field 'mEmoticonsNormalBtn'", Button.class);
    emoticonsNormalBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap calls onEmoticonsNormalBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmoticonsNormalBtnClick();
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_keyboard, "field 'mEmoticonsCheckedBtn' and method 'onRightKeyBoardBtnClick'");
    target.mEmoticonsCheckedBtn = Utils.castView(view, AppResources.IdRes.btn_keyboard, "field 'mEmoticonsCheckedBtn'", Button.class);
    keyboardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightKeyBoardBtnClick();
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_send, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, AppResources.IdRes.btn_send, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendBtnClick();
      }
    });
    target.mMoreLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_more, "field 'mMoreLayout'", LinearLayout.class);
    target.mFaceContainerTl = Utils.findRequiredViewAsType(source, AppResources.IdRes.tl_face_container, "field 'mFaceContainerTl'", TabLayout.class);
    target.mEmojiVp = Utils.findRequiredViewAsType(source, AppResources.IdRes.emoji_viewpager, "field 'mEmojiVp'", ViewPager.class);
    target.mEmojiLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_emoji, "field 'mEmojiLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentInputView target = this.target;
    // The target is read into a local and this.target is nulled first, so a repeated unbind fails
    // fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageEdt = null;
    target.mEmoticonsNormalBtn = null;
    target.mEmoticonsCheckedBtn = null;
    target.mSendBtn = null;
    target.mMoreLayout = null;
    target.mFaceContainerTl = null;
    target.mEmojiVp = null;
    target.mEmojiLayout = null;

    // The listeners are detached so these views stop calling back into a target whose fields are
    // now null.
    emoticonsNormalBtnView.setOnClickListener(null);
    emoticonsNormalBtnView = null;
    keyboardBtnView.setOnClickListener(null);
    keyboardBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
