/*
 * Supplies the session list screen in three ways. It reads sessions from the local database on an
 * io thread and delivers them on the main thread. It asks the server how many people are unread on
 * the user's other wx accounts. It writes a cleared unread count back to the database. The first
 * three entry points do nothing when ImCore has no user info. otherAccountCount is the only state
 * kept between calls, and it decides whether a zero count is still passed on.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.utils.ExecutorUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Call;

/**
 * 聊天会话列表：本地数据库中的会话，以及其他微信号的未读人数
 */
public class ChatMessageRepository implements ChatMessageModel {

    private static final String TAG = "ChatMessageRepository";

    private Callback mCallback;

    // The count last passed on: the other accounts' row is shown once it was above 0.
    private int otherAccountCount;

    public ChatMessageRepository(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * The first load also asks for the unread count of the other wx accounts.
     */
    @Override
    public void loadSessionListFirst() {
        // Both calls are asynchronous, so the sessions and the other-account count may arrive in
        // either order.
        reloadSessionList();
        queryLocalWxUnreadMemberCount();
    }

    @Override
    public void reloadSessionList() {
        final UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The empty string is only a trigger so that the query inside map runs on the io
        // scheduler. Its value is never used.
        Observable.just("")
                .map(new Function<String, List<ChatSessionEntity>>() {
                    @Override
                    public List<ChatSessionEntity> apply(String s) {
                        return ChatSessionDaoManager.queryAllChatSessionList(userInfo.getMemberNoGuid(), userInfo.getNoWx());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatSessionEntity>>() {
                    @Override
                    public void accept(List<ChatSessionEntity> sessions) {
                        mCallback.onSuccess(sessions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // -1 marks a local failure that has no server code, and the message may be
                        // null.
                        mCallback.onFailed(-1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryLocalWxUnreadMemberCount() {
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo == null) {
            return;
        }
        HttpClientManager.getPostBuilder()
                .url(ImApi.unreadPersonCountUrl)
                .addParams("memberNoGm", userInfo.getMemberNoGuid())
                .addParams("noWxGm", userInfo.getNoWx())
                .build()
                .execute(new OkHttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        LogUtil.logFormatted(TAG, "其他微信号未读人数：" + count);
                        // Trace: a first answer of 0, with nothing shown yet, is skipped. An
                        // answer of 3 stores 3 and builds the row. A later 0 still passes because
                        // the stored count is 3, so the row is rebuilt with 0. After that, further
                        // zeros are skipped. A null answer is always skipped.
                        if (count != null && (count > 0 || otherAccountCount > 0)) {
                            otherAccountCount = count;
                            mCallback.buildOtherAccountSession(count);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * Stores the cleared count of the session and marks its messages read, off the main thread.
     */
    @Override
    public void resetUnreadCount(final ChatSessionEntity entity) {
        // The database writes run through ExecutorUtil, so the caller returns at once. The entity
        // must already carry the cleared count, since it is stored as given.
        ExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                ChatSessionDaoManager.update(entity);
                // The messages of the session's wx number are marked read in a separate write,
                // after the session row is saved.
                ChatContentDaoManager.updateUnread2Read(entity.getNoWx());
            }
        });
    }
}
