/*
 * Keeps the in-memory message list for one one-to-one chat in step with the local database, a
 * paged history HTTP endpoint, a socket sync request and the UI Callback. Loaded, received and
 * sent messages go into mContentEntityList. Their display timestamps are worked out on an io
 * thread by comparing the create times of neighbouring messages, and results are handed to the
 * Callback on the main thread. Sending is delegated to ChatContentSender and receiving to
 * ChatContentReceiver, both built around this instance. A poller marks messages left in the
 * timeout map longer than two minutes as FAIL, and expression packages from database and server
 * are merged into one sorted list headed by a built-in emoji entry. Many methods dereference the
 * cached contact, so queryLocalClientWxInfo must have delivered one before them.
 */
package com.bellazo.im.ui.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.liuke.ListResponseCallback;
import com.liuke.entity.ChatEntity;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.R;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.greendao.manager.ExpressionDaoManager;
import com.bellazo.im.greendao.manager.ExpressionPackageDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.ChatMsgStatusEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.entity.ResponseMsgBodyContent;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.service.NetworkBroadcast;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.DateUtil;
import com.bellazo.im.ui.utils.FileDownloader;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.network.bean.dto.clientBean.EmojiPackageInfo;
import com.bellazo.network.bean.dto.clientBean.EmojiPackageParent;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.SyncWxInfoResponse;
import com.bellazo.network.bean.dto.imchat.FindOfflineChatInfoDetail;
import com.bellazo.network.bean.dto.imchat.FindOfflineChatInfoGroup;
import com.bellazo.network.bean.netty.NettySocketManager;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Implements both the model interface the presenter calls and the source interface the sender and
 * receiver call back into. Almost every asynchronous result is observed on the Android main
 * thread, so mContentEntityList is normally changed there. Several pipelines still read it from io
 * threads while filtering or counting.
 */
public class ChatContentRepository implements ChatContentModel, ChatContentSource {

    private static final String TAG = "ChatContentRepository";
    /**
     * Page size for local history. loadAllUnCheckChatList rounds the number of missing messages up
     * to a whole multiple of this value before querying, and uses it again to advance pageCount.
     */
    private static final int MAX_CHAT_MESSAGE_COUNT = 20;
    //最大发送时间2分钟
    private static final long MAX_SENDING_FAIL_TIME = 1000 * 60 * 2L;
    //大于5分钟后才显示创建时间
    private static final long MIN_SHOW_CHAT_CONTENT_CREATE_INTERVAL = 1000 * 60 * 5L;
    /**
     * The layout resource id turned into a string and used as the code of the built-in emoji
     * package. Any code path that needs to skip that synthetic entry, such as
     * checkExpressionEntityIntact, compares against this value.
     */
    private static final String EMOJI_CODE = String.valueOf(R.layout.fragment_emoji);

    /**
     * Messages in display order, oldest first. The list is handed to the Callback by reference, so
     * the UI and this repository share one instance. Code here finds items by msgID or indexOf,
     * and indexOf relies on the entity's own equals.
     */
    private List<ChatContentEntity> mContentEntityList;
    /**
     * Contact of the current chat. It is set by queryLocalClientWxInfo and cleared by resetChat.
     * Methods that call getNoWx or getMemberNo on it fail with a NullPointerException if it has
     * not been set yet.
     */
    private WxContactInfo mWxContactInfo;
    private Callback mCallback;
    /**
     * Handed back through onBackFirstUnCheckEntity after each successful history timestamp pass.
     * No method shown here assigns it.
     */
    private ChatContentEntity mFirstUnCheckEntity;

    private ChatContentReceiver mReceiver;
    private ChatContentSender mSender;

    /**
     * Running count of loaded history pages. It is zeroed by resetChat and increased in
     * loadAllUnCheckChatList.
     */
    private int pageCount;
    /**
     * Whether the local database holds more messages for this contact than are now loaded. It is
     * recomputed in loadAllUnCheckChatList and passed to the Callback with history results.
     */
    private boolean hasMore;
    /**
     * Number of unread messages known for this chat. onLocalChatHistoryUiComplete and
     * loadAllUnCheckChatList compare it with the loaded list size, and the latter sets it back to
     * 0 once the missing messages are fetched.
     */
    private int unCheckSize;

    /**
     * Expression packages offered to the UI. Index 0 is always the synthetic emoji entry added by
     * addEmojiEntity, so a size of 1 means no real package is present.
     */
    private List<ExpressionPackageEntity> mExpressionPackageList;
    /**
     * Messages waiting for a send result, keyed by msgID. This class only reads, removes and
     * clears entries; others reach the map through getTimeOutMap. It is wrapped with
     * Collections.synchronizedMap because the timeout poller reads it on an io thread while
     * removals happen on the main thread.
     */
    private Map<String, ChatContentEntity> mTimeOutEntityMap;
    /**
     * Handle of the timeout poller. onUiUnready disposes it, and nothing in this class starts it
     * again for the same instance.
     */
    private Disposable mTimeOutDisposable;

    /**
     * The list must exist before the receiver and sender are built, since both receive this
     * repository and may read its list. The map must exist before timeOutTimer subscribes, because
     * the poller's first filter dereferences it.
     */
    public ChatContentRepository(Callback callback) {
        mCallback = callback;
        mContentEntityList = new ArrayList<>();

        mReceiver = new ChatContentReceiver(callback,this);
        mSender = new ChatContentSender(callback,this);
        mExpressionPackageList = new ArrayList<>();
        addEmojiEntity();
        // Wrapping alone does not make iteration atomic. That is why the poller copies the map
        // inside a synchronized block on this same object.
        mTimeOutEntityMap = Collections.synchronizedMap(new HashMap<String, ChatContentEntity>());
        timeOutTimer();
    }

    /**
     * Rebuilds the package list so it holds only the built-in emoji entry. Both the constructor
     * and resetChat rely on this to restore the size-1 state that requestLjExpression reads as "no
     * packages in the database".
     */
    private void addEmojiEntity() {
        mExpressionPackageList.clear();
        ExpressionPackageEntity packageEntity = new ExpressionPackageEntity();
        packageEntity.setCode(EMOJI_CODE);
        mExpressionPackageList.add(packageEntity);
    }

    @Override
    public Map<String, ChatContentEntity> getTimeOutMap() {
        return mTimeOutEntityMap;
    }

    @Override
    public List<ChatContentEntity> getChatContentList() {
        return mContentEntityList;
    }

    /**
     * 轮询超时定时器
     */
    private void timeOutTimer() {
        // Polls the timeout map for the first time after 10 seconds and every 30 seconds after
        // that, on the io scheduler. Ticks with an empty map are dropped before any copying. Each
        // timed-out entity is marked FAIL and saved on the io thread, then removed from the map
        // and refreshed in the UI on the main thread.
        mTimeOutDisposable = Observable.interval(10L, 30L, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) {
                        return mTimeOutEntityMap.size() > 0;
                    }
                })
                .flatMap(new Function<Long, ObservableSource<Map.Entry<String, ChatContentEntity>>>() {

                    @Override
                    public ObservableSource<Map.Entry<String, ChatContentEntity>> apply(Long aLong) {
                        // Takes a snapshot under the map's own lock, so a removal from
                        // sendChatContentCallback during the emission cannot throw
                        // ConcurrentModificationException. Entries removed after the snapshot may
                        // still be checked once more on this tick.
                        synchronized (mTimeOutEntityMap) {
                            return Observable.fromIterable(new HashMap<>(mTimeOutEntityMap).entrySet());
                        }
                    }
                })
                .map(new Function<Map.Entry<String, ChatContentEntity>, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(Map.Entry<String, ChatContentEntity> entry) {
                        return entry.getValue();
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity entity) {
                        // The age is measured from the message's create time. For example, a
                        // createTime of 1,000,000 checked at 1,130,000 gives an age of 130,000 ms,
                        // which is over the 120,000 ms limit, so the message counts as timed out.
                        // At 1,100,000 the age is 100,000 ms and it is kept for a later tick.
                        boolean isTimeOut = System.currentTimeMillis() - entity.getCreateTime() > MAX_SENDING_FAIL_TIME;
                        LogUtil.logInfoWithTag(TAG,"超时检查器正在检查超时信息，该消息是否超时"+isTimeOut);
                        return isTimeOut;
                    }
                })
                .map(new Function<ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity entity) {
                        LogUtil.logInfoWithTag(TAG,"发现已超时的信息："+entity.getMsgID());
                        // The entity object is shared with mContentEntityList, so setting the
                        // state here changes the row the UI shows. The database update keeps the
                        // FAIL state after a reload.
                        entity.setChatContentState(ChatContentState.FAIL);
                        ChatContentDaoManager.updateData(entity);
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        // Removal happens only after the database write, on the main thread, so a
                        // message stays in the map and can be caught again if the write fails and
                        // the error consumer ends this pipeline.
                        changeTimeOutMap(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Drops the message from the pending map and redraws just its row. The row is redrawn only
     * when the same entity is still in the displayed list, for example not after resetChat has
     * cleared it.
     */
    private synchronized void changeTimeOutMap(ChatContentEntity entity) {
        mTimeOutEntityMap.remove(entity.getMsgID());
        // indexOf uses the entity's equals, so this finds the in-memory item itself or one equal
        // to it. It returns -1 if the chat was reset or the message was deleted meanwhile.
        int position = mContentEntityList.indexOf(entity);
        LogUtil.logInfoWithTag(TAG,"更新超时列表位置："+position +"------状态:"+entity.getChatContentState());
        if (position >= 0) {
            mCallback.updateChatContentList(position);
        }
    }

    /**
     * 从本地查询对方联系人数据
     *
     * @param noWx           对方的微信号
     * @param intentEntity 意图数据
     */
    @Override
    public void queryLocalClientWxInfo(String noWx,  ChatContentIntentEntity intentEntity) {
        // Nothing happens, and no callback fires, when no user is logged in.
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            // When opened from the boss side, the contact is built straight from the intent fields
            // without a database lookup. In that case setMessageRead is not called.
            if (intentEntity.isFromBoss()) {
                mWxContactInfo = new WxContactInfo();
                mWxContactInfo.setNoWx(intentEntity.getNoWx());
                mWxContactInfo.setMemberNo(intentEntity.getMemberNo());
                mWxContactInfo.setMemberName(intentEntity.getMemberName());
                mWxContactInfo.setMemberNoGm(intentEntity.getMemberNoGm());
                mWxContactInfo.setHeadAddress(intentEntity.getHeadAddress());
                mSender.setWxContactInfo(mWxContactInfo);
                mCallback.onQueryCompletedClientWxInfo(mWxContactInfo);
                mCallback.onClientName(mWxContactInfo);
            } else {
                // The history lookup needs the current user's member guid. If it is empty, the
                // method only logs, and the UI gets no contact callback.
                String memberNoGm = userInfo.getMemberNoGuid();
                LogUtil.logInfoWithTag(TAG,"queryLocalClientWxInfo memberNoGm："+memberNoGm);
                // Without a valid guid the chat has no contact, so later calls that dereference
                // mWxContactInfo would fail.
                if (TextUtils.isEmpty(memberNoGm)
                        ) {
                    LogUtil.logInfoWithTag(TAG,"无法查询历史记录，memberNoGm："+memberNoGm);
                } else {
                    Observable.just(noWx)
                            .map(new Function<String, WxContactInfo>() {
                                @Override
                                public WxContactInfo apply(String s) {
                                    return ChatContactDaoManager.queryWxContactInfo(s);
                                }
                            })
                            .filter(new Predicate<WxContactInfo>() {
                                @Override
                                public boolean test(WxContactInfo wxContactInfo) {
                                    // A contact missing from the database is filtered out, so the
                                    // pipeline completes silently with no callback and no error.
                                    return wxContactInfo != null;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<WxContactInfo>() {
                                @Override
                                public void accept(WxContactInfo wxContactInfo) {
                                    LogUtil.logInfoWithTag(TAG,"查询客户数据完成:" + wxContactInfo.getMemberName());
                                    mSender.setWxContactInfo(wxContactInfo);
                                    mWxContactInfo = wxContactInfo;
                                    mCallback.onQueryCompletedClientWxInfo(wxContactInfo);
                                    mCallback.onClientName(wxContactInfo);
                                    // Runs only after mWxContactInfo is assigned on the line
                                    // above, because setMessageRead reads the contact's noWx for
                                    // both the local and the server update.
                                    setMessageRead();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                    LogUtil.logInfoWithTag(TAG,"本地查询客户数据错误");
                                }
                            });
                }
            }
        }
    }

    @Override
    public WxContactInfo getWxContactInfo(String noWx) {
        // Returns the cached contact only for a case-insensitive match on the WeChat number. Any
        // other number, or no cached contact, yields null. A cached contact with a null noWx would
        // throw here.
        if (mWxContactInfo == null || !mWxContactInfo.getNoWx().equalsIgnoreCase(noWx)) {
            return null;
        }
        return mWxContactInfo;
    }

    /**
     * 查询服务器微信聊天消息历史记录
     *
     * @param appId  替换请求地址中的app_id
     * @param userId 用户id
     * @param time   查询时间
     * @param offset 偏移量
     */
    @Override
    public void queryServerChatHistory(final Context context, String appId, String
            userId, String time, final int offset) {
        // An empty time skips the request and reports the current list at once with the same
        // offset, so the UI always gets a reply.
        if(TextUtils.isEmpty(time)){
            mCallback.queryServerChatSuccess(mContentEntityList, mWxContactInfo, offset);
        }else{
            String customer_weixin_no = mWxContactInfo.getNoWx();
            String no_wx_gm = ImCore.getUserInfo().getNoWx();
            // The base URL comes from the bootstrap config, and its ":app_id" placeholder is
            // replaced with the caller's appId. The user id, contact number, time, own number and
            // offset are sent as request parameters.
            String url = ImCore.getBootstrapConfig().getChatHistoryUrl().replace(":app_id", appId);
            HttpClientManager.getRequestBuilder()
                    .addParams("kuick_user_id", userId)
                    .addParams("customer_weixin_no", customer_weixin_no)
                    .addParams("time", time)
                    .addParams("no_wx_gm", no_wx_gm)
                    .addParams("offset", String.valueOf(offset))
                    .url(url)
                    .build()
                    .execute(new ListResponseCallback<List<ChatEntity>>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onSuccess(final List<ChatEntity> chatEntityList) {
                            // Collects converted entities one by one on the main thread. The final
                            // merge happens only when this list holds as many items as the
                            // remaining server list.
                            final List<ChatContentEntity> contentList = new ArrayList<>();
                            //去除已在列表中的重复消息
                            for (Iterator<ChatEntity> entityIterator2 = chatEntityList.iterator(); entityIterator2.hasNext(); ) {
                                ChatEntity entity = entityIterator2.next();
                                // A server type of "300" is rewritten to "3" before conversion, so
                                // both are handled as the same content type afterwards.
                                if (String.valueOf(300).equals(entity.getType())){
                                    entity.setType(String.valueOf(3));
                                }
                                // Removes from the server result every message whose code equals a
                                // msgID already displayed. For example, if the server returns
                                // codes A, B and C and the list already holds B, only A and C are
                                // converted. Removal goes through the outer iterator, which is why
                                // an Iterator is used instead of a for-each loop.
                                for (Iterator<ChatContentEntity> resetIterator = mContentEntityList.iterator(); resetIterator.hasNext(); ) {
                                    ChatContentEntity item = resetIterator.next();
                                    if(item.getMsgID().equals(entity.getCode())){
                                        entityIterator2.remove();
                                        break;
                                    }
                                }
                            }

                            // If every returned message was already shown, nothing new is merged
                            // and the current list is reported unchanged.
                            if(chatEntityList.size() == 0){
                                mCallback.queryServerChatSuccess(mContentEntityList, mWxContactInfo, offset);
                            }else{
                                //一次性加载聊天消息
                                Observable.fromIterable(chatEntityList)
                                        .map(new Function<ChatEntity, ChatContentEntity>() {
                                            @Override
                                            public ChatContentEntity apply(ChatEntity chatEntity) {
                                                // Each server entity is looked up or built by msgID
                                                // on the io thread. The pipeline keeps the server
                                                // order, which matters for the reverse below.
                                                return ChatContentDaoManager.queryUniqueEntityByMsgId(chatEntity);
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<ChatContentEntity>() {
                                            @Override
                                            public void accept(ChatContentEntity chatContentEntity) {
                                                contentList.add(chatContentEntity);
                                                // Entities flagged as needing a local copy are saved
                                                // as they arrive, before the batch is complete.
                                                if (chatContentEntity.isNeedSaveLocal()) {
                                                    ChatUtils.saveSentContent(chatContentEntity);
                                                    LogUtil.logInfoWithTag(TAG,"save local:" + chatContentEntity.getMsgID());
                                                }
                                                // Acts only once the last conversion has arrived.
                                                // For example, with 3 new server messages the merge
                                                // runs on the third item. An error in any conversion
                                                // skips the merge and reports queryServerChatFailed
                                                // instead.
                                                if (chatEntityList.size() == contentList.size()) {
                                                    if (contentList.size() > 0) {
                                                        // A negative offset means older history: the batch
                                                        // is reversed and put in front of the list.
                                                        // Otherwise it is appended. For example, if the
                                                        // server returns newest-first C, B, A with offset -1
                                                        // and the list holds D, the list becomes A, B, C, D.
                                                        if (offset < 0) {
                                                            Collections.reverse(contentList);
                                                            mContentEntityList.addAll(0, contentList);
                                                        } else {
                                                            mContentEntityList.addAll(contentList);
                                                        }
                                                        // The first message of the merged list always gets a
                                                        // visible timestamp, because it has no predecessor
                                                        // to compare with. This needs a non-empty list,
                                                        // which the size check above guarantees.
                                                        setFirstMessageTimeStamp(mContentEntityList);
                                                        // Media attributes are loaded for the whole list,
                                                        // not just the new batch. The observer then starts
                                                        // the timestamp pass over the full list and reports
                                                        // with isFirstLoad true.
                                                        ChatUtils.loadMediaAttributes(mContentEntityList, context, getCheckResourceInfoObserver(mContentEntityList, offset, true));
                                                    } else {
                                                        mCallback.queryServerChatSuccess(mContentEntityList, mWxContactInfo, offset);
                                                    }
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                throwable.printStackTrace();
                                                mCallback.queryServerChatFailed(offset);
                                            }
                                        });

                            }
                        }

                        @Override
                        public void onFailure(Call request, Exception e) {
                            mCallback.queryServerChatFailed(offset);
                        }
                    });
        }
    }

    /**
     * Builds the observer that ends the media-attribute pass. Its onNext calls only log. Both
     * onError and onComplete start the timestamp pass, so a failed media load never stops the
     * history from being shown.
     */
    private Observer<ChatContentEntity> getCheckResourceInfoObserver(final List<ChatContentEntity> contentList, final int offset, final boolean isFirstLoad) {
        return new Observer<ChatContentEntity>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ChatContentEntity entity) {
                logResourceSet(entity);
            }

            private void logResourceSet(ChatContentEntity entity) {
                LogUtil.logFormatted(TAG,"onNext 已下载的资源已设置属性：" + entity.toString());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                setChatHistoryTimeStamp(contentList, getCompareCreateTimeObserver(contentList, offset, isFirstLoad));
            }

            @Override
            public void onComplete() {
                setChatHistoryTimeStamp(contentList, getCompareCreateTimeObserver(contentList, offset, isFirstLoad));
                LogUtil.logInfoWithTag(TAG,"onComplete已下载的资源已设置属性");
            }
        };
    }

    /**
     * 设置聊天消息发送时间是否显示策略
     *
     * @param contentList 拉取的历史消息列表
     * @param observer    结果回调
     */
    private void setChatHistoryTimeStamp(List<ChatContentEntity> contentList, MaybeObserver<ChatContentEntity> observer) {
        //消息顺序：上一条消息在下一条消息的上面
        Observable.fromIterable(contentList)
                .reduce(new BiFunction<ChatContentEntity, ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity entity1, ChatContentEntity entity2) {
                        // reduce feeds the result of one step in as the left side of the next.
                        // Because contrastCreateTime returns the later entity, every message is
                        // compared with the one right before it. For example, with A, B, C it
                        // compares A with B, then B with C. An empty list completes without a
                        // value, and a single message succeeds without any comparison.
                        return contrastCreateTime(entity1, entity2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Routes the end of the timestamp pass. isFirstLoad chooses between the server-history
     * callbacks and the local-history callbacks, for both success and error.
     */
    private MaybeObserver<ChatContentEntity> getCompareCreateTimeObserver(final List<ChatContentEntity> contentList, final int offset, final boolean isFirstLoad) {
        return new MaybeObserver<ChatContentEntity>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(ChatContentEntity entity) {
                handleCompareResult(entity);
            }

            private void handleCompareResult(ChatContentEntity entity) {
                LogUtil.logInfoWithTag(TAG,"onSuccess查询聊天数据对比输出");
                // The full list, with timestamps now set, goes to queryServerChatSuccess for
                // server loads or to onQueryChatHistoryCompleted with the current hasMore value
                // for local loads.
                if(isFirstLoad){
                    mCallback.queryServerChatSuccess(contentList, mWxContactInfo, offset);
                }else{
                    mCallback.onQueryChatHistoryCompleted(contentList, hasMore, mWxContactInfo);
                }
                mCallback.onBackFirstUnCheckEntity(mFirstUnCheckEntity);
                // After the UI has the list, any message still SENDING for more than two minutes
                // is marked FAIL. This covers entries the timeout map no longer tracks after a
                // reload.
                checkSendingStateOverTime(contentList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtil.logInfoWithTag(TAG,"onError查询聊天数据错误");
                if(isFirstLoad){
                    mCallback.queryServerChatFailed(offset);
                }else{
                    mCallback.onQueryChatHistoryError(contentList,hasMore,mWxContactInfo);
                }
            }

            @Override
            public void onComplete() {
                LogUtil.logInfoWithTag(TAG,"onComplete查询聊天数据完成");
                // A Maybe from reduce completes without success only when the list was empty. In
                // that case the local-history callback is used whatever isFirstLoad says.
                if(contentList.size() == 0){
                    mCallback.onQueryChatHistoryCompleted(contentList, hasMore, mWxContactInfo);
                }
            }
        };
    }

    /**
     * Marks as FAIL and saves each SENDING message in the given list that is older than
     * MAX_SENDING_FAIL_TIME. It asks for a full UI refresh once for each message changed. Messages
     * in other states are never touched.
     */
    private void checkSendingStateOverTime(final List<ChatContentEntity> contentList) {
        Observable.fromIterable(contentList)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity entity) {
                        return entity.getChatContentState() == ChatContentState.SENDING;
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity entity) {
                        // Uses the same two-minute rule as the poller. For example, a message
                        // created 150,000 ms ago fails this check and is marked FAIL, while one
                        // created 60,000 ms ago stays SENDING.
                        return System.currentTimeMillis() - entity.getCreateTime() > MAX_SENDING_FAIL_TIME;
                    }
                })
                .map(new Function<ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity entity) {
                        LogUtil.logInfoWithTag(TAG,"有正在发送的聊天信息超时：" + entity.getMsgID());
                        entity.setChatContentState(ChatContentState.FAIL);
                        ChatContentDaoManager.updateData(entity);
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        mCallback.refreshChatContentUpdateList();
                        LogUtil.logInfoWithTag(TAG,"完成超时的消息验证:" + entity.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil.logInfoWithTag(TAG,"超时验证失败");
                    }
                });
    }

    /**
     * 发送文字消息
     *
     * @param chatContent 文字内容
     */
    @Override
    public void sendTextContent(String chatContent) {
        LogUtil.logFormatted(TAG,"sendTextContent      :" + mContentEntityList.size() + "       hashCode:" + mContentEntityList.hashCode());
        mSender.sendTextMsg(chatContent);
    }

    /**
     * 同步微信信息
     *
     * @param lastWxUpdatingTime 微信同步上一次更新时间
     */
    @Override
    public void syncWxInfoRequest(String managerId, String memberNo, String memberNoGm, long lastWxUpdatingTime) {
        // Only forwards the request over the socket. The answer reaches this class later through
        // syncWxContactInfo.
        NettySocketManager.getInstance().requestSyncWxInfo(managerId, memberNo, memberNoGm, lastWxUpdatingTime);
    }

    /**
     * 回调发送消息状态
     * 更新数据库和消息列表及其它ui内容
     *
     * @param sendStatusEntity 消息发送状态
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendChatContentCallback(final ChatMsgStatusEntity sendStatusEntity) {
        // First turns the server result code into a status and a login notification. Codes 102001,
        // 200041 and 102011 each report onZhongKongUnLogin with the server message and force FAIL.
        // Code 102010 forces WARNING. Any other non-empty code reports onZhongKongIsLogin and
        // keeps the incoming status.
        ResponseMsgBodyContent msgContent = sendStatusEntity.getMsgContent();
        if (msgContent != null) {
            String code = msgContent.getCode();
            if (!TextUtils.isEmpty(code)) {
                if (code.equalsIgnoreCase("102010")) {
                    sendStatusEntity.setMsgStatus(ChatContentState.WARNING);
                } else if (code.equalsIgnoreCase("102001")) {
                    mCallback.onZhongKongUnLogin(msgContent.getMessage());
                    sendStatusEntity.setMsgStatus(ChatContentState.FAIL);
                    LogUtil.logInfoWithTag(TAG,"中控未登录");
                } else if (code.equalsIgnoreCase("200041")) {
                    mCallback.onZhongKongUnLogin(msgContent.getMessage());
                    sendStatusEntity.setMsgStatus(ChatContentState.FAIL);
                    LogUtil.logInfoWithTag(TAG,"客户不存在");
                } else if (code.equalsIgnoreCase("102011")) {
                    mCallback.onZhongKongUnLogin(msgContent.getMessage());
                    sendStatusEntity.setMsgStatus(ChatContentState.FAIL);
                    LogUtil.logInfoWithTag(TAG,"消息接收失败");
                } else {
                    mCallback.onZhongKongIsLogin();
                }
            } else {
                //网络情况
                if(NetworkBroadcast.getNetworkType() == NetworkBroadcast.NET_TYPE.NONE){
                    mCallback.onZhongKongIsLogin();
                }
            }
        }

        // A status reply ends timeout tracking for the message whatever the outcome, so the poller
        // will not later overwrite this result with FAIL.
        if(mTimeOutEntityMap.containsKey(sendStatusEntity.getMsgid())){
            mTimeOutEntityMap.remove(sendStatusEntity.getMsgid());
        }

        LogUtil.logInfoWithTag(TAG,"接收到已发送的信息回调的状态:" + sendStatusEntity.toString());
        Observable.fromIterable(mContentEntityList)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity entity) {
                        return entity.getMsgID().equalsIgnoreCase(sendStatusEntity.getMsgid());
                    }
                })
                .take(1)
                .map(new Function<ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity entity) {
                        // WARNING and FAIL always overwrite the stored state. SUCCESS is applied
                        // only over SENDING, so a message the poller has already marked FAIL stays
                        // FAIL when a late success arrives. Other statuses leave the entity
                        // unchanged but are still logged and passed on.
                        switch (sendStatusEntity.getMsgStatus()) {
                            case WARNING:
                            case FAIL:
                                entity.setChatContentState(sendStatusEntity.getMsgStatus());
                                ChatContentDaoManager.updateData(entity);
                                break;
                            case SUCCESS:
                                // The condition protects states set by other paths, such as FAIL
                                // from the poller or a WARNING from an earlier reply.
                                if (entity.getChatContentState() == ChatContentState.SENDING) {
                                    entity.setChatContentState(sendStatusEntity.getMsgStatus());
                                    ChatContentDaoManager.updateData(entity);
                                }
                                break;
                            default:
                                break;
                        }
                        LogUtil.logInfoWithTag(TAG,"接收到已发送的信息回调成功更新数据库:" + entity.getMsgID() + "      消息状态：" + entity.getChatContentState());
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        LogUtil.logInfoWithTag(TAG,"接收到已发送的信息回调成功:" + entity.getMsgID() + "   消息状态：" + entity.getChatContentState());
                        // The UI is refreshed only when the updated message belongs to the contact
                        // now shown. An entity whose noWx is null, or no cached contact, would
                        // throw here and go to the error consumer, which refreshes anyway.
                        if (entity.getNoWx().equals(mWxContactInfo.getNoWx())) {
                            mCallback.refreshChatContentUpdateList();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil.logInfoWithTag(TAG,"接收到已发送的信息回调的状态时出错");
                        mCallback.refreshChatContentUpdateList();
                    }
                });
    }

    @Override
    public void checkSendingTimestamp(final List<ChatContentEntity> tempList) {
        LogUtil.logFormatted(TAG,"----------checkSendingTimestamp   hashcode:" + getChatContentList().hashCode() + "     size:" + getChatContentList().size());
        // Works on the given list, usually mContentEntityList, after a message was appended. Only
        // the two newest messages are compared, because the earlier ones already have their
        // timestamp decided.
        int size = tempList.size();
        // With two or more messages, the last message's visibility depends on the gap to the one
        // before it. For example, in a list of 10 only items 8 and 9 are compared. An empty list
        // does nothing and sends no callback.
        if (size > 1) {
            Observable.fromIterable(tempList)
                    .takeLast(2)
                    .reduce(new BiFunction<ChatContentEntity, ChatContentEntity, ChatContentEntity>() {
                        @Override
                        public ChatContentEntity apply(ChatContentEntity entity1, ChatContentEntity entity2) {
                            return contrastCreateTime(entity1, entity2);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSendingTimeStampObserver());
        } else if (size == 1) {
            // A single message has nothing to compare with, so it is forced to show its timestamp.
            // Observing on the main thread puts the refresh after any UI work already queued
            // there.
            Observable.just(tempList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ChatContentEntity>>() {
                        @Override
                        public void accept(List<ChatContentEntity> entityList) {
                            setFirstMessageTimeStamp(entityList);
                            mCallback.refreshChatContentUpdateList();
                        }
                    });
        }
    }


    /**
     * Refreshes the whole chat list after the newest-pair comparison, on success or on error, so a
     * failed comparison never leaves a new message undrawn.
     */
    private MaybeObserver<ChatContentEntity> getSendingTimeStampObserver() {
        return new MaybeObserver<ChatContentEntity>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(ChatContentEntity entity) {
                handleTimeStampSuccess(entity);
            }

            private void handleTimeStampSuccess(ChatContentEntity entity) {
                LogUtil.logInfoWithTag(TAG,"对比时间戳onSuccess:" + mContentEntityList.hashCode());
                mCallback.refreshChatContentUpdateList();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtil.logInfoWithTag(TAG,"对比时间戳onError");
                mCallback.refreshChatContentUpdateList();
            }

            @Override
            public void onComplete() {
                LogUtil.logInfoWithTag(TAG,"对比时间戳onComplete");
            }
        };
    }

    /**
     * Deletes the item at position and fixes the timestamp of the message that moves into its
     * place. Neighbours are read before removal because the indices shift afterwards. The entity
     * has to be in the list, since remove(-1) would throw.
     */
    private void checkDelResetListTimestamp(int position, List<ChatContentEntity> chatContentList) {
        boolean preHasItem, nextHasItem;
        // Both flags use the list size before removal. For example, with 5 items and position 4
        // there is a previous item (3) but no next one.
        preHasItem = (position - 1) < chatContentList.size() && (position - 1) >= 0;
        nextHasItem = (position + 1) < chatContentList.size();
        ChatContentEntity preEntity = null, nextEntity = null;
        if (preHasItem) {
            preEntity = chatContentList.get(position - 1);
        }
        if (nextHasItem) {
            nextEntity = chatContentList.get(position + 1);
        }

        // After this removal, nextEntity sits at position, so the UI's delete notification for
        // position matches the new list.
        chatContentList.remove(position);
        // With both neighbours present, the following message is compared with the one now before
        // it. For example, if the removed message sat between messages 1,000,000 ms and 1,400,000
        // ms, the gap is 400,000 ms, which is over 300,000, so the following message now shows its
        // time.
        if (preEntity != null && nextEntity != null) {
            Observable.fromArray(preEntity, nextEntity)
                    .takeLast(2)
                    .reduce(new BiFunction<ChatContentEntity, ChatContentEntity, ChatContentEntity>() {
                        @Override
                        public ChatContentEntity apply(ChatContentEntity entity1, ChatContentEntity entity2) {
                            LogUtil.logInfoWithTag(TAG,"对比:-----" + entity1.getContent() + "-----" + entity2.getContent() + "------的时间戳");
                            return contrastCreateTime(entity1, entity2);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDelItemTimeStampObserver(position));
        } else {
            // When the first message is deleted, its successor becomes first and is forced to show
            // a timestamp. When the last message is deleted, nothing needs recomputing.
            if (nextEntity != null) {
                setMessageTimeStamp(nextEntity);
                mCallback.delChatContentUpdateList(position);
            } else {
                mCallback.delChatContentUpdateList(position);
            }
        }
    }

    /**
     * Sends the delete notification for the removed position once the neighbour comparison ends,
     * whether it succeeded or failed.
     */
    private MaybeObserver<ChatContentEntity> getDelItemTimeStampObserver(final int position) {
        return new MaybeObserver<ChatContentEntity>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(ChatContentEntity entity) {
                handleDelSuccess(entity);
            }

            private void handleDelSuccess(ChatContentEntity entity) {
                LogUtil.logInfoWithTag(TAG,"对比时间戳onSuccess");
                mCallback.delChatContentUpdateList(position);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtil.logInfoWithTag(TAG,"对比时间戳onError");
                mCallback.delChatContentUpdateList(position);
            }

            @Override
            public void onComplete() {
                LogUtil.logInfoWithTag(TAG,"对比时间戳onComplete");
            }
        };
    }

    /**
     * Forces the first message of a list to show its time, because it has no predecessor. This
     * throws on an empty list, so callers check the size first.
     */
    private void setFirstMessageTimeStamp(List<ChatContentEntity> entityList) {
        ChatContentEntity firstEntity = entityList.get(0);
        setMessageTimeStamp(firstEntity);
    }

    /**
     * Messages without a msgID are left unchanged, so the forced timestamp applies only to
     * identified messages.
     */
    private void setMessageTimeStamp(ChatContentEntity entity) {
        //有消息ID的消息强制显示时间戳
        if (!TextUtils.isEmpty(entity.getMsgID())) {
            entity.setShowTimeStamp(true);
            setEntityTimeStamp(entity);
        }
    }

    /**
     * Decides whether the second of two messages shows its time. The time shows only when it was
     * created more than five minutes after the first. The second entity is returned so that a
     * reduce chains through every adjacent pair.
     */
    private ChatContentEntity contrastCreateTime(ChatContentEntity jpPushChatEntity1, ChatContentEntity jpPushChatEntity2) {
        long createTime1 = jpPushChatEntity1.getCreateTime();
        long createTime2 = jpPushChatEntity2.getCreateTime();
        //下一条时间减去上一条时间则为正值
        long interval = createTime2 - createTime1;
        // The comparison is strict and signed. For example, a gap of 300,000 ms hides the time, a
        // gap of 300,001 ms shows it, and a negative gap from out-of-order items always hides it.
        jpPushChatEntity2.setShowTimeStamp(interval > MIN_SHOW_CHAT_CONTENT_CREATE_INTERVAL);
        setEntityTimeStamp(jpPushChatEntity2);
        return jpPushChatEntity2;
    }

    /**
     * Formats a display string only for entities marked to show their time. Hidden entities keep
     * whatever timeStamp they had before.
     */
    private void setEntityTimeStamp(ChatContentEntity jpPushChatEntity) {
        if (jpPushChatEntity.isShowTimeStamp()) {
            //需要显示聊天产生的时间
            jpPushChatEntity.setTimeStamp(DateUtil.formatChatTime(new Date(jpPushChatEntity.getCreateTime()), ImCore.getContext()));
        }
    }

    @Override
    public int getContentListSize() {
        return mContentEntityList.size();
    }

    @Override
    public void addReceiveContent(Context context,ChatContentEntity jpPushChatEntity) {
        //只接收当前聊天对象的消息
        String updateUserMemberNo = mWxContactInfo.getMemberNo();
        // Incoming messages are dropped unless they come from the member shown in this chat and
        // were sent to the WeChat number of the logged-in user. The cached contact must be set, or
        // the memberNo read will throw.
        String jpUserMemberNo = jpPushChatEntity.getMemberNo();
        if (updateUserMemberNo.equals(jpUserMemberNo) && jpPushChatEntity.getNoWxGm().equals(ImCore.getUserInfo().getNoWx())) {
            mReceiver.receive(context,jpPushChatEntity);
        }
    }

    @Override
    public void onUiUnready() {
        // Stops the timeout poller when the chat UI goes away. The newest message is then pushed
        // to ChatMessageManager, only while the chat main page is current, so the session list
        // shows it.
        int size = mContentEntityList.size();
        if (mTimeOutDisposable != null && !mTimeOutDisposable.isDisposed()) {
            mTimeOutDisposable.dispose();
        }

        if (size > 0) {
            ChatContentEntity entity = mContentEntityList.get(size - 1);
            if (ChatUtils.isInChatMainPage()) {

                ChatMessageManager.getInstance().updateMessageFromChat(entity, entity.getMemberNo());
            }
        }
    }

    @Override
    public void resendChatContent(ChatContentEntity entity) {
        mSender.resendChatMsg(entity);
    }

    @Override
    public void delChatChatContentEntity(ChatContentEntity entity) {
        // The row is deleted from the database first, then from memory. checkDelResetListTimestamp
        // fixes timestamps and notifies the UI of the removed position.
        ChatContentDaoManager.deleteItemChatContentHistory(entity);
        checkDelResetListTimestamp(mContentEntityList.indexOf(entity), mContentEntityList);
    }

    /**
     * 加载所有未显示的聊天数据
     */
    @Override
    public void loadAllUnCheckChatList() {
        // missCount is the number of unread messages not yet loaded. For example, with 45 unread
        // and 20 loaded it is 25. At zero or below, every unread message is already in memory.
        final int  missCount = unCheckSize - mContentEntityList.size();
        if(missCount <= 0) {
            // Everything is loaded, so the first unread message sits this many rows from the top.
            // For example, with 20 loaded and 5 unread, the UI scrolls to position 15.
            int scrollPosition = mContentEntityList.size() - unCheckSize;
            LogUtil.logInfoWithTag(TAG,"已没有最新的消息，直接跳转到第一条新消息,在list的位置："+scrollPosition);
            mCallback.onUnCheckMsgLoadCompleted(scrollPosition);
        } else {
            LogUtil.logInfoWithTag(TAG,"还有未加载的新消息数量:"+missCount);
            Observable.just(missCount)
                    .map(new Function<Integer, List<ChatContentEntity>>() {
                        @Override
                        public List<ChatContentEntity> apply(Integer integer) {
                            // Rounds the missing count up to whole pages. For example, missCount
                            // 25 gives (24 / 20) + 1 = 2 pages, so up to 40 messages are queried
                            // starting after the 20 already loaded.
                            int maxLimit = (integer - 1) / MAX_CHAT_MESSAGE_COUNT + 1;
                            List<ChatContentEntity> entityList = ChatContentDaoManager.queryAllUnCheckChatContentHistory(maxLimit * MAX_CHAT_MESSAGE_COUNT, mContentEntityList.size(), mWxContactInfo.getNoWx());
                            // Moves the page counter forward by the same rounded page count. For
                            // example, 45 unread with 20 loaded adds (24 / 20) + 1 = 2.
                            pageCount += (unCheckSize - mContentEntityList.size() - 1) / MAX_CHAT_MESSAGE_COUNT + 1;
                            // More history exists when the loaded messages plus this batch are
                            // fewer than all stored messages for the contact. For example, 20
                            // loaded plus 40 fetched out of 100 stored leaves hasMore true.
                            hasMore = mContentEntityList.size() + entityList.size() < ChatContentDaoManager.queryByNoWXCount(mWxContactInfo.getNoWx());
                            if (entityList.size() > 0) {
                                setFirstMessageTimeStamp(entityList);
                            }
                            // Cleared here on the io thread, so a later
                            // onLocalChatHistoryUiComplete does not ask the UI to load unread
                            // messages again.
                            unCheckSize = 0;
                            LogUtil.logInfoWithTag(TAG,"一次性加载消息list的大小：" + entityList.size() + "---------pageCount:" + pageCount + "--------hasMore:" + hasMore + "--------------maxLimit:" + maxLimit);
                            return entityList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ChatContentEntity>>() {
                        @Override
                        public void accept(List<ChatContentEntity> entityList) {
                            if(entityList.size() > 0) {
                                // Position of the first unread message inside the fetched batch.
                                // For example, 40 fetched with 25 missing gives 15. An empty batch
                                // sends no callback at all.
                                int scrollPosition = entityList.size() - missCount;
                                LogUtil.logInfoWithTag(TAG,"查找剩下的新消息成功"+entityList.size()+"-------scrollPosition:"+scrollPosition);
                                setChatHistoryTimeStamp(entityList,getUnCheckCompareCreateTimeObserver(entityList, scrollPosition));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtil.logInfoWithTag(TAG,"查找剩下的新消息失败："+throwable.getMessage());
                        }
                    });

        }
    }

    @Override
    public void onLocalChatHistoryUiComplete() {
        // Tells the UI how many unread messages exist and how many are loaded, only when some
        // unread count is known.
        if(unCheckSize > 0){
            mCallback.onUnCheckSize(unCheckSize,mContentEntityList.size());
        }
    }

    /**
     * Ends the timestamp pass for the unread batch. Success reports the batch and then checks for
     * stale SENDING messages, an error still reports the batch, and an empty batch reports through
     * onComplete.
     */
    private MaybeObserver<ChatContentEntity> getUnCheckCompareCreateTimeObserver(final List<ChatContentEntity> entityList, final int scrollPosition) {
        return new MaybeObserver<ChatContentEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ChatContentEntity entity) {
                handleUnCheckSuccess(entity);
            }

            private void handleUnCheckSuccess(ChatContentEntity entity) {
                mCallback.onQueryAllUnCheckCompleted(entityList,hasMore,scrollPosition);
                checkSendingStateOverTime(entityList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mCallback.onQueryAllUnCheckCompleted(entityList,hasMore,scrollPosition);
            }

            @Override
            public void onComplete() {
                LogUtil.logInfoWithTag(TAG,"所有新消息加载onComplete");
                if(entityList.size() == 0){
                    mCallback.onQueryAllUnCheckCompleted(entityList,hasMore,scrollPosition);
                }
            }
        };
    }

    @Override
    public void sendImageList(Context context, ArrayList<String> imageItemList) {
        mSender.sendImageMsg(context,imageItemList);
    }

    @Override
    public void sendChatVideoMsg(Context context, ArrayList<String> videoLocalPathList) {
        mSender.sendVideoMsg(context,videoLocalPathList);
    }

    @Override
    public void sendProgramMsg(ProgramEntity entity) {
        mSender.sendProgramMsg(entity);
    }

    @Override
    public void sendVoiceFile(String filePath, int voiceLength) {
        // Passes the contact's memberNoGm with the voice file, so the cached contact must be set.
        mSender.sendVoiceMsg(filePath,voiceLength,mWxContactInfo.getMemberNoGm());
    }

    @Override
    public void sendShare(Context context, ChatContentEntity entity) {
        String url = entity.getShareUrl();
        // Coupon shares get the contact's memberNo appended to their URL before sending. Other
        // share types are sent with their URL unchanged.
        if(ChatContentType.COUPON.isCurrentType(entity.getType())){
            url = ChatUtils.appendMemberNo(mWxContactInfo.getMemberNo(),url);
            entity.setShareUrl(url);
        }
        mSender.sendShareMsg(entity);
    }

    @Override
    public void checkExpressionPackage() {
        // Loads all stored expression packages on the io thread and adds them after the built-in
        // emoji entry. The UI receives the list even when the query fails.
        Observable.just("")
                .map(new Function<String, List<ExpressionPackageEntity>>() {
                    @Override
                    public List<ExpressionPackageEntity> apply(String s) {
                        return ExpressionPackageDaoManager.queryAllList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ExpressionPackageEntity>>() {
                               @Override
                               public void accept(List<ExpressionPackageEntity> expressionPackageEntityList) {
                                   if (expressionPackageEntityList.size() > 0) {
                                       mExpressionPackageList.addAll(expressionPackageEntityList);
                                   }
                                   // The count logged excludes the built-in entry, which is always
                                   // at index 0.
                                   LogUtil.logInfoWithTag(TAG,"查询到本地已存在有效表情列表：" + (mExpressionPackageList.size() - 1));
                                   mCallback.onLocalExpressionList(mExpressionPackageList);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                                   mCallback.onLocalExpressionList(mExpressionPackageList);
                               }
                           }

                );
    }

    @Override
    public void requestLjExpression(final long currentVersion, final long localVersion) {
        LogUtil.logInfoWithTag(TAG,String.format("表情包本地版本号:%s, 服务器版本号:%s", localVersion, currentVersion));
        String lastVersion = String.valueOf(localVersion);
        // A server version newer than the local one asks for the changes since the local version.
        if (localVersion < currentVersion) {
            requestExpression(currentVersion, localVersion, lastVersion);
            return;
        }

        // With the versions equal but only the built-in entry in memory, the stored packages count
        // as lost, so everything is fetched again from version 0. For example, local 5, server 5
        // and list size 1 request "0".
        if(mExpressionPackageList.size() == 1){
            LogUtil.logInfoWithTag(TAG,"数据库表情包丢失,重新下载表情");
            lastVersion = String.valueOf(0);
            requestExpression(currentVersion, localVersion, lastVersion);
            return;
        }else {
            LogUtil.logInfoWithTag(TAG,"没有最新表情包");
        }
        // Otherwise it checks that every valid stored package still has expression rows, and
        // fetches again if one does not.
        checkExpressionEntityIntact(mExpressionPackageList,currentVersion,localVersion);
    }

    private void requestExpression(final long currentVersion, final long localVersion, String lastVersion) {
        // Fetches packages changed since lastVersion. A reply with a failure flag, or a transport
        // failure, reports false with the local version, so the UI keeps its current data.
        ImApi.findEmojiPackage(lastVersion, new OkHttpCallback<EmojiPackageParent>() {
            @Override
            public void onSuccess(EmojiPackageParent emojiPackageParent) {
                if (this.isSuccess()) {
                    LogUtil.logInfoWithTag(TAG,"获取已变更表情包成功："+emojiPackageParent.getPackageList());
                    reWrapLjExpression(emojiPackageParent, currentVersion);
                } else {
                    LogUtil.logInfoWithTag(TAG,"请求表情包返回失败");
                    mCallback.onLjExpressionPackageEntity(false, localVersion);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                LogUtil.logInfoWithTag(TAG,"请求表情包返回错误"+exception.getMessage());
                mCallback.onLjExpressionPackageEntity(false, localVersion);
                exception.printStackTrace();
            }
        });
    }

    private void checkExpressionEntityIntact(List<ExpressionPackageEntity> expressionPackageList,final long currentVersion,final long localVersion) {
        // Finds valid real packages with no stored expressions, each on the io thread. Every such
        // package starts a separate full download from version 0. After the scan ends, false is
        // reported with the local version.
        Observable.fromIterable(expressionPackageList)
                .filter(new Predicate<ExpressionPackageEntity>() {
                    @Override
                    public boolean test(ExpressionPackageEntity entity) {
                        // The synthetic emoji entry has no database rows of its own, so it must be
                        // skipped or it would always look broken.
                        return !entity.getCode().equalsIgnoreCase(EMOJI_CODE);
                    }
                })
                .filter(new Predicate<ExpressionPackageEntity>() {
                    @Override
                    public boolean test(ExpressionPackageEntity entity) {
                        return entity.getStatus() == 1;//表情包有效
                    }
                })
                .filter(new Predicate<ExpressionPackageEntity>() {
                    @Override
                    public boolean test(ExpressionPackageEntity entity) {
                        //表情包中没有任何表情数据
                        return ExpressionDaoManager.queryExpressionEntityList(entity.getCode()).size() == 0;
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        LogUtil.logInfoWithTag(TAG,"检查表情包完整性完成----："+Thread.currentThread().getName());
                        // Placed after observeOn, so it runs on the main thread once the scan
                        // completes, even when downloads were started for broken packages.
                        mCallback.onLjExpressionPackageEntity(false, localVersion);
                    }
                })
        .subscribe(new Consumer<ExpressionPackageEntity>() {
            @Override
            public void accept(ExpressionPackageEntity entity) {
                LogUtil.logInfoWithTag(TAG,"检查表情包完整性完成，存在异常表情包，需从服务器重新拉取表情");
                requestExpression(currentVersion,localVersion, String.valueOf(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void reWrapLjExpression(final EmojiPackageParent emojiPackageParent, final long currentVersion) {
        // A null or empty change list reports false with the server version and changes nothing.
        final List<EmojiPackageInfo> packageInfoList = emojiPackageParent.getPackageList();
        if (packageInfoList != null && packageInfoList.size() > 0) {
            LogUtil.logInfoWithTag(TAG,"查询到服务器表情包变动列表大小：" + packageInfoList.size());
            Observable.fromIterable(packageInfoList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<EmojiPackageInfo, ExpressionPackageEntity>() {
                        @Override
                        public ExpressionPackageEntity apply(EmojiPackageInfo emojiPackageInfo) {
                            ExpressionPackageEntity expressionPackageEntity = new ExpressionPackageEntity(emojiPackageParent, emojiPackageInfo);
                            // Builds each package from the parent reply and its own info, then
                            // merges it into the in-memory list and the database on the io thread,
                            // before the log reports whether it existed.
                            boolean isPackageNotExist = updateLocalExpressionPackageEntity(expressionPackageEntity);
                            LogUtil.logInfoWithTag(TAG,expressionPackageEntity.getCode() + "是否存在：" + !isPackageNotExist + "------是否有效:" + expressionPackageEntity.getStatus());
                            return expressionPackageEntity;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ExpressionPackageEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ExpressionPackageEntity expressionPackageEntity) {
                            logChangedPackage(expressionPackageEntity);
                        }

                        private void logChangedPackage(ExpressionPackageEntity expressionPackageEntity) {
                            LogUtil.logInfoWithTag(TAG,"查询到服务器有变动的表情包：" + expressionPackageEntity.getCode());
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LogUtil.logInfoWithTag(TAG,"服务器表情包处理出错");
                            mCallback.onLjExpressionPackageEntity(false, currentVersion);
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.logInfoWithTag(TAG,"服务器表情包处理完成," + "变动的大小：" + packageInfoList.size() + "个表情包" + "   目前显示的表情包数量：" + mExpressionPackageList.size());
                            // Success is reported with the server version only after every changed
                            // package is merged. An error part-way reports false, while the
                            // packages already merged stay saved.
                            mCallback.onLjExpressionPackageEntity(true, currentVersion);
                        }
                    });
        } else {
            mCallback.onLjExpressionPackageEntity(false, currentVersion);
        }
    }

    /**
     * Replaces a package already in memory with the same code, compared without case, or else adds
     * the server one. It returns true only when a match was found and replaced.
     */
    private boolean updateLocalExpressionPackageEntity(ExpressionPackageEntity serverEntity) {
        boolean isPackageNotExist = false;
        List<ExpressionPackageEntity> expressionPackageList = mExpressionPackageList;
        for (ExpressionPackageEntity clientEntity : expressionPackageList) {
            String code = clientEntity.getCode();
            if (code != null && code.equalsIgnoreCase(serverEntity.getCode())) {
                //服务器表情包更新,替换本地包,并更新表情数据
                isPackageNotExist = true;
                // Removing during the for-each is allowed only because the loop breaks straight
                // after, before the iterator can throw ConcurrentModificationException.
                mExpressionPackageList.remove(clientEntity);
                sortAndSaveExpression(serverEntity);
                break;
            }
        }

        // A package with no match in memory is saved as new.
        if (!isPackageNotExist) {
            sortAndSaveExpression(serverEntity);
        }
        return isPackageNotExist;
    }

    /**
     * Only packages with status 1 are shown. Every package, valid or not, is still written to the
     * database with its changed expressions. A status change away from 1 therefore drops a
     * replaced package from the visible list.
     */
    private void sortAndSaveExpression(ExpressionPackageEntity expressionPackageEntity) {
        if (expressionPackageEntity.getStatus() == 1) {
            LogUtil.logInfoWithTag(TAG,"有效的表情包，加入表情列表");
            mExpressionPackageList.add(expressionPackageEntity);
        }
        // Sorts by the entity's natural ordering after every insert, so where the built-in entry
        // ends up depends on ExpressionPackageEntity's compareTo.
        Collections.sort(mExpressionPackageList);
        LogUtil.logInfoWithTag(TAG,"不存在的表情包，保存到数据库");
        ExpressionPackageDaoManager.insertEntity(expressionPackageEntity);
        List<ExpressionEntity> expressionList = expressionPackageEntity.getExpressionChangeList();
        if (expressionList != null && expressionList.size() > 0) {
            ExpressionDaoManager.insertList(expressionList);
        }
    }

    @Override
    public void sendExpression(ExpressionEntity entity) {
        mSender.sendExpressionMag(entity);
    }

    @Override
    public void queryCurrentSessionImgList(ChatContentEntity entity) {
        // Image messages open a gallery of every image stored for this contact. Image expressions
        // open a single-item preview. Other types get no callback.
        if(ChatContentType.IMG.isCurrentType(entity.getType())){
            queryImageTypeList(entity);
        }else if(ChatContentType.IMAGE_EXPRESSION.isCurrentType(entity.getType())){
            queryExpressionTypeList(entity);
        }
    }

    /**
     * Builds a one-item preview list from the tapped expression. Its index is normally 0, and -1
     * only if the msgIDs fail to match case-insensitively.
     */
    private void queryExpressionTypeList(final ChatContentEntity entity) {
        final ArrayList<ChatImagePreviewEntity> previewImageEntityList = new ArrayList<>();
        Observable.just(entity)
                .map(new Function<ChatContentEntity, ChatImagePreviewEntity>() {
                    @Override
                    public ChatImagePreviewEntity apply(ChatContentEntity chatContentEntity) {
                        return new ChatImagePreviewEntity(chatContentEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatImagePreviewEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChatImagePreviewEntity chatImagePreviewEntity) {
                        previewImageEntityList.add(chatImagePreviewEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mCallback.onLocalImgNotExist();
                    }

                    @Override
                    public void onComplete() {
                        // A message missing from the preview list goes to onLocalImgNotExist
                        // instead of opening the viewer.
                        int position = getPreviewImageEntityIndex(entity, previewImageEntityList);
                        LogUtil.logInfoWithTag(TAG,"查询聊天表情列表完成,大小：" + previewImageEntityList.size() + "    位置:" + position);
                        if (position > -1) {
                            mCallback.onCurrentSessionImgList(previewImageEntityList, position);
                        } else {
                            mCallback.onLocalImgNotExist();
                        }
                    }
                });
    }

    /**
     * Loads every image message of the current contact from the database and wraps each one for
     * preview. It then opens the viewer at the tapped message's index.
     */
    private void queryImageTypeList(final ChatContentEntity entity) {
        final ArrayList<ChatImagePreviewEntity> previewImageEntityList = new ArrayList<>();
        Observable.just(entity)
                .map(new Function<ChatContentEntity, List<ChatContentEntity>>() {
                    @Override
                    public List<ChatContentEntity> apply(ChatContentEntity chatContentEntity) {
                        return ChatContentDaoManager.queryAllImgListByWxNo(mWxContactInfo.getNoWx());
                    }
                })
                .flatMap(new Function<List<ChatContentEntity>, ObservableSource<ChatContentEntity>>() {
                    @Override
                    public ObservableSource<ChatContentEntity> apply(List<ChatContentEntity> chatContentEntityList) {
                        LogUtil.logInfoWithTag(TAG,"查询所有聊天图片列表大小：" + chatContentEntityList.size());
                        return Observable.fromIterable(chatContentEntityList);
                    }
                })
                .map(new Function<ChatContentEntity, ChatImagePreviewEntity>() {
                    @Override
                    public ChatImagePreviewEntity apply(ChatContentEntity chatContentEntity) {
                        return new ChatImagePreviewEntity(chatContentEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatImagePreviewEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChatImagePreviewEntity chatImagePreviewEntity) {
                        previewImageEntityList.add(chatImagePreviewEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mCallback.onLocalImgNotExist();
                    }

                    @Override
                    public void onComplete() {
                        int position = getPreviewImageEntityIndex(entity, previewImageEntityList);
                        LogUtil.logInfoWithTag(TAG,"查询聊天图片列表完成,大小：" + previewImageEntityList.size() + "    位置:" + position);
                        if (position > -1) {
                            mCallback.onCurrentSessionImgList(previewImageEntityList, position);
                        } else {
                            mCallback.onLocalImgNotExist();
                        }
                    }
                });
    }

    /**
     * Linear search by msgID ignoring case. It returns the first match or -1.
     */
    private int getPreviewImageEntityIndex(ChatContentEntity entity, List<ChatImagePreviewEntity> previewImageEntityList) {
        int position = -1;
        for (int index = 0; index < previewImageEntityList.size(); index++) {
            ChatImagePreviewEntity previewImageEntity = previewImageEntityList.get(index);
            if (previewImageEntity.getMsgID().equalsIgnoreCase(entity.getMsgID())) {
                position = index;
                break;
            }
        }
        return position;
    }

    @Override
    public void copyImageToNewPath(ChatContentEntity entity) {
        // Copies the best available local image into the public picture folder on the io thread. A
        // failed copy throws inside map, so the UI gets onMenuSaveImageFail instead of a path.
        Observable.just(entity)
                .map(new Function<ChatContentEntity, String>() {
                    @Override
                    public String apply(ChatContentEntity entity) throws Exception {
                        // The thumbnail is tried first if its file exists, then the downloaded
                        // local path, and last the raw resources value when the local path is
                        // empty.
                        String resourcePath = entity.getPicThumbPath();
                        if(TextUtils.isEmpty(resourcePath) || !FileUtil.fileExists(resourcePath)){
                            resourcePath = entity.getResourceLocalPath();
                        }
                        if(TextUtils.isEmpty(resourcePath)){
                            resourcePath = entity.getResources();
                        }
                        // The target file name is built from the source's name and extension, so
                        // saving the same source twice writes to the same path.
                        String savePath = ImCore.picDirPath + File.separator + CompressHelper.getFileName(resourcePath) + CompressHelper.getExtension(resourcePath);
                        boolean isSaveSuccess = FileUtil.copyFile(resourcePath, savePath);
                        LogUtil.logInfoWithTag(TAG,"已保存的图片来源："+resourcePath +"       保存目的："+savePath+"      是否成功？"+isSaveSuccess);
                        if(!isSaveSuccess){
                            throw new Exception("save fail");
                        }
                        return savePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String savePath) {
                        mCallback.onMenuSaveImageSuccess(ImCore.picDirPath,savePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        mCallback.onMenuSaveImageFail();
                    }
                });
    }

    /**
     * 保存已加载的图片资源信息
     * @param context           上下文
     * @param entity            实体
     */
    @Override
    public void saveReceiveImgInfo(final Context context, final ChatContentEntity entity) {
        // The destination folder depends on the message type, and the file name comes from the
        // remote resource URL.
        String newFolderPath = ChatUtils.getLocalDirByType(entity.getType());
        String newFilePath = newFolderPath + File.separator + FileDownloader.getFileName(entity.getResources());
        Observable.just(newFilePath)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        // Runs only when no local copy is recorded yet, so an image already saved
                        // is not downloaded again.
                        return TextUtils.isEmpty(entity.getResourceLocalPath());
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws InterruptedException, ExecutionException {
                        // Blocks the io thread until Glide has the file. Integer.MIN_VALUE for
                        // both sizes asks Glide for the original image size. A failed download
                        // throws and ends in the error consumer.
                        File cacheFile = Glide.with(context).load(entity.getResources())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        boolean isFileExists = cacheFile != null && cacheFile.exists();
                        if (isFileExists) {
                            LogUtil.logInfoWithTag(TAG,"保存已接收到的加载完成的图片资源到本地cacheFile："+cacheFile.getAbsolutePath()+"      newFilePath:"+s);
                            FileUtil.copyFile(cacheFile.getAbsolutePath(), s);
                        } else {
                            // A missing cache file yields an empty path, which the next fileExists
                            // filter rejects, so no entity is updated.
                            s = "";
                        }
                        return s;
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        return FileUtil.fileExists(s);
                    }
                })
                .map(new Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String s) {
                        entity.setResourceLocalPath(s);
                        // After the local path is set, the image dimensions are filled from the
                        // copied file and the entity is saved. The UI then gets the entity and its
                        // current index, which is -1 if it is no longer listed.
                        ChatUtils.fillImageSize(context, s, entity);
                        return entity;
                    }
                })
                .doOnNext(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        ChatUtils.saveSentContent(entity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        LogUtil.logInfoWithTag(TAG,"保存已加载图片资源成功："+entity.toString());
                        int position = mContentEntityList.indexOf(entity);
                        mCallback.onReDownloadImgCompleted(entity,position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil.logInfoWithTag(TAG,"保存已加载图片资源出错");
                    }
                });
    }

    @Override
    public void reDownloadVoiceResource(ChatContentEntity entity) {
        mReceiver.downloadVoice(entity);
    }

    @Override
    public void reloadReceiveImg(Context context, ChatContentEntity entity) {
        mReceiver.reDownloadImage(context,entity);
    }

    @Override
    public void withdrawnMsg(final Context context, final ChatContentEntity entity) {
        // Asks the server to withdraw the message using its msgID, the user's own WeChat number
        // and member guid. Local data changes only when the server confirms.
        String msgId = entity.getMsgID();
        final String noWxGm = ImCore.getUserInfo().getNoWx();
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        ImApi.cancelChat(msgId,noWxGm,memberNoGm, new OkHttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // On success the message becomes a TEXT message with the withdrawn notice as its
                // content, saved to the database and redrawn.
                if(this.isSuccess()){
                    final String withdrawnText = context.getString(R.string.withdrawn_a_msg);
                    entity.setContent(withdrawnText);
                    entity.setType(ChatContentType.TEXT.getServerType());
                    ChatContentDaoManager.updateData(entity);

                    mCallback.refreshChatContentUpdateList();

                    // If the withdrawn message is the newest one, the session preview for this
                    // contact is also set to the withdrawn notice.
                    ChatContentEntity lastEntity = mContentEntityList.get(mContentEntityList.size()-1);
                    if(lastEntity.getMsgID().equals(entity.getMsgID())){
                        ChatSessionEntity chatSessionEntity = ChatSessionDaoManager.searchChatSessionByNoWxGm(noWxGm,mWxContactInfo.getMemberNo());
                        if(chatSessionEntity != null){
                            chatSessionEntity.setContent(withdrawnText);
                            ChatSessionDaoManager.update(chatSessionEntity);
                        }
                    }
                }else{
                    ToastUtil.showShortToastRes(R.string.withdrawn_failed);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                ToastUtil.showShortToastRes(R.string.withdrawn_failed);
            }
        });

    }

    @Override
    public void onSendingChatContent(final ChatContentEntity entity) {
        // Adds a message being sent only when no message with the same msgID, compared without
        // case, is in the list. This avoids a duplicate row when the same send is reported again.
        // The addition happens on the main thread after counting.
        Observable.fromIterable(mContentEntityList)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity item) {
                        return entity.getMsgID().equalsIgnoreCase(item.getMsgID());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .count()
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Long count) {
                        // A new message is appended at the end, so checkSendingTimestamp only has
                        // to compare it with the message before it.
                        if(count == 0) {
                            mContentEntityList.add(entity);
                            checkSendingTimestamp(mContentEntityList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void sendLocation(String address) {
        mSender.sendLocationMsg(address);
    }

    @Override
    public void syncWxContactInfo(SyncWxInfoResponse response, final String managerId, final String memberNoGm) {
        // Writes the synced contact data to the database on the io thread. The result is only
        // logged, and the cached mWxContactInfo is not replaced.
        Observable.just(response)
                .doOnNext(new Consumer<SyncWxInfoResponse>() {
                    @Override
                    public void accept(SyncWxInfoResponse syncWxInfoResponse) {
                        ChatContactDaoManager.updateWxContactInfo(syncWxInfoResponse,managerId,memberNoGm);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyncWxInfoResponse>() {
                    @Override
                    public void accept(SyncWxInfoResponse syncWxInfoResponse) {
                        LogUtil.logFormatted(TAG,"同步客户微信个人信息："+syncWxInfoResponse.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBigImageReturnUpdateChatItemUi(String msgID) {
        // Reloads the message by msgID from the database after the large image viewer closes, then
        // copies its newer fields into the item shown in the list.
        Observable.just(msgID)
                .map(new Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String s) {
                        return ChatContentDaoManager.queryUniqEntityByMsgId(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        updateChatContentEntity(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Finds every in-memory item with the same msgID, ignoring case, and updates it. One UI row
     * update is sent for each match found.
     */
    private void updateChatContentEntity(final ChatContentEntity entity) {
        Observable.fromIterable(mContentEntityList)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatContentEntity) {
                        return chatContentEntity.getMsgID().equalsIgnoreCase(entity.getMsgID());
                    }
                })
                .map(new Function<ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity chatContentEntity) {
                        String content = entity.getContent();
                        String thumbPath = entity.getPicThumbPath();
                        // Only non-empty values are copied, so a reloaded entity missing content
                        // or a thumbnail never clears what the row already shows.
                        if(!TextUtils.isEmpty(content)){
                            chatContentEntity.setContent(content);
                        }
                        if(!TextUtils.isEmpty(thumbPath)){
                            chatContentEntity.setPicThumbPath(thumbPath);
                        }
                        return chatContentEntity;
                    }
                })
                .map(new Function<ChatContentEntity, Integer>() {
                    @Override
                    public Integer apply(ChatContentEntity chatContentEntity) {
                        // The position is looked up after the change. Because indexOf uses equals,
                        // the found item is normally the one just changed.
                        return mContentEntityList.indexOf(chatContentEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        if(position > -1) {
                            LogUtil.logFormatted(TAG, "   获取下载大图成功，更新消息列表ui,position:" + position);
                            mCallback.onBigImageReturnUpdateChatItemUi(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void resetChat() {
        // Clears the messages, the page counter, the pending timeouts and the contact, then
        // restores the expression list to the built-in entry alone. The timeout poller is not
        // restarted here.
        mContentEntityList.clear();
        pageCount = 0;
        mTimeOutEntityMap.clear();

        mWxContactInfo = null;
        addEmojiEntity();
    }

    @Override
    public void sendPointsMallShare() {
        // Builds a share for the points mall from the contact's memberNo and the user's guid. It
        // is sent through ChatContentManager, not through mSender.
        ShareEntity entity = ChatUtils.buildShareCenterEntity(mWxContactInfo.getMemberNo(),ImCore.getUserInfo().getMemberNoGuid());
        ChatContentManager.getInstance().shareContent(entity);
    }

    @Override
    public void updateOfflineChatInfo(List<FindOfflineChatInfoGroup> groupList) {
        // Appends offline messages for the current contact only, skipping empty groups. Each
        // message is loaded by msgID from the database and added on the main thread. After all are
        // in, the newest pair's timestamps are recomputed.
        Observable.fromIterable(groupList)
                .filter(new Predicate<FindOfflineChatInfoGroup>() {
                    @Override
                    public boolean test(FindOfflineChatInfoGroup group) {
                        // Checking for a null contact here lets this run safely before the contact
                        // is loaded or after resetChat. Every group is dropped in that case.
                        return mWxContactInfo != null && mWxContactInfo.getMemberNo().equalsIgnoreCase(group.getMemberNo());
                    }
                })
                .filter(new Predicate<FindOfflineChatInfoGroup>() {
                    @Override
                    public boolean test(FindOfflineChatInfoGroup group) {
                        List<FindOfflineChatInfoDetail> list = group.getChatList();
                        return list != null && list.size() > 0;
                    }
                })
                .flatMap(new Function<FindOfflineChatInfoGroup, ObservableSource<FindOfflineChatInfoDetail>>() {
                    @Override
                    public ObservableSource<FindOfflineChatInfoDetail> apply(FindOfflineChatInfoGroup infoGroup) {
                        return Observable.fromIterable(infoGroup.getChatList());
                    }
                })
                .map(new Function<FindOfflineChatInfoDetail, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(FindOfflineChatInfoDetail infoDetail) {
                        return ChatContentDaoManager.queryUniqEntityByMsgId(infoDetail.getMsgId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        // Messages are appended without checking for duplicates, in the order the
                        // groups and their lists arrive.
                        mContentEntityList.add(entity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatContentEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChatContentEntity entity) {
                        logOfflineEntity(entity);
                    }

                    private void logOfflineEntity(ChatContentEntity entity) {
                        LogUtil.logFormatted(TAG,"离线消息加入ui:"+entity.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.logFormatted(TAG,"离线消息更新ui异常:"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after every offline message is appended, so only the last two
                        // messages are compared, plus a full UI refresh.
                        checkSendingTimestamp(mContentEntityList);
                    }
                });
    }

    @Override
    public boolean isGroupChat() {
        // This repository always serves a one-to-one chat.
        return false;
    }

    /**
     * 消息已读设置
     */
    private void setMessageRead(){
        // Marks the contact's messages as read, first in the local database and then on the
        // server. The server reply is ignored, so the local change stays even if the request
        // fails.
        String managerId = ImCore.getUserInfo().getMemberNoMerchant();
        String memberId = ImCore.getUserInfo().getMemberNoGuid();
        String noWxGm = ImCore.getUserInfo().getNoWx();
        String customerId = mWxContactInfo.getNoWx();

        //更新本地未读为已读
        ChatContentDaoManager.updateUnread2Read(customerId);

        HttpClientManager.getPostBuilder()
                .url(ImApi.updateThirdHaveReadUrl)
                .addParams("memberNoGm",memberId)
                .addParams("memberNo",customerId)
                .addParams("merchantNo",managerId)
                .addParams("noWxGm",noWxGm)
                .build()
                .execute(new OkHttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                    }
                });
    }
}
