/*
 * Login screen: it prefills the last account, posts the account and password to the login URL and,
 * on success, remembers the account and calls enter. SwitchActivity also uses enter; it stores the
 * user, fetches the shop's terminal list with that user's token, and opens the chat for the
 * terminal matching the user's noWx.
 */
package com.ixteren.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.liuke.entity.Terminals;
import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.CommonParams;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.view.ChatMainActivity;

import java.util.List;

import okhttp3.Call;

/**
 * 登录页面
 */
public class MainActivity extends Activity {

    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        accountView = (EditText) findViewById(R.id.edit_account);
        passwordView = (EditText) findViewById(R.id.edit_password);
        // Prefills the account saved after the last successful login.
        accountView.setText(UserStorage.getAccount());

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed.
        final String account = accountView.getText().toString().trim();
        HttpClientManager.getPostBuilder()
                .addParam("account", account)
                .addParam("password", passwordView.getText().toString())
                .url(ServerConfig.loginUrl)
                .build()
                .execute(new OkHttpCallback<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity data) {
                        // A refused login shows the server's message.
                        if (!isSuccess() || data == null) {
                            ToastUtil.showToast(MainActivity.this, getMessage());
                            return;
                        }
                        // The account is saved only after the server accepts the login, so a
                        // failed attempt leaves the prefilled value unchanged.
                        UserStorage.saveAccount(account);
                        enter(MainActivity.this, data);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtil.showToast(MainActivity.this, getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Saves the user the server returned, picks the terminal whose noWx is the user's (as the
     * splash screen's auto-login does) and opens the chat. Without that terminal the activity
     * stays; the next start's auto-login then finds no terminal either and clears the user.
     */
    public static void enter(final Activity activity, final UserEntity userEntity) {
        // The member record inside the returned entity is the object that receives the terminal
        // and is held as the current user.
        final UserInfo userInfo = userEntity.getJukeMember();
        // The terminal request sends the token of the stored IM user.
        UserStorage.saveUserEntity(userEntity);
        MyApplication.saveUser(userInfo, userEntity);
        CommonParams.create()
                .addParams("memberNoGm", userInfo.getMemberNoGuid())
                .addParams("merchantNo", userInfo.getMemberNoMerchant())
                .url(ImApi.findShopTerminalListUrl)
                .build()
                .execute(new OkHttpCallback<List<Terminals>>() {
                    @Override
                    public void onSuccess(List<Terminals> data) {
                        if (data != null) {
                            for (Terminals terminal : data) {
                                // The first terminal whose noWx equals the user's wins; a user
                                // without a noWx never matches and falls through to the
                                // no-terminal toast.
                                if (userInfo.getNoWx() != null && userInfo.getNoWx().equals(terminal.getNoWx())) {
                                    userInfo.setTerminal(terminal);
                                    // Saved again after setTerminal so that the stored entity and
                                    // the IM see the chosen terminal.
                                    UserStorage.saveUserEntity(userEntity);
                                    MyApplication.saveUser(userInfo, userEntity);
                                    // The chat opens with the back stack cleared, then the calling
                                    // screen finishes and contacts sync for the new session.
                                    IntentUtil.startActivityClearTop(activity, ChatMainActivity.class);
                                    activity.finish();
                                    ExternalApi.syncContacts();
                                    return;
                                }
                            }
                        }
                        // Reached for a null list or when no terminal matches; the user stays
                        // saved even though no chat opens.
                        ToastUtil.showToast(activity, activity.getString(R.string.login_no_terminal));
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed terminal request only shows a toast; the user saved above stays
                        // in place.
                        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    }
                });
    }
}
