/*
 * Connects a ChatInputView to its inflated layout. The constructor looks up each required child by
 * resource id inside source, casts it to the expected widget type and stores it in the target's
 * field. It also attaches debouncing click listeners that forward six buttons to the target's
 * click methods. Those six clickable views are kept in this object's own fields so unbind can
 * later detach their listeners. unbind clears everything it set and may run only once; a second
 * call throws.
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

public class ChatInputView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already cleared.
     */
    private ChatInputView target;

    /**
     * These six views carry click listeners. They are stored separately because unbind nulls the
     * target's fields first and still needs these references to remove the listeners.
     */
    private View voiceBtnView;
    private View keyboardBtnView;
    private View emoticonsNormalBtnView;
    private View emoticonsCheckedBtnView;
    private View moreBtnView;
    private View sendBtnView;

    /**
     * Every id is searched for in source, in a fixed order. Butter Knife's findRequiredView throws
     * when an id is absent, with the description string in the message, so binding stops at the
     * first missing view.
     */
    public ChatInputView_ViewBinding(final ChatInputView target, View source) {
        this.target = target;

        // The description names both the field and the click method, so an error for a missing
        // view identifies everything that depends on it.
        View view = Utils.findRequiredView(source, AppResources.IdRes.btn_set_mode_voice, "field 'mVoiceBtn' and method 'onVoiceBtnClick'");
        // castView throws if the view found under this id is not a Button, so the layout element
        // type must match the declared type.
        target.mVoiceBtn = Utils.castView(view, AppResources.IdRes.btn_set_mode_voice, "field 'mVoiceBtn'", Button.class);
        voiceBtnView = view;
        // Butter Knife's DebouncingOnClickListener ignores further debounced clicks until a reset
        // it posts to the main thread has run, so a rapid double tap calls onVoiceBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceBtnClick();
            }
        });
        target.mMessageEdt = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_sendmessage, "field 'mMessageEdt'", EditText.class);
        target.mPressToInputLlyt = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_press_to_input, "field 'mPressToInputLlyt'", LinearLayout.class);
        target.mPressToSpeak = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_press_to_speak, "field 'mPressToSpeak'", LinearLayout.class);
        View keyboardButton = Utils.findRequiredView(source, AppResources.IdRes.btn_set_mode_keyboard, "field 'mKeyboardBtn' and method 'onLeftKeyboardBtnClick'");
        target.mKeyboardBtn = Utils.castView(keyboardButton, AppResources.IdRes.btn_set_mode_keyboard, "field 'mKeyboardBtn'", Button.class);
        keyboardBtnView = keyboardButton;
        keyboardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftKeyboardBtnClick();
            }
        });
        // Bound as a Button, so the layout element with this id must be a Button or castView
        // throws.
        target.mRecordingTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_recording, "field 'mRecordingTv'", Button.class);

        View normalEmoticonButton = Utils.findRequiredView(source, AppResources.IdRes.btn_emoticons_normal, "field 'mEmoticonsNormalBtn' and method 'onEmoticonsNormalBtnClick'");
        target.mEmoticonsNormalBtn = Utils.castView(normalEmoticonButton, AppResources.IdRes.btn_emoticons_normal, "field 'mEmoticonsNormalBtn'", Button.class);
        emoticonsNormalBtnView = normalEmoticonButton;
        normalEmoticonButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmoticonsNormalBtnClick();
            }
        });

        // Here the id, the field and the handler method all carry different names, so any rename
        // must keep the three in step.
        View checkedEmoticonButton = Utils.findRequiredView(source, AppResources.IdRes.btn_keyboard, "field 'mEmoticonsCheckedBtn' and method 'onRightKeyBoardBtnClick'");
        target.mEmoticonsCheckedBtn = Utils.castView(checkedEmoticonButton, AppResources.IdRes.btn_keyboard, "field 'mEmoticonsCheckedBtn'", Button.class);
        emoticonsCheckedBtnView = checkedEmoticonButton;
        checkedEmoticonButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightKeyBoardBtnClick();
            }
        });

        View moreButton = Utils.findRequiredView(source, AppResources.IdRes.btn_more, "field 'mMoreBtn' and method 'onMoreBtnClick'");
        target.mMoreBtn = Utils.castView(moreButton, AppResources.IdRes.btn_more, "field 'mMoreBtn'", Button.class);
        moreBtnView = moreButton;
        moreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreBtnClick();
            }
        });

        View sendButton = Utils.findRequiredView(source, AppResources.IdRes.btn_send, "field 'mSendBtn' and method 'onSendBtnClick'");
        target.mSendBtn = Utils.castView(sendButton, AppResources.IdRes.btn_send, "field 'mSendBtn'", Button.class);
        sendBtnView = sendButton;
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendBtnClick();
            }
        });
        // The remaining panels get no listeners, so no reference to them is kept here; unbind has
        // nothing to detach from them.
        target.mMoreLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_more, "field 'mMoreLayout'", LinearLayout.class);
        target.mFaceContainerTl = Utils.findRequiredViewAsType(source, AppResources.IdRes.tl_face_container, "field 'mFaceContainerTl'", TabLayout.class);
        target.mEmojiVp = Utils.findRequiredViewAsType(source, AppResources.IdRes.emoji_viewpager, "field 'mEmojiVp'", ViewPager.class);

        target.mEmojiLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_emoji, "field 'mEmojiLayout'", LinearLayout.class);
        target.mExtendLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.ll_extend, "field 'mExtendLayout'", LinearLayout.class);

        target.mExtendVp = Utils.findRequiredViewAsType(source, AppResources.IdRes.vp_vice_extend, "field 'mExtendVp'", ViewPager.class);
        target.mExtendIdoTab = Utils.findRequiredViewAsType(source, AppResources.IdRes.tbl_vice_extends, "field 'mExtendIdoTab'", TabLayout.class);
        target.mHushuContiner = Utils.findRequiredViewAsType(source, AppResources.IdRes.llyt_vice_huashu_container, "field 'mHushuContiner'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared so the rest of unbind can still reach the
        // target.
        ChatInputView target = this.target;
        // The first call leaves target null, so any later call fails here before touching fields
        // or listeners.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set, so the target no longer references the bound view
        // tree.
        target.mVoiceBtn = null;
        target.mMessageEdt = null;
        target.mPressToInputLlyt = null;
        target.mPressToSpeak = null;
        target.mKeyboardBtn = null;
        target.mRecordingTv = null;
        target.mEmoticonsNormalBtn = null;
        target.mEmoticonsCheckedBtn = null;
        target.mMoreBtn = null;
        target.mSendBtn = null;
        target.mMoreLayout = null;
        target.mFaceContainerTl = null;
        target.mEmojiVp = null;
        target.mEmojiLayout = null;
        target.mExtendLayout = null;
        target.mExtendVp = null;
        target.mExtendIdoTab = null;
        target.mHushuContiner = null;

        // Each anonymous listener holds the target, so leaving it attached would keep the target
        // reachable from the view; the stored reference is dropped afterwards.
        voiceBtnView.setOnClickListener(null);
        voiceBtnView = null;
        keyboardBtnView.setOnClickListener(null);
        keyboardBtnView = null;
        emoticonsNormalBtnView.setOnClickListener(null);
        emoticonsNormalBtnView = null;
        emoticonsCheckedBtnView.setOnClickListener(null);
        emoticonsCheckedBtnView = null;
        moreBtnView.setOnClickListener(null);
        moreBtnView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
    }
}
