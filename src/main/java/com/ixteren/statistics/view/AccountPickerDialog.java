/*
 * Full-screen popup with a wheel of account nicknames that reports the confirmed account to a
 * listener. initWithAccounts must run before show, because it creates the popup and finds the root
 * view; before that, show does nothing. The confirmed index is kept between shows, so reopening
 * starts on the last chosen account.
 */
package com.ixteren.statistics.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixteren.chat.R;
import com.ixteren.statistics.WxAccountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号选择对话框
 */

public class AccountPickerDialog {

  private OnAccountSelectedListener listener;
  private PopupWindow popupWindow;
  private WheelPicker wheelPicker;
  private View rootView;
  /**
   * Index into the list given to initWithAccounts. It is kept across show calls and across
   * repeated initWithAccounts calls.
   */
  private int selectedPosition = 0;

  public interface OnAccountSelectedListener {
    void onAccountSelected(WxAccountEntity wxAccount);
  }

  public AccountPickerDialog setListener(OnAccountSelectedListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Nicknames are added in list order, so a wheel position maps directly to the same index in
   * wxAccounts.
   */
  public AccountPickerDialog initWithAccounts(Activity activity, final List<WxAccountEntity> wxAccounts) {
    List<String> nicknames = new ArrayList<>();
    for (WxAccountEntity wxAccount : wxAccounts) {
      nicknames.add(wxAccount.getWxNickname());
    }
    View view = View.inflate(activity, R.layout.dialog_select_account, null);
    rootView = activity.findViewById(android.R.id.content);
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    wheelPicker = (WheelPicker) view.findViewById(R.id.picker);
    View sureView = view.findViewById(R.id.sure);
    wheelPicker.setData(nicknames);
    wheelPicker.setItemTextSize(52);
    wheelPicker.setSelectedItemPosition(selectedPosition);
    wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.black));
    wheelPicker.setItemTextColor(ContextCompat.getColor(activity, R.color.desc_c));
    // A tap on the popup's background view closes it without notifying the listener.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    sureView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The selection is recorded only when a listener is set; without one, the popup still
        // closes and selectedPosition keeps its old value.
        if (listener != null) {
          selectedPosition = wheelPicker.getCurrentItemPosition();
          listener.onAccountSelected(wxAccounts.get(selectedPosition));
        }
        popupWindow.dismiss();
      }
    });
    popupWindow.setAnimationStyle(R.style.popupAnimation);
    return this;
  }

  public void show() {
    if (popupWindow != null) {
      if (wheelPicker != null) {
        // Resets the wheel to the last confirmed position, dropping any scrolling that was not
        // confirmed.
        wheelPicker.setSelectedItemPosition(selectedPosition);
      }
      popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
  }

  public void dismiss() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }

  public boolean isShowing() {
    return popupWindow != null && popupWindow.isShowing();
  }
}
