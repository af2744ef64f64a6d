/*
 * Shows the current user's shop terminals in a list and switches the account to the one tapped.
 * onCreate wires up the list and requests the terminals; the success callback stores them, and
 * showTerminals turns each one into a text row, so a row's position indexes the same terminals
 * entry that switchTo receives. Switching posts the user's guide member number and the terminal's
 * noWx. On success it logs the IM out and hands the returned user to MainActivity.enter.
 */
package com.ixteren.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.liuke.entity.Terminals;
import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MainActivity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.ServerConfig;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.CommonParams;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 切换微信号：lists the shop's terminals; choosing another one asks the server to switch the
 * user's WeChat account and enters the chat again with the user it returns.
 */
public class SwitchActivity extends Activity {

    private ListView listView;

    /**
     * Starts empty and is replaced by the server's list; rows are built from it in the same order,
     * which keeps list positions aligned with entries.
     */
    private List<Terminals> terminals = new ArrayList<>();

    /**
     * Both flags travel as intent extras that showTerminals reads back; if the activity is started
     * another way, it falls back to marking the current account and hiding unread counts.
     */
    public static void start(Context context, boolean showCurrentWx, boolean showUnreadCount) {
        Intent intent = new Intent(context, SwitchActivity.class);
        intent.putExtra("show_current_wx", showCurrentWx);
        intent.putExtra("show_unread_count", showUnreadCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(terminals.get(position));
            }
        });
        loadTerminals();
    }

    private void loadTerminals() {
        UserInfo userInfo = MyApplication.getCurrentUser();
        CommonParams.create()
                .addParams("memberNoGm", userInfo.getMemberNoGuid())
                .addParams("merchantNo", userInfo.getMemberNoMerchant())
                .url(ImApi.findShopTerminalListUrl)
                .build()
                .execute(new OkHttpCallback<List<Terminals>>() {
                    @Override
                    public void onSuccess(List<Terminals> data) {
                        // A null list keeps the previous terminals but still redraws the rows.
                        if (data != null) {
                            terminals = data;
                        }
                        showTerminals();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed request leaves the list as it was and only shows a toast.
                        ToastUtil.showToast(SwitchActivity.this, getString(R.string.request_fail));
                    }
                });
    }

    private void showTerminals() {
        boolean showCurrentWx = getIntent().getBooleanExtra("show_current_wx", true);
        boolean showUnreadCount = getIntent().getBooleanExtra("show_unread_count", false);
        String currentWx = MyApplication.getCurrentUser().getNoWx();
        List<String> rows = new ArrayList<>();
        for (Terminals terminal : terminals) {
            String row = terminal.getWxNickname();
            // The current-account mark is applied first and the unread count wraps that text. For
            // example, a current terminal named Store with 3 unread members gets the unread format
            // applied to the current format of Store.
            if (showCurrentWx && terminal.getNoWx().equals(currentWx)) {
                row = getString(R.string.switch_current_wx, row);
            }
            if (showUnreadCount) {
                row = getString(R.string.switch_unread_count, row, ChatContentDaoManager.queryUnreadMemberCount(terminal.getNoWx()));
            }
            rows.add(row);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void switchTo(Terminals terminal) {
        final UserInfo userInfo = MyApplication.getCurrentUser();
        // Tapping the account already in use just closes the screen without sending a request.
        if (terminal.getNoWx().equals(userInfo.getNoWx())) {
            finish();
            return;
        }
        CommonParams.create()
                .addParams("memberNoGm", userInfo.getMemberNoGuid())
                .addParams("noWx", terminal.getNoWx())
                .url(ServerConfig.switchTerminalUrl)
                .build()
                .execute(new OkHttpCallback<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity data) {
                        // A reply that reports failure or carries no user shows the server's
                        // message and keeps the current account.
                        if (!isSuccess() || data == null) {
                            ToastUtil.showToast(SwitchActivity.this, getMessage());
                            return;
                        }
                        // The socket logs in again for the new account once the chat reopens.
                        ExternalApi.logout();
                        // enter saves the returned user and opens the chat once it finds the
                        // matching terminal.
                        MainActivity.enter(SwitchActivity.this, data);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtil.showToast(SwitchActivity.this, getString(R.string.request_fail));
                    }
                });
    }
}
