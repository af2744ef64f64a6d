/*
 * Startup screen that checks for a newer APK and then routes the user. checkVersion asks the
 * server for the latest version of the configured app id, and a higher number shows
 * ApkUpdatePopup. No app id, a failed request, a parse error or an up-to-date install goes
 * straight to checkLoginAndEnter. That method auto-logs in a stored user by fetching the shop's
 * terminals and picking the one whose noWx matches, then opens ChatMainActivity; any other outcome
 * goes to MainActivity through ApkUpdatePopup.gotoMain.
 */
package com.ixteren.upgrade;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liuke.ListResponseCallback;
import com.liuke.entity.ApkUpdateEntity;
import com.liuke.entity.Terminals;
import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.CommonParams;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.utils.IMPermissionRequest;
import com.bellazo.im.ui.utils.PermissionAdapter;
import com.bellazo.im.ui.view.ChatMainActivity;

import java.util.List;

import okhttp3.Call;

/**
 * 启动页面，检查是否需要更新apk
 */
public class SplashActivity extends Activity {

    private TextView tipView;

    private IMPermissionRequest permissionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        // This is created in onCreate because the update listener below needs it to check and
        // request storage permission.
        permissionRequest = new IMPermissionRequest(this);
        
        tipView = (TextView) findViewById(R.id.tip);

        checkVersion();
    }
    
    // 更新结束，检测是否已经登陆，如果已经登陆，到达聊天界面，否则到达登陆注册界面
    private void checkLoginAndEnter() {
        // Auto-login is attempted only when both stored objects exist; otherwise gotoMain clears
        // the stored user info and opens MainActivity.
        UserInfo userInfo = UserStorage.getUserInfo();
        UserEntity userEntity = UserStorage.getUserEntity();
        if (userInfo != null && userEntity != null) {
            autoLogin(userInfo, userEntity);
        } else {
            ApkUpdatePopup.gotoMain(this);
        }
    }

    private void autoLogin(final UserInfo userInfo, final UserEntity userEntity) {
        // The current user is set before the terminal request, so it is in place even when the
        // lookup then falls back to MainActivity.
        MyApplication.setCurrentUser(userInfo);
        String memberNoGuid = userInfo.getMemberNoGuid();
        String memberNoMerchant = userInfo.getMemberNoMerchant();
        final String noWx = userInfo.getNoWx();
        CommonParams.create()
                .addParams("memberNoGm", memberNoGuid)
                .addParams("merchantNo", memberNoMerchant)
                .url(ImApi.findShopTerminalListUrl)
                .build()
                .execute(new OkHttpCallback<List<Terminals>>() {
                    @Override
                    public void onSuccess(List<Terminals> data) {
                        if (data != null && !data.isEmpty()) {
                            for (Terminals terminal : data) {
                                final String terminalNoWx = terminal.getNoWx();
                                // An empty stored noWx never matches, so such a user always ends
                                // in gotoMain.
                                if (!TextUtils.isEmpty(noWx) && noWx.equals(terminalNoWx)) {
                                    // 设置默认终端号
                                    userInfo.setTerminal(terminal);
                                    // The matched terminal is set on both the UserInfo and the
                                    // UserEntity's JukeMember, and both are saved again so later
                                    // reads from storage see it.
                                    userEntity.getJukeMember().setTerminal(terminal);
                                    // 重新保存一次
                                    UserStorage.saveUserInfo(userInfo);
                                    UserStorage.saveUserEntity(userEntity);
                                    // The entity is read back from storage rather than passed as
                                    // the local object.
                                    MyApplication.saveUser(userInfo, UserStorage.getUserEntity());
                                    IntentUtil.startActivity(SplashActivity.this, ChatMainActivity.class, true);
                                    ExternalApi.syncContacts();
                                    // Returning here skips the gotoMain fallback after the loop.
                                    return;
                                }
                            }
                        }
                        ApkUpdatePopup.gotoMain(SplashActivity.this);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed terminal request also ends in gotoMain, which clears the stored
                        // user info.
                        ApkUpdatePopup.gotoMain(SplashActivity.this);
                    }
                });
    }

    private void checkVersion() {
        String appId = ServerConfig.getAppId2();
        // Without an app id, no version check is made.
        if (TextUtils.isEmpty(appId)) {
            checkLoginAndEnter();
            return;
        }
        
        String requestUrl = ServerConfig.webBase + "api/v1.0/app/:app_id/client?device=android";
        // The :app_id placeholder in the path is replaced with the configured id.
        requestUrl = requestUrl.replace(":app_id", appId);
        HttpClientManager.get()
                .url(requestUrl)
                .build()
                .execute(new ListResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ApkUpdateEntity updateEntity = new Gson().fromJson(data, ApkUpdateEntity.class);
                            // The server version must parse as an int. For example, "57" against a
                            // local versionCode of 56 shows the dialog, while a non-numeric value
                            // throws and falls through to login.
                            long versionUpdateServer = Integer.parseInt(updateEntity.getVersion());
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            long versionUpdateLocal = packageInfo.versionCode;

                            if (versionUpdateLocal < versionUpdateServer) {
                                showUpdateDialog(updateEntity);
                            } else {
                                checkLoginAndEnter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkLoginAndEnter();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        checkLoginAndEnter();
                    }
                });
    }

    // 显示apk更新弹窗
    private void showUpdateDialog(final ApkUpdateEntity updateEntity) {
        // Posting to the logo view delays showing until the view is attached, since showAtLocation
        // needs the content view attached to a window.
        findViewById(R.id.logo).post(new Runnable() {
            @Override
            public void run() {
                // setListener runs after show, which still works because the popup reads its
                // listener only on click.
                new ApkUpdatePopup().show(SplashActivity.this, updateEntity).setListener(new ApkUpdatePopup.UpdateListener() {

                    @Override
                    public void onUpdate(final ApkUpdateEntity entity) {
                        // apk更新需要存储权限
                        if (permissionRequest.hasStorePermission()) {
                            // The tip view stays visible while DownloadService downloads; this
                            // activity does not go on to login after starting the download.
                            tipView.setVisibility(View.VISIBLE);
                            ApkUpdatePopup.startDownload(SplashActivity.this, entity.getDownloadURL());
                        } else {
                            // When permission is granted, the same steps as the branch above run;
                            // on denial, only a toast is shown.
                            permissionRequest.requestStore((IMPermissionRequest.StorePermissionCallback) new PermissionAdapter() {

                                @Override
                                public void onStoreGranted() {
                                    tipView.setVisibility(View.VISIBLE);
                                    ApkUpdatePopup.startDownload(SplashActivity.this, entity.getDownloadURL());
                                }

                                @Override
                                public void onStoreDenied() {
                                    ToastUtil.showToast(SplashActivity.this, getString(R.string.storage_deny));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declining the update continues startup as if no update existed.
                        checkLoginAndEnter();
                    }
                });
            }
        });
    }
}
