/*
 * Connects the views of PersonalProfileActivity to its fields by resource id and routes clicks on
 * the add button to onViewClicked; unbind reverses every assignment and removes the listener.
 */
package com.bellazo.im.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  private PersonalProfileActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View addFriendView;

  public PersonalProfileActivity_ViewBinding(final PersonalProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_personal_profile, "field 'mTitleBar'", CustomTitleBar.class);
    target.mIvPersonalProfileAvatar = Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_personal_profile_avatar, "field 'mIvPersonalProfileAvatar'", ImageView.class);
    target.mTvPersonalProfileName = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_personal_profile_name, "field 'mTvPersonalProfileName'", TextView.class);
    target.mIvPersonalProfileGender = Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_personal_profile_gender, "field 'mIvPersonalProfileGender'", ImageView.class);
    target.mEtPersonalProfileRemarksName = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_personal_profile_remarks_name, "field 'mEtPersonalProfileRemarksName'", EditText.class);
    target.mEtPersonalProfileRemarksPhone = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_personal_profile_remarks_phone, "field 'mEtPersonalProfileRemarksPhone'", EditText.class);
    // findRequiredView throws when the id is absent, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_personal_profile_add, "field 'mBtnAddFriend' and method 'onViewClicked'");
    target.mBtnAddFriend = Utils.castView(view, AppResources.IdRes.btn_personal_profile_add, "field 'mBtnAddFriend'", Button.class);
    addFriendView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onViewClicked does
    // not start two activities from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalProfileActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIvPersonalProfileAvatar = null;
    target.mTvPersonalProfileName = null;
    target.mIvPersonalProfileGender = null;
    target.mEtPersonalProfileRemarksName = null;
    target.mEtPersonalProfileRemarksPhone = null;
    target.mBtnAddFriend = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
