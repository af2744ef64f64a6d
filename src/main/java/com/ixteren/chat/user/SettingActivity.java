/*
 * Settings screen for notification sound and vibration, logout and switching account. initData
 * wires the title bar, the two switches (whose changes go to the presenter's setters) and the
 * logout and switch rows. It then calls onSuccess to load the stored preferences. onSuccess reads
 * both flags from UserStorage, pushes them into ImCore's bootstrap config and sets the switches to
 * match.
 */
package com.ixteren.chat.user;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ixteren.accounts.SwitchActivity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.user.account.settings.NotificationSettingsPresenter;
import com.ixteren.chat.user.other.UserStorage;
import com.ixteren.chat.user.other.contract.ConfirmContract;
import com.bellazo.common.widget.LoadingHelper;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.util.ViewStateUtils;

public class SettingActivity extends BaseActivity<NotificationSettingsPresenter, MerchantApi> implements ConfirmContract.ConfirmView {
    @BindView(R.id.view_title)
    IMTitleBar viewTitle;
    @BindView(R.id.switch_sound)
    SwitchCompat switch_sound;
    @BindView(R.id.switch_vibration)
    SwitchCompat switch_vibration;

    @BindView(R.id.login_out)
    View logoutV;
    @BindView(R.id.switch_wx)
    View switchV;

    @Override
    protected int createPresenter() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LoadingHelper.wrap((Object) this).setOnRetryClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterInit();
            }
        });
        viewTitle.setTextCenter(R.string.setting);

        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These listeners are attached before onSuccess sets the switches. When a stored value
        // differs from a switch's current state, setChecked fires the listener, so the presenter
        // receives the loaded value too.
        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setNotificationSound(isChecked);
            }
        });

        switch_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setNotificationVibration(isChecked);
            }
        });

        logoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        switchV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchActivity.start(SettingActivity.this, true, false);
            }
        });

        // Runs the preference load at the end of setup, after every listener is in place.
        onSuccess();
    }

    /**
     * Asks before logging out. Confirming closes the dialog and then calls MyApplication's logout
     * with an empty string, while cancelling only closes it; the back key and a tap outside also
     * dismiss it.
     */
    private void showLogoutDialog() {
        new CommonDialog(this, R.layout.dialog_logout_confirm) {
            @Override
            public void bindView(DialogViewHolder holder) {
                holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        MyApplication.getInstance().logout("");
                    }
                });

                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }
        }.setBackCancelable(true).setOutsideCancelable(true).showDialog();
    }

    @Override
    public void onSuccess() {
        // onSuccess is also the ConfirmView callback, so it may arrive after the activity has
        // finished; this guard skips every view and config update in that case.
        if (ViewStateUtils.isActivityGone(this)) return;
        // Both settings default to on when nothing is stored. They reach the IM's notifications
        // as its sound (setNotificationEnabled) and vibration (setDebugEnabled) switches.
        boolean notificationSoundOn = UserStorage.getPreferences().getBoolean(
                NotificationSettingsPresenter.notificationSoundKey, true);
        boolean notificationViberationOn = UserStorage.getPreferences().getBoolean(
                NotificationSettingsPresenter.notificationVibrationKey, true);
        ImCore.getBootstrapConfig().setNotificationEnabled(notificationSoundOn);
        ImCore.getBootstrapConfig().setDebugEnabled(
                notificationViberationOn);
        switch_sound.setChecked(notificationSoundOn);
        switch_vibration.setChecked(notificationViberationOn);
    }
}
