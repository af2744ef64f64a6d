package com.bellazo.im.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChatSessionAdapter;
import com.bellazo.im.ui.contract.ChatSessionContract;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.entity.PurchaseRecord;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.manager.NetworkListenerManager;
import com.bellazo.im.ui.model.ChatMessageModel;
import com.bellazo.im.ui.model.ChatMessageRepository;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.ModelPresenter;
import com.bellazo.mvp.util.ViewStateUtils;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the session list for the chat list screen. The session with id -1000 is the one built by
 * buildOtherAccountSession. The list code keeps it at index 0 and puts new or moved sessions right
 * below it.
 */
public class ChatListPresenter extends ModelPresenter<ChatSessionContract.ChatSessionView, ChatMessageModel> implements ChatSessionContract.ChatSessionPresenter, NetworkListenerManager.NetworkStateListener, ChatMessageModel.Callback {

    private final String TAG = getClass().getSimpleName();

    /**
     * Volatile, and read by both UI callbacks and model callbacks. It is only assigned in
     * getAdapter; later changes are made to this same list.
     */
    private volatile List<ChatSessionEntity> sessions; // 会话列表数据

    private BaseQuickAdapter adapter;
    private View searchHeaderView;

    @Override
    public ChatMessageModel createModel() {
        return newModel();
    }

    public ChatMessageModel newModel(){
        return new ChatMessageRepository(this);
    }

    @Override
    public BaseQuickAdapter getAdapter() {

        // Built once. The session list is created first if the model has not delivered data yet,
        // so the adapter never gets a null list.
        if (adapter == null) {
            if (sessions == null){
                sessions = new ArrayList<>();
            }
            adapter = new ChatSessionAdapter(AppResources.LayoutRes.item_fragment_chat_list,sessions);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    ChatSessionEntity sessionEntity = sessions.get(position);
                    // Tapping the -1000 entry only calls hideEmpty. It has no contact info to fill
                    // and no unread count to clear here.
                    if(sessionEntity.getId() == -1000){
                        getView().hideEmpty();
                    }else{
                        fillContactInfo(sessionEntity);

                        // Clears the unread count in memory and through the model. The badge on
                        // the tapped row is hidden at once instead of waiting for a list refresh.
                        if(sessionEntity.getCount() > 0){
                            resetUnreadCount2(sessionEntity);
                            View tv_count = view.findViewById(AppResources.IdRes.tv_item_chat_list_count_tip);
                            if(tv_count.getVisibility() == View.VISIBLE){
                                tv_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatSessionEntity sessionEntity = sessions.get(position);
                    // A long press does nothing on the -1000 entry, but it is still reported as
                    // handled by returning true.
                    if(sessionEntity != null && -1000 == sessionEntity.getId()){

                    }else{
                        if(getView() != null){
                            getView().setUnreadCount(position);
                        }
                    }
                    return true;
                }
            });

            if (getView() != null){
                getView().refreshList();
            }

        }

        return adapter;
    }

    @Override
    public boolean isSessionPinned(int position) {

        // The list index is shifted by adapter.m() whenever it is passed to the adapter, here and
        // in the update calls below.
        final ChatSessionEntity entity = (ChatSessionEntity) adapter.getData().remove(position);
        adapter.notifyItemRemoved(adapter.getHeaderLayoutCount() + position);
        ChatSessionDaoManager.delete(entity);
        // Returns true only when an entry was removed. Its chat content is then deleted off the
        // calling thread through ExecutorUtil.
        if (entity != null) {
            ExecutorUtil.execute2(new Runnable() {
                @Override
                public void run() {
                    ChatContentDaoManager.deleteByNoWx(entity.getNoWx());
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void loadSessions() {
        getModel().loadSessionListFirst();
    }

    @Override
    public void onDestroy() {
        getModel().reloadSessionList();
    }

    /**
     * 重置未读数
     */
    public void resetUnreadCount2(ChatSessionEntity sessionEntity) {
        sessionEntity.setCount(0);

        getModel().resetUnreadCount(sessionEntity);
    }

    /**
     * Synchronized because message callbacks and draft saves both change the list. Sessions are
     * matched by noWx, and only the first match counts.
     */
    @Override
    public synchronized void setSessionPinned(final ChatSessionEntity session, boolean isSelect) {
        if (session == null){
            return;
        }
        String noWx = session.getNoWx();
        boolean isSame = false;
        for (int i = 0; i < sessions.size(); i++) {
            ChatSessionEntity sessionInList = sessions.get(i);
            if (sessionInList.getNoWx().equals(noWx)) {
                isSame = true;
                // The same message id means nothing new arrived. The entry keeps its place, and
                // only a selecting caller with unread messages gets the count reset.
                if (sessionInList.getMsgId().equals(session.getMsgId())) {
                    if (sessionInList.getCount() > 0 && isSelect) {
                        resetUnreadCount2(session);
                        onSessionClick(session);
                    }
                    break;
                }
                sessionInList.setNoWxName(session.getNoWxName());
                sessionInList.setMsgId(session.getMsgId());
                sessionInList.setNoWxAvatar(session.getNoWxAvatar());
                sessionInList.setCount(session.getCount());
                sessionInList.setType(session.getType());
                sessionInList.setContent(session.getContent());
                sessionInList.setCreateTime(session.getCreateTime());
                sessionInList.setMemberNo(session.getMemberNo());
                sessionInList.setMemberNoGm(session.getMemberNoGm());

                // The entry is already at the top, so only that row is refreshed, with the
                // "UPDATE_MESSAGE" payload.
                if (i == 0) {
                    // 在第一位，不需要重新排序
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i, "UPDATE_MESSAGE");
                } else {
                    // 顺序在后面，需要重新排序
                    sessions.remove(i);

                    // i is at least 1 here, so the list still has an entry at index 0 after the
                    // removal. Example: with the -1000 entry at 0 and the match at 3, the match
                    // moves to 1.
                    if(-1000 == sessions.get(0).getId()){
                        sessions.add(1,sessionInList);
                    }else{
                        sessions.add(0, sessionInList);
                    }

                    adapter.notifyDataSetChanged();
                }


                break;
            }
        }

        // An unknown session is inserted at the top, or below the -1000 entry. The size check
        // keeps get(0) off an empty list.
        if (!isSame) { // 没有包含这个会话
            if(sessions.size() == 0){
                sessions.add(0, session);
            }else if(-1000 == sessions.get(0).getId()){
                sessions.add(1,session);
            }else{
                sessions.add(0, session);
            }

            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Updates the first entry with the same noWx in place, without moving it.
     */
    @Override
    public void onSessionClick(ChatSessionEntity session) {

        if (session != null) {
            String noWx = session.getNoWx();
            for (int i = 0; i < sessions.size(); i++) {
                ChatSessionEntity sessionInList = sessions.get(i);
                if (sessionInList.getNoWx().equals(noWx)) {
                    sessionInList.setNoWxName(session.getNoWxName());
                    sessionInList.setMsgId(session.getMsgId());
                    sessionInList.setNoWxAvatar(session.getNoWxAvatar());
                    sessionInList.setCount(session.getCount());
                    sessionInList.setType(session.getType());
                    sessionInList.setContent(session.getContent());
                    sessionInList.setCreateTime(session.getCreateTime());
                    sessionInList.setMemberNo(session.getMemberNo());
                    sessionInList.setMemberNoGm(session.getMemberNoGm());

                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "UPDATE_MESSAGE");
                    break;
                }
            }
        }
    }

    @Override
    public void onMessageReceived(ChatContentEntity message) {

        if(message != null){
            String noWxGm = message.getNoWxGm();
            String wxNo = ImCore.getUserInfo().getNoWx();

            // A non-empty noWxGm that differs from the current user's wxNo only triggers the
            // unread count query. Otherwise the stored session is read again and moved up without
            // resetting its unread count.
            if (!TextUtils.isEmpty(noWxGm)
                    && !noWxGm.equals(wxNo)) {
                refreshUnreadCount(message);
            }else{
                ChatSessionEntity sessionEntity = ChatSessionDaoManager.searchChatSession(message.getMemberNoGm(), message.getMemberNo());
                if(sessionEntity != null){

                    LogUtil.logFormatted(TAG, "更新消息，未读消息数：" + sessionEntity.getCount() + "       客户id:" + sessionEntity.getMemberNo());

                    setSessionPinned(sessionEntity, false);
                }
            }
        }
    }

    @Override
    public void saveDraft(ChatContentEntity chatContentEntity,String mMemberNo) {

        // A listed session can have the same noWx but hold a different message that is newer than
        // this draft. In that case the session takes the draft's earlier createTime, is saved, and
        // the whole list is reloaded. In every other case the session is read from the database by
        // member numbers and moved up as selected.
        if (chatContentEntity != null) {

            ChatSessionEntity chatSessionEntity = null;
            if (sessions.size() > 0) {
                if (!TextUtils.isEmpty(chatContentEntity.getNoWx())) {
                    // 会话时间晚于该消息时，只更新会话时间并重新加载会话列表
                    for (ChatSessionEntity session : sessions) {
                        if (chatContentEntity.getNoWx().equals(session.getNoWx())) {

                            if (!chatContentEntity.getMsgID().equals(session.getMsgId())) {

                                if (chatContentEntity.getCreateTime() >= session.getCreateTime()) {
                                    continue;
                                }
                                session.setCreateTime(chatContentEntity.getCreateTime());
                                chatContentEntity.setContent(chatContentEntity.getContent());

                                ChatSessionDaoManager.update(session);
                                // onDestroy here only asks the model to reload the session list.
                                onDestroy();
                                return;
                            }

                        }
                    }
                }
            }

            chatSessionEntity = ChatSessionDaoManager.searchChatSession(chatContentEntity.getMemberNoGm(), mMemberNo);

            setSessionPinned(chatSessionEntity, true);
        }
    }

    public void fillContactInfo(ChatSessionEntity session) {

        if (session != null) {
            String noWx = session.getNoWx();

            // A session without noWx gets noWx, avatar and name from the local contact stored for
            // its member number. Nothing changes when no contact is found.
            if (TextUtils.isEmpty(noWx)) {
                WxContactInfo wxContactInfo = ChatContactDaoManager.queryWxContactInfoByMemberNo(session.getMemberNo());
                if (wxContactInfo != null) {
                    if(session.isGroupChat()){
                        session.setNoWx(wxContactInfo.getNoWx());
                        session.setNoWxAvatar(wxContactInfo.getHeadAddress());
                        session.setNoWxName(ContactNameUtil.getDisplayName(wxContactInfo));
                    }else{
                        session.setNoWx(wxContactInfo.getNoWx());
                        session.setNoWxAvatar(wxContactInfo.getHeadAddress());
                        session.setNoWxName(ContactNameUtil.getDisplayName(wxContactInfo));
                    }

                    if (getView() != null) {
                        getView().showError(noWx);
                        // The forced update runs only while a view is attached.
                        ChatMessageManager.getInstance().forceUpdateMessge(session);
                    }
                }
            } else {
                if (getView() != null) {
                    getView().showError(noWx);
                }
            }
        }
    }

    @Override
    public void onSuccess(List<ChatSessionEntity> sessionEntities){

        // A null list is logged as 0 sessions.
        com.bellazo.common.log.LogUtil.logInfoWithTag(TAG, String.format("加载会话表成功:个数%s",  (sessionEntities==null?"0":(""+sessionEntities.size()))));

        if (!ViewStateUtils.isViewGone(getView())) {

            if (sessionEntities != null && sessionEntities.size() > 0) {

                // The list is rebuilt on the UI thread. The -1000 entry, if present, stays in
                // front, and the loaded sessions follow it in their given order.
                getView().runOnUi(new Runnable() {
                    @Override
                    public void run() {

                        ChatSessionEntity entity = null;

                        Iterator<ChatSessionEntity> iterator = sessions.iterator();
                        while (iterator.hasNext()) {
                            ChatSessionEntity session = iterator.next();
                            if (session.getId() == -1000) { // 保留 id 为 -1000 的会话
                                entity = session;
                                break;
                            }
                        }

                        sessions.clear();

                        if (entity != null){
                            sessions.add(entity);
                        }

                        sessions.addAll(sessionEntities);
                        adapter.notifyDataSetChanged();

                        // Purchase records are looked up only for the loaded sessions, not for the
                        // -1000 entry.
                        loadPurchaseRecords(sessionEntities);
                    }
                });
            } else {
                // An empty or null result clears every session except the -1000 entry.
                getView().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<ChatSessionEntity> iterator = sessions.iterator();
                        while (iterator.hasNext()) {
                            ChatSessionEntity session = iterator.next();
                            if (session.getId() != -1000) { // 移除 id 不为 -1000 的会话
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    private void refreshUnreadCount(ChatContentEntity chatContentEntity) {

        if(adapter != null){
            getModel().queryLocalWxUnreadMemberCount();
        }
    }

    /**
     * 构建其他账号的会话
     */
    @Override
    public void buildOtherAccountSession(int totalCount) {
        // Only one -1000 entry is kept. An existing one just gets the new total.
        for (ChatSessionEntity sessionEntity : sessions) {
            if (sessionEntity.getId() == -1000L) {
                sessionEntity.setCount(totalCount);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        // Created with createTime 0, the current user's wxNo as noWx and type "1", and placed at
        // index 0.
        ChatSessionEntity sessionEntity = new ChatSessionEntity();
        sessionEntity.setId(-1000L);

        sessionEntity.setNoWx(ImCore.getUserInfo().getNoWx());
        sessionEntity.setCount(totalCount);
        sessionEntity.setType("1");
        sessionEntity.setCreateTime(0l);

        sessions.add(0, sessionEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载消费记录
     */
    private void loadPurchaseRecords(List<ChatSessionEntity> listData){

        // Member numbers are joined with commas; for example 101, 102 and 103 become
        // "101,102,103". An empty list still sends an empty string.
        StringBuilder memberNos = new StringBuilder();
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (i == listData.size() - 1) {
                    memberNos.append(listData.get(i).getMemberNo());
                } else {
                    memberNos.append(listData.get(i).getMemberNo()).append(",");
                }
            }
        }

        ImApi.findClientFollow(ImCore.getUserInfo().getMemberNoMerchant(), memberNos.toString(),
                new OkHttpCallback<List<PurchaseRecord>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(List<PurchaseRecord> data) {
                        // Responses are skipped once the presenter is no longer active.
                        if (isActive()) {
                            if (data != null && data.size() > 0) {
                                io.reactivex.Observable.fromIterable(data).map(new io.reactivex.functions.Function<PurchaseRecord, Integer>() {
                                    @Override
                                    public Integer apply(PurchaseRecord purchaseRecord) {
                                        // Maps each record to the index of the first session with
                                        // the same member number and stores the record's remark2
                                        // there. -1 means no match.
                                        int pos = -1;
                                        List<ChatSessionEntity> sissions = adapter.getData();
                                        for (int i = 0; i < sissions.size(); i++) {
                                            if (purchaseRecord.getMemberNo().equals(sissions.get(i).getMemberNo())) {
                                                pos = i;
                                                sissions.get(i).setPurchaseRecord(purchaseRecord.getRemark2());
                                                break;
                                            }
                                        }
                                        return pos;
                                    }
                                }).filter(new io.reactivex.functions.Predicate<Integer>() {
                                    @Override
                                    public boolean test(Integer integer) {
                                        // Records with no matching session are dropped here, so
                                        // the adapter call below runs only for matches.
                                        return integer != -1;
                                    }
                                }).subscribe(new io.reactivex.functions.Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                    }
                });
    }

    @Override
    public void onFailed(int code, String message){

        if (!ViewStateUtils.isViewGone(getView())) {
            getView().showToast(message);
        }
    }

    @Override
    public void onDetach(ChatSessionContract.ChatSessionView view){
        // Unregistered on detach, to pair with the registration in attach.
        super.onDetach(view);
        NetworkListenerManager.getInstance().unregister(this);

    }

    @Override
    public void attach(ChatSessionContract.ChatSessionView view){
        super.attach(view);
        NetworkListenerManager.getInstance().register(this);
    }

    @Override
    public Context getContext() {
        // Returns null when no view is attached.
        if(getView() != null){
            return getView().getContext();
        }else{
            return null;
        }
    }

    @Override
    public void onWiFiNetwork() {
        // Each network callback replaces the stored header with a freshly inflated one. The
        // no-network state uses its own layout.
        searchHeaderView = LayoutInflater.from(getView().getContext2()).inflate(AppResources.LayoutRes.include_layout_search, null,false);
        adapter.setHeaderView(searchHeaderView);
        searchHeaderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getView() != null){
                    getView().showEmpty();
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMobileNetwork() {

        if(getView() != null){
            searchHeaderView = LayoutInflater.from(getView().getContext2()).inflate(AppResources.LayoutRes.include_layout_search, null,false);
            adapter.setHeaderView(searchHeaderView);
            searchHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getView().showEmpty();
                }
            });

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNonNetwork() {

        if(getView() != null){
            //和上面一样，都重新赋值；
            searchHeaderView = LayoutInflater.from(getView().getContext2()).inflate(AppResources.LayoutRes.include_layout_search_netwrok, null,false);
            searchHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getView().showEmpty();
                }
            });
            adapter.setHeaderView(searchHeaderView);
            adapter.notifyDataSetChanged();
        }
    }
}
