/*
 * Routes the traffic of one Netty IM connection. handleReceivedMessage parses each incoming
 * Message2 from JSON according to its MessageCode, writes chat, contact and session changes
 * through the DAO managers, and posts results to an Android Handler under integer "what" codes.
 * dispatchHandlerMessage then runs on the handler's thread and either fans results out to
 * registered MessageListeners, shows a notification or toast, or opens the external router.
 * Outgoing requests are built as DTOs, serialized with fastjson into a Message2 and passed to
 * sendMessage, which writes to the current NettySession or, when none is open, marks the message
 * failed and calls startNetty. Once connected, registerSession creates the session and sends the
 * login request, and a successful LoginResult broadcasts the heartbeat action; stop and
 * closeSession tear this shared state down.
 */
package com.bellazo.network.bean.netty;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellazo.common.base.BaseCache;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.external.router.ExternalRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatDirect;
import com.bellazo.im.ui.entity.ChatMsgStatusEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.entity.FriendVerificationEntity;
import com.bellazo.im.ui.entity.ResponseMsgBodyContent;
import com.bellazo.im.ui.entity.VoiceContent;
import com.bellazo.im.ui.entity.WxCardEntity;
import com.bellazo.im.ui.manager.ChatContactManger;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.service.NettySocketService;
import com.bellazo.im.ui.service.NetworkBroadcast;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.utils.MemoryUtil;
import com.bellazo.im.ui.utils.NotifyHelper;
import com.bellazo.network.bean.dto.chat.ChatInfoRequest;
import com.bellazo.network.bean.dto.chat.ErrorChatInfoResponse;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomRequest;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomResponse;
import com.bellazo.network.bean.dto.chatvideo.UploadChatVideoRequest;
import com.bellazo.network.bean.dto.chatvideo.UploadChatVideoResponse;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.common.CommonResponse;
import com.bellazo.network.bean.dto.common.HeartBeatRequest;
import com.bellazo.network.bean.dto.common.NotifyMessage;
import com.bellazo.network.bean.dto.friends.AddFriendResult;
import com.bellazo.network.bean.dto.friends.FindWxInfoRequest;
import com.bellazo.network.bean.dto.friends.FindWxInfoReturn;
import com.bellazo.network.bean.dto.friends.ScanAddFriendRequest;
import com.bellazo.network.bean.dto.friends.SyncWxInfoRequest;
import com.bellazo.network.bean.dto.friends.SyncWxInfoResponse;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimNotify;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimResponse;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimedNotify;
import com.bellazo.network.bean.dto.imchat.FindOfflineChatInfoDetail;
import com.bellazo.network.bean.dto.imchat.FindOfflineChatInfoGroup;
import com.bellazo.network.bean.dto.imchat.OfflineChatInfo;
import com.bellazo.network.bean.dto.img.FindChatImageRequest;
import com.bellazo.network.bean.dto.img.FindChatImageResponse;
import com.bellazo.network.bean.dto.login.ForceLogonResult;
import com.bellazo.network.bean.dto.login.LoginRequest;
import com.bellazo.network.bean.dto.login.LoginResult;
import com.bellazo.network.bean.netty.enums.ConnectSource;
import com.bellazo.network.bean.netty.enums.SessionCloseReason;
import com.bellazo.network.bean.netty.message.Message2;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.bellazo.network.bean.netty.util.UuidUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NettySocketManager {

    /**
     * Callback for UI-side consumers. The MessageCode is chosen in dispatchHandlerMessage, and the
     * payload is not always the DTO the code names: the ChatInfoRequest code delivers a
     * ChatContentEntity, and the ErrorChatInfoResponse code delivers a ChatMsgStatusEntity.
     */
    public interface MessageListener {
        void onMessage(MessageCode messageCode, Object o);
    }

    /**
     * 收到消息后延时时间
     */
    private int mNotifyDelay = 3 * 1000;
    /**
     * Delay before the what-17 chat notification fires. scheduleChatEntity removes any pending 17
     * before posting a new one, so messages arriving less than 2000 ms apart end in a single
     * notification for the last one.
     */
    private int mChatDelay = 2 * 1000;

    /**
     * Current connection. It is null before the first registerSession and after closeSession's
     * background thread clears it. isClosed treats null the same as a closed session, and
     * registerSession replaces it only in that state.
     */
    private NettySession mSocketSession;

    private static NettySocketManager instance = null;

    /**
     * Lazily creates the single shared instance on the first call. Every later caller shares the
     * same session, handler, connector and listener list.
     */
    public static NettySocketManager getInstance(){
        if (instance == null){
            instance = new NettySocketManager();
        }
        return instance;
    }

    private NettySocketManager(){
        // Handler's no-argument constructor binds to the Looper of the thread running this
        // constructor, which is the first caller of getInstance. That thread must have a Looper,
        // and every dispatchHandlerMessage call runs on it.
        mHandler = new MessageHandler(this);
        connector = new NettyClient();
    }

    /**
     * Carries parsed results from handleReceivedMessage and the status helpers to the Looper
     * thread. The "what" values 2 through 20 are the contract between the posting code and
     * dispatchHandlerMessage, so adding a value means changing both sides.
     */
    private Handler mHandler;
    private NettyClient connector;
    /**
     * Created lazily by addListener and null until the first listener is added; notifyListeners
     * and removeListener both allow for the null case.
     */
    private List<MessageListener> listeners;

    /**
     * Forwards each message to dispatchHandlerMessage of the manager it holds through a
     * WeakReference.
     */
    private static class MessageHandler extends Handler {
        WeakReference<NettySocketManager> exec;

        MessageHandler(NettySocketManager exec) {
            this.exec = new WeakReference<>(exec);
        }

        @Override
        public void handleMessage(Message msg) {
            exec.get().dispatchHandlerMessage(msg);
        }
    }

    /**
     * Maps each "what" back to an action on the handler thread. Most codes forward msg.obj to
     * listeners under a MessageCode. Codes 10, 11, 12, 14 and 17 act directly: notice
     * notification, external route, toast, forced-logon route and chat notification. Unknown codes
     * are ignored.
     */
    private void dispatchHandlerMessage(Message msg) {
        switch (msg.what) {
            // Receives the ForceLogonResult parsed in the ForcedLogon branch and passes its
            // message text to the external router.
            case 14://==========重复登陆
                ForceLogonResult forceLogonResult = (ForceLogonResult) msg.obj;
                ExternalRouter.openExternalWith(forceLogonResult.getMessage());
                break;
            case 2:
                FindWxInfoReturn findWxInfoReturn = (FindWxInfoReturn) msg.obj;
                notifyListeners(MessageCode.FindWxInfoReturn, findWxInfoReturn);
                break;
            case 3://=========加好友
                CommonResponse scanAddFriendRequest = (CommonResponse) msg.obj;
                notifyListeners(MessageCode.ScanAddFriendRequest, scanAddFriendRequest);
                break;
            // Posted by both the received-chat branch and the chat-room-creation branch, and only
            // while a chat main or content page is visible.
            case 4: // 收到聊天消息，显示在聊天界面上
                ChatContentEntity chatInfoRequest = (ChatContentEntity) msg.obj;
                notifyListeners(MessageCode.ChatInfoRequest, chatInfoRequest);
                break;
            // Listeners receive every status change under the ErrorChatInfoResponse code, whether
            // it is SUCCESS, FAIL or WARNING. updateSendMsgSuccess, updateSendMsgFail and
            // handleErrorChatInfo all post what 5 when a chat content page is showing.
            case 5: // 消息发送状态
                ChatMsgStatusEntity chatMsgStatusEntity = (ChatMsgStatusEntity) msg.obj;
                notifyListeners(MessageCode.ErrorChatInfoResponse, chatMsgStatusEntity);
                break;
            // Posted once per offline batch, after handleOfflineChatInfo has stored every group,
            // and carries the whole OfflineChatInfo.
            case 6: // 获取聊天离线消息
                OfflineChatInfo offlineChatInfo = (OfflineChatInfo) msg.obj;
                notifyListeners(MessageCode.OfflineChatInfo, offlineChatInfo);
                break;
            case 7:
                notifyListeners(MessageCode.MemberClaimNotify, msg.obj);
                break;
            case 8:
                notifyListeners(MessageCode.MemberClaimedNotify, msg.obj);
                break;
            // Comes from the MemberCancelClaimedNotify branch, which has already deleted the local
            // contact and session before posting.
            case 20:
                notifyListeners(MessageCode.MemberCancelClaimedNotify, msg.obj);
                break;
            case 9:
                notifyListeners(MessageCode.MemberClaimResponse, msg.obj);
                break;
            case 10: // 通知
                // The notice was posted mNotifyDelay after arrival. If ImCore has no context at
                // this point, or the object is null, no notification is shown.
                NotifyMessage notifyMessage2 = (NotifyMessage) msg.obj;
                Context context = ImCore.getContext();
                if (notifyMessage2 != null && context != null) {
                    NotifyHelper.showNoticeNotification(context, notifyMessage2);
                }
                break;
            // Posted for login or send failures whose code is 100010 or 100011. It opens the
            // external route without any message text, unlike case 14.
            case 11:
                ExternalRouter.openExternal();
                break;
            case 12:
                // The text comes from a failed AddFriendResult or CreateChatRoomResponse; a null
                // message shows nothing.
                String toastMsg = (String) msg.obj;
                if (toastMsg != null) {
                    ToastUtil.showShortToast(toastMsg);
                }
                break;
            case 13://=========客户详情接口
                notifyListeners(MessageCode.SyncWxInfoResponse, msg.obj);
                break;
            case 16://=========朋友圈图片回调
                notifyListeners(MessageCode.SendFriendsPicNotify, msg.obj);
                break;
            case 15://=========查询图片大图回调
                notifyListeners(MessageCode.FindChatImageResponse, msg.obj);
                break;
            case 17://=========收到消息展现
                // Only the last entity of a burst reaches here, because scheduleChatEntity cancels
                // any earlier pending 17 before posting its own.
                ChatContentEntity chatContentEntity = (ChatContentEntity) msg.obj;
                showNotification(chatContentEntity);
                break;
            case 18://=========创建聊天群
                notifyListeners(MessageCode.CreateChatRoomResponse, msg.obj);
                break;
            case 19://=========上传视频
                notifyListeners(MessageCode.UploadChatVideoResponse, msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 统一处理接收到消息
     */
    public void handleReceivedMessage(Message2 msg) {
        // Every case sits inside one try. Any exception from parsing, a cast or a DAO call is
        // printed and the frame is dropped, and later frames are unaffected. A return inside the
        // switch ends the whole method rather than a single case.
        try {
            switch (msg.getMessageCode()) {
                // On success, sendLoginOk broadcasts the heartbeat action and the emoji version is
                // cached. On failure, only codes 100010 and 100011 lead to anything: what 11 is
                // posted with no delay, unlike the one-second delay used in the CommonResponse
                // failure path.
                case LoginResult://========登录返回数据
                    String loginReturnData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=loginReturnData=" + loginReturnData);
                    LoginResult loginResult = JsonUtil.parseObject(loginReturnData, LoginResult.class);
                    if (loginResult != null) {
                        if (loginResult.isResult()) {//登录成功
                            sendLoginOk();
                            BaseCache.put("im_emoji_version", loginResult.getEmojiVersion());//emoji版本号
                        } else {
                            String errorCode = loginResult.getCode();
                            if (errorCode.equals("100010") || errorCode.equals("100011")) {
                                mHandler.sendEmptyMessage(11);
                            }
                        }
                    }
                    break;
                // Parsed here but acted on in dispatchHandlerMessage case 14 on the handler
                // thread, where the external router is opened with the server's message.
                case ForcedLogon://=========重复登陆
                    String forceLogonData = msg.getContent();
                    LogUtil.logFormatted("NettySocketManager","=forceLogonData=" + forceLogonData);
                    ForceLogonResult forceLogonResult = JsonUtil.parseObject(forceLogonData, ForceLogonResult.class);
                    if (forceLogonResult != null) {
                        Message message = new Message();
                        message.what = 14;
                        message.obj = forceLogonResult;
                        mHandler.sendMessage(message);
                    }
                    break;
                // Reply to requestFindWxInfo. It reaches listeners through what 2 with no local
                // storage.
                case FindWxInfoReturn:
                    String findWxInfoReturnData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=FindWxInfoReturn=" + findWxInfoReturnData);
                    FindWxInfoReturn findWxInfoReturn = JsonUtil.parseObject(findWxInfoReturnData, FindWxInfoReturn.class);
                    if (findWxInfoReturn != null) {
                        Message gmessage = new Message();
                        gmessage.what = 2;
                        gmessage.obj = findWxInfoReturn;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                // On success, storage and views are updated in sequence: the contact is saved, the
                // contact list is refreshed, the session's avatar and name are updated by noWxGm
                // and memberNo, and finally all chat views are refreshed. On failure only a toast
                // with the server message is shown, through what 12.
                case AddFriendResult://=========认领成为好友返回
                    String addFriendResultData = msg.getContent();
                    AddFriendResult addFriendResult = JsonUtil.parseObject(addFriendResultData, AddFriendResult.class);
                    if (addFriendResult != null) {
                        if (addFriendResult.isResult()) {
                            LogUtil.logInfoWithTag("NettySocketManager", "\n\n=认领客户返回 AddFriendResult=\n" + addFriendResult.toString());
                            //认领客户返回，保存好友信息到local
                            ChatContactDaoManager.addContact(addFriendResult);
                            //刷新通讯录
                            ChatContactManger.getInstance().update();
                            //刷新会话头像信息
                            ChatSessionDaoManager.update(addFriendResult.getNoWxGm(), addFriendResult.getMemberNo(), addFriendResult.getMemberName(), addFriendResult.getHeadAddress());
                            //刷新聊天界面信息
                            ChatMessageManager.getInstance().updateAll();
                        } else {
                            //认领失败,弹出toast
                            Message ggMessage = new Message();
                            ggMessage.what = 12;
                            ggMessage.obj = addFriendResult.getMessage();
                            mHandler.sendMessage(ggMessage);
                        }
                    }
                    break;
                // This branch and the two claim branches after it only parse and forward (what 7,
                // 9 and 8). None of them changes local data, unlike the MemberCancelClaimedNotify
                // branch.
                case MemberClaimNotify: //========通知客户已被认领
                    String memberClaimNotifyData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=MemberClaimNotify=" + memberClaimNotifyData);
                    MemberClaimNotify memberClaimNotify = JsonUtil.parseObject(memberClaimNotifyData, MemberClaimNotify.class);
                    if (memberClaimNotify != null) {
                        Message gmessage = new Message();
                        gmessage.what = 7;
                        gmessage.obj = memberClaimNotify;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                case MemberClaimResponse: //========导购认领客户结果
                    String memberClaimResponsecData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=MemberClaimResponse=" + memberClaimResponsecData);
                    MemberClaimResponse memberClaimResponse = JsonUtil.parseObject(memberClaimResponsecData, MemberClaimResponse.class);
                    if (memberClaimResponse != null) {
                        Message gmessage = new Message();
                        gmessage.what = 9;
                        gmessage.obj = memberClaimResponse;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                case MemberClaimedNotify://========通知导购取消认领客户，客户被其他用户领取MemberClaimedNotify
                    String memberClaimedNotifyData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=通知导购取消认领客户,客户被其他用户领取MemberClaimedNotify=\n" + memberClaimedNotifyData);
                    MemberClaimedNotify memberClaimedNotify = JsonUtil.parseObject(memberClaimedNotifyData, MemberClaimedNotify.class);
                    if (memberClaimedNotify != null) {
                        Message gmessage = new Message();
                        gmessage.what = 8;
                        gmessage.obj = memberClaimedNotify;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                // Reuses MemberClaimedNotify as the payload type. It acts only when the notice
                // targets the logged-in user and names both noWxs and noWxGm. It deletes the
                // contact and session locally, refreshes the contact and session lists, and only
                // then posts what 20 to listeners.
                case MemberCancelClaimedNotify://========通知导购取消认领客户，在pc端取消认领
                    String memberCancelClaimedNotifyData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=通知导购取消认领客户，在pc端取消认领cancelClaim=\n" + memberCancelClaimedNotifyData);
                    MemberClaimedNotify memberCancelClaimedNotify = JsonUtil.parseObject(memberCancelClaimedNotifyData, MemberClaimedNotify.class);
                    if (memberCancelClaimedNotify != null) {
                        String memberNoGuid = ImCore.getUserInfo().getMemberNoGuid();
                        String memberNoGm = memberCancelClaimedNotify.getMemberNoGm();
                        String noWxs = memberCancelClaimedNotify.getNoWxs();
                        String noWxGm = memberCancelClaimedNotify.getNoWxGm();
                        String memberNo = memberCancelClaimedNotify.getMemberNo();
                        // equals is called on the local memberNoGuid, so a notice with a null
                        // memberNoGm fails the check instead of throwing.
                        if (memberNoGuid.equals(memberNoGm) && !TextUtils.isEmpty(noWxs) && !TextUtils.isEmpty(noWxGm)) {
                            //1.清除通讯录信息
                            ChatContactDaoManager.delWxContactInfo(noWxGm, memberNo);
                            //2.清除会话信息
                            ChatSessionDaoManager.deleteOtherWxSession(noWxGm, memberNo, noWxs);
                            //3.刷新通讯录
                            ChatContactManger.getInstance().update();
                            //4.刷新会话
                            ChatMessageManager.getInstance().updateAll();
                            //5.更新聊天页面
                            Message gmessage = new Message();
                            gmessage.what = 20;
                            gmessage.obj = memberCancelClaimedNotify;
                            mHandler.sendMessage(gmessage);
                        }
                    }
                    break;
                // A null parse returns from the method. On success, the echoed messageCode decides
                // the follow-up: ChatInfoRequest marks the sent message SUCCESS,
                // ScanAddFriendRequest posts what 3, and other codes are ignored. On failure, the
                // message is marked FAIL, and codes 100010 and 100011 post what 11 after 1000 ms.
                case CommonResponse://========接收通用消息，当消息发送成功、失败，都会接收到这个消息
                    String commonResponseData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=commonResponse=" + commonResponseData);
                    CommonResponse commonResponse = JsonUtil.parseObject(commonResponseData, CommonResponse.class);
                    if (commonResponse == null)
                        return;
                    if (commonResponse.isResult()) {
                        short code = commonResponse.getMessageCode();
                        MessageCode messageCode = MessageCode.getMessageCodeByCode(code);
                        switch (messageCode) {
                            // updateSendMsgSuccess receives this response frame, so the stored row
                            // is matched by the response's msgId and its content is parsed as
                            // ResponseMsgBodyContent. This works because sendChatInfo uses the
                            // chat message's own msgID as the frame id.
                            case ChatInfoRequest:
                                //找到数据库的消息--设置为已发送状态
                                updateSendMsgSuccess(msg);
                                break;
                            case ScanAddFriendRequest:  //发好友请求
                                Message gmessage = new Message();
                                gmessage.what = 3;
                                gmessage.obj = commonResponse;
                                mHandler.sendMessage(gmessage);
                            default:
                                break;
                        }
                    } else {//发送消息失败处理
                        //找到数据库的消息，设置为失败状态
                        String errorCode;
                        LogUtil.logInfoWithTag("NettySocketManager", "==CommonResponse=false");
                        // As on the success path, the response frame is passed, so its msgId
                        // selects the row that is marked FAIL.
                        updateSendMsgFail(msg);
                        errorCode = commonResponse.getCode();
                        LogUtil.logInfoWithTag("NettySocketManager", "==CommonResponse=errorCode==" + errorCode);
                        if (errorCode.equals("100010") || errorCode.equals("100011")) {
                            mHandler.sendEmptyMessageDelayed(11, 1000);
                        }
                    }
                    break;
                // Reply to requestSyncWxInfo, forwarded unchanged through what 13.
                case SyncWxInfoResponse://========客户详情
                    String syncWxInfoResponseData = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "==SyncWxInfoResponse=\n" + syncWxInfoResponseData);
                    SyncWxInfoResponse syncWxInfoResponse = JsonUtil.parseObject(syncWxInfoResponseData, SyncWxInfoResponse.class);
                    if (syncWxInfoResponse != null) {
                        Message gmessage = new Message();
                        gmessage.what = 13;
                        gmessage.obj = syncWxInfoResponse;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                // Reply to sendUploadChatVideo, forwarded through what 19.
                case UploadChatVideoResponse://========上传聊天视频
                    String uploadChatVideoResponseData = msg.getContent();
                    UploadChatVideoResponse uploadChatVideoResponse = JsonUtil.parseObject(uploadChatVideoResponseData, UploadChatVideoResponse.class);
                    if (uploadChatVideoResponse != null) {
                        Message gmessage = new Message();
                        gmessage.what = 19;
                        gmessage.obj = uploadChatVideoResponse;
                        mHandler.sendMessage(gmessage);
                    }
                    break;
                // On success, listeners get what 18 first, then the room is saved as a contact. A
                // synthetic outgoing chat built by ChatUtils.buildChatRoomRequest is stored as
                // SEND/SUCCESS with one unread. Failure only shows the server message as a toast
                // through what 12.
                case CreateChatRoomResponse://========创建聊天群
                    String createChatRoomData = msg.getContent();
                    CreateChatRoomResponse createChatRoomResponse = JsonUtil.parseObject(createChatRoomData, CreateChatRoomResponse.class);
                    if (createChatRoomResponse != null) {
                        if (createChatRoomResponse.isResult()) {
                            //1.通知界面
                            Message gmessage = new Message();
                            gmessage.what = 18;
                            gmessage.obj = createChatRoomResponse;
                            mHandler.sendMessage(gmessage);
                            //2.保存
                            ChatContactDaoManager.addWxContactInfo(createChatRoomResponse);
                            //3.显示,收到消息展现
                            ChatInfoRequest chatInfoRequest = ChatUtils.buildChatRoomRequest(createChatRoomResponse);
                            ChatContentEntity chatContentEntity = new ChatContentEntity(chatInfoRequest);
                            chatContentEntity.setUnReadCount(1);
                            chatContentEntity.setChatDirect(ChatDirect.SEND);
                            chatContentEntity.setChatContentState(ChatContentState.SUCCESS);
                            chatContentEntity.setMsgID(chatInfoRequest.getMsgID());
                            chatContentEntity.setMemberNoGm(chatInfoRequest.getMemberNoGm());
                            chatContentEntity.setUnCheck(false);
                            // Same split as for received chats. If the room is not the open chat,
                            // the session is written with flags (true, false) and the content row
                            // is inserted. If it is the open chat, only the session is written,
                            // with (false, true).
                            if (!ChatUtils.isChattingWith(chatInfoRequest.getNoWx())) {
                                LogUtil.logFormatted("NettySocketManager","接收到消息，不是与该客户正在聊天的消息");
                                chatContentEntity.setUnCheck(true);//默认是未读状态
                                ChatSessionDaoManager.insertOrReplace(chatContentEntity, true, false);
                                ChatContentDaoManager.insertChatContent(chatContentEntity);
                            } else {
                                LogUtil.logFormatted("NettySocketManager","接收到消息，在和该客户聊天");
                                chatContentEntity.setUnCheck(false);
                                ChatSessionDaoManager.insertOrReplace(chatContentEntity, false, true);
                            }
                            //4.更新
                            if (ChatUtils.isInChatMainPage() || ChatUtils.isInChatContentPage()) {
                                Message chatMessage = new Message();
                                chatMessage.what = 4;
                                chatMessage.obj = chatContentEntity;
                                mHandler.sendMessage(chatMessage);
                            }
                        } else {
                            Message ggMessage = new Message();
                            ggMessage.what = 12;
                            ggMessage.obj = createChatRoomResponse.getMessage();
                            mHandler.sendMessage(ggMessage);
                        }
                    }
                    break;
                case OfflineChatInfo:  //收到离线消息
                    String offlineChatInfoData = msg.getContent();
                    // A null content skips parsing. Storage, notifications and the single what-6
                    // post all happen inside handleOfflineChatInfo.
                    if (offlineChatInfoData != null) {
                        OfflineChatInfo offlineChatInfo = JsonUtil.parseObject(offlineChatInfoData, OfflineChatInfo.class);
                        if (offlineChatInfo != null) {
                            handleOfflineChatInfo(offlineChatInfo);
                        }
                    }
                    break;
                case ErrorChatInfoResponse:  //消息发送错误
                    String errorChatInfoDta = msg.getContent();
                    LogUtil.logInfoWithTag("NettySocketManager", "=ErrorChatInfoResponse=" + errorChatInfoDta);
                    ErrorChatInfoResponse errorChatInfoResponse = JsonUtil.parseObject(errorChatInfoDta, ErrorChatInfoResponse.class);
                    // handleErrorChatInfo maps the server code to WARNING or FAIL and chooses
                    // between a what-5 post and a direct database update.
                    if (errorChatInfoResponse != null) {
                        handleErrorChatInfo(errorChatInfoResponse);
                    }
                    break;
                case NotifyMessage://========收到消息，然后通知
                    // Any pending what 10 is removed before the new one is posted with
                    // mNotifyDelay. Example: notices at 0 ms and 2000 ms are posted for 3000 ms
                    // and 5000 ms; the first is cancelled, so one notification appears at 5000 ms
                    // for the second notice.
                    if (mHandler.hasMessages(10)) {
                        mHandler.removeMessages(10);
                    }
                    NotifyMessage notifyMessage2 = JsonUtil.parseObject(msg.getContent(), NotifyMessage.class);
                    if (notifyMessage2 != null) {
                        Message gmessage = new Message();
                        gmessage.what = 10;
                        gmessage.obj = notifyMessage2;
                        mHandler.sendMessageDelayed(gmessage, mNotifyDelay);
                    }
                    break;
                case FindChatImageResponse://=========查询图片大图回调
                    FindChatImageResponse imageResponse = JsonUtil.parseObject(msg.getContent(), FindChatImageResponse.class);
                    if (imageResponse != null) {
                        // The stored row is patched only when the lookup succeeded with non-empty
                        // content and a row with that msgId exists locally.
                        if (imageResponse.isResult() && !TextUtils.isEmpty(imageResponse.getContent())) {
                            ChatContentEntity entity = ChatContentDaoManager.queryUniqEntityByMsgId(imageResponse.getMsgId());
                            if (entity != null) {
                                entity.setContent(imageResponse.getContent());
                                ChatContentDaoManager.updateData(entity);
                            }
                        }
                        // Posted for every non-null response, including failed lookups, so
                        // listeners can end their wait and check isResult themselves.
                        Message message = Message.obtain();
                        message.what = 15;
                        message.obj = imageResponse;
                        mHandler.sendMessage(message);
                    }
                    break;
                case SendFriendsPicNotify:
                    // Friends-picture result, logged and forwarded through what 16 with no
                    // storage.
                    SendFriendsPicResultNotify notify = JsonUtil.parseObject(msg.getContent(), SendFriendsPicResultNotify.class);
                    if (notify != null) {
                        LogUtil.logFormatted("NettySocketManager","收到朋友圈大图回调："+notify.toString());
                        Message message = Message.obtain();
                        message.what = 16;
                        message.obj = notify;
                        mHandler.sendMessage(message);
                    }
                    break;
                // A null content or a failed parse returns from the method. senderFlag "1" marks a
                // message sent from this account, set to SEND/SUCCESS; any other value is RECEIVE.
                // The entity is then scheduled for a notification, stored in the session and
                // content tables, and pushed to visible chat pages.
                case ChatInfoRequest://========收到消息
                    String receiveMsg = msg.getContent();
                    if (receiveMsg == null) return;
                    ChatInfoRequest chatInfoRequest2 = JsonUtil.parseObject(receiveMsg, ChatInfoRequest.class);
                    if (chatInfoRequest2 == null) return;
                    LogUtil.logFormatted("NettySocketManager","\n\n接收到消息:receiveMsg=\n"+chatInfoRequest2.toString()+"\n");
                    // Card type and content are copied onto the request before ChatContentEntity
                    // is built from it, so both the entity and the contentType lookup use the
                    // card's values.
                    ChatInfoRequest.CardData cardData = chatInfoRequest2.getCardData();
                    if (cardData != null) {
                        chatInfoRequest2.setType(cardData.getType());
                        chatInfoRequest2.setContent(cardData.getContent());
                    }
                    ChatContentEntity chatContentEntity = new ChatContentEntity(chatInfoRequest2);
                    ChatContentType contentType = ChatContentType.getChatContentType(chatContentEntity.getType());
                    boolean isSupportType = true;
                    if (chatInfoRequest2.getSenderFlag().equals("1")) {
                        chatContentEntity.setChatDirect(ChatDirect.SEND);
                        chatContentEntity.setChatContentState(ChatContentState.SUCCESS);
                        isSupportType = contentType.getRvSendLayoutId() != 0;
                    } else {
                        chatContentEntity.setChatDirect(ChatDirect.RECEIVE);
                        //语音类型，默认是未读
                        if (ChatContentType.VOICE.isCurrentType(chatContentEntity.getType())) {
                            chatContentEntity.setUnReadCount(1);
                        }
                        // Support depends on the layout id for the chosen direction. For example,
                        // a type with a receive layout but a send layout of 0 is shown when
                        // received but dropped when sent from this account.
                        isSupportType = contentType.getRvReceiveLayoutId() != 0;
                    }
                    //不支持此类型消息
                    if (!isSupportType) {
                        LogUtil.logFormatted("NettySocketManager","接收到不支持的消息类型，抛出消息");
                        return;
                    }
                    UserInfo2 imUserInfo = ImCore.getUserInfo();
                    //接收群消息
                    if (!TextUtils.isEmpty(chatInfoRequest2.getGroupUserName()) && imUserInfo != null) {
                        chatContentEntity.setMemberNoGm(imUserInfo.getMemberNoGuid());
                        chatInfoRequest2.setMemberNoGm(imUserInfo.getMemberNoGuid());
                        ChatContactDaoManager.addWxContactInfo(chatInfoRequest2);
                        LogUtil.logInfoWithTag("NettySocketManager", "接收群消息:" + chatContentEntity.toString() + " imUserInfo==" + imUserInfo);
                    }
                    // The stored msgID is taken from the frame header, not the payload, and is set
                    // after construction so it overrides whatever the entity received from the
                    // request.
                    chatContentEntity.setMsgID(msg.getMsgId());
                    // Scheduled before storage. The notification itself fires mChatDelay later on
                    // the handler thread, after the writes below have run.
                    scheduleChatEntity(chatContentEntity);
                    // The message counts as part of the open conversation only when the chat page
                    // shows this noWx and the payload's noWxGm equals the logged-in terminal's
                    // noWx. In that case only the session is written, with flags (false, true).
                    // Otherwise the message is marked unchecked and both the session (true, false)
                    // and the content row are inserted.
                    if (ChatUtils.isChattingWith(chatInfoRequest2.getNoWx()) && imUserInfo != null && (imUserInfo.getTerminal().getNoWx().equals(chatInfoRequest2.getNoWxGm()))) {
                        LogUtil.logFormatted("NettySocketManager","接收到消息，在和该客户聊天");
                        chatContentEntity.setUnCheck(false);
                        ChatSessionDaoManager.insertOrReplace(chatContentEntity, false, true);
                    } else {
                        LogUtil.logFormatted("NettySocketManager","接收到消息，不是与该客户正在聊天的消息");
                        chatContentEntity.setUnCheck(true);//默认是未读状态
                        ChatSessionDaoManager.insertOrReplace(chatContentEntity, true, false);
                        ChatContentDaoManager.insertChatContent(chatContentEntity);
                    }
                    // Listeners get what 4 only while a chat main or content page is on screen;
                    // otherwise the stored rows are all that remains of the message.
                    if (ChatUtils.isInChatMainPage() || ChatUtils.isInChatContentPage()) {
                        Message chatMessage = new Message();
                        chatMessage.what = 4;
                        chatMessage.obj = chatContentEntity;
                        mHandler.sendMessage(chatMessage);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments NotifyHelper.badgeCount only when this noWx is the open chat and ImCore reports
     * chat mode. It then restarts the 17 timer. Example: messages at 0, 1500 and 3000 ms are
     * posted for 2000, 3500 and 5000 ms; the first two are removed, so showNotification runs once,
     * at 5000 ms, for the third.
     */
    private void scheduleChatEntity(ChatContentEntity chatContentEntity) {
        if (ChatUtils.isChattingWith(chatContentEntity.getNoWx()) && ImCore.isInChatMode()) {
            NotifyHelper.badgeCount++;
        }
        if (mHandler.hasMessages(17)) {
            mHandler.removeMessages(17);
        }
        Message message = new Message();
        message.what = 17;
        message.obj = chatContentEntity;
        mHandler.sendMessageDelayed(message, mChatDelay);
    }

    /**
     * 展示在通知栏
     *
     * @param chatContentEntity 聊天数据
     */
    private void showNotification(ChatContentEntity chatContentEntity) {
        // Runs on the handler thread through what 17. ChatUtils posts the notification first and
        // then cancelNotifications is called with the same context.
        LogUtil.logFormatted("NettySocketManager","收到消息，弹出通知栏提示："+chatContentEntity.toString());
        ChatUtils.notifyReceivedMessage(chatContentEntity, ImCore.getContext());
        ChatUtils.cancelNotifications(ImCore.getContext());
    }

    /**
     * Runs on the handler thread and calls listeners in registration order, the order of ArrayList
     * adds. Null entries are skipped, and nothing happens before the first addListener.
     */
    private void notifyListeners(MessageCode messageCode, Object data) {
        if (listeners != null) {
            for (MessageListener listener : listeners) {
                if (listener != null) {
                    listener.onMessage(messageCode, data);
                }
            }
        }
    }

    /**
     * 登录认证
     */
    private void sendLoginRequest() {
        // Builds the login frame from the current user's token plus a timestamp, client type
        // "android", the app version and ConnectSource.GM. With no user, it returns without
        // sending anything on the new session.
        LoginRequest loginRequest = new LoginRequest();
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String token = userInfo.getToken();
        // the token itself is never written to the log
        LogUtil.logInfoWithTag("NettySocketManager", "==token=" + (TextUtils.isEmpty(token) ? "" : "******"));
        loginRequest.setToken(token);
        loginRequest.setTimestamp(System.currentTimeMillis());
        loginRequest.setClientType("android");
        loginRequest.setVersionCode(SystemUtil.getVersionCode(ImCore.getContext()));
        loginRequest.setVersionName(SystemUtil.getVersionName(ImCore.getContext()));
        loginRequest.setType(ConnectSource.GM.name());

        // A fresh UUID becomes the frame id; the reply arrives as LoginResult and is matched by
        // code, not by this id.
        Message2 message2 = new Message2(MessageCode.LoginRequest, UuidUtil.generate(), JSON.toJSONString(loginRequest));
        sendMessage(message2);
    }

    /**
     * 从wx端获取最新的用户信息
     *
     * @param memberNoGm 导购id
     * @param memberNo   用户no
     * @param noWx       微信id
     * @param version    缓存的客户信息版本号
     */
    public void requestSyncWxInfo(String memberNoGm, String memberNo, String noWx, long version) {
        // Ids ending in "@chatroom" are skipped, so only contacts, including an empty noWx, are
        // synced. noWxGm comes from the logged-in user and version is passed through unchanged;
        // the reply returns as SyncWxInfoResponse through what 13.
        LogUtil.logFormatted("NettySocketManager","Received message, content is: memberNoGm = "
                + memberNoGm + ",memberNo = " + memberNo
                + ",noWx = " + noWx + ",version = " + version);
        if (TextUtils.isEmpty(noWx) || !noWx.endsWith("@chatroom")) { //不是群消息，表示是联系人
            String noWxGm = ImCore.getUserInfo().getNoWx();
            SyncWxInfoRequest syncWxInfoRequest = new SyncWxInfoRequest();
            syncWxInfoRequest.setMemberNoGm(memberNoGm);
            syncWxInfoRequest.setMemberNo(memberNo);
            syncWxInfoRequest.setNoWx(noWx);
            syncWxInfoRequest.setNoWxGm(noWxGm);
            syncWxInfoRequest.setVersion(version);
            Message2 message2 = new Message2(MessageCode.SyncWxInfoRequest, UuidUtil.generate(), JSON.toJSONString(syncWxInfoRequest));
            sendMessage(message2);
        }
    }


    /**
     * 添加精准好友
     *
     * @param memberNoGm 导购id
     * @param wxQrCode   客户二维码id
     */
    public void requestFindWxInfo(String memberNoGm, String noWxGm, String wxQrCode) {
        // The reply arrives as FindWxInfoReturn and reaches listeners through what 2 with no local
        // storage.
        FindWxInfoRequest findWxInfoRequest = new FindWxInfoRequest();
        findWxInfoRequest.setMemberNoGm(memberNoGm);
        findWxInfoRequest.setWxQrCode(wxQrCode);
        findWxInfoRequest.setNoWxGm(noWxGm);
        Message2 message2 = new Message2(MessageCode.FindWxInfoRequest, UuidUtil.generate(), JSON.toJSONString(findWxInfoRequest));
        sendMessage(message2);
    }


    /**
     * 发送名片消息
     *
     * @param wxCardEntity 名片
     */
    public void sendWxCard(WxCardEntity wxCardEntity) {
        // Sent under the ScanAddFriendRequest code, the same code sendFriendVerification uses. A
        // successful CommonResponse echoing that code is therefore posted as what 3 in both cases.
        String commandData = JSON.toJSONString(wxCardEntity);
        Message2 message2 = new Message2(MessageCode.ScanAddFriendRequest, UuidUtil.generate(), commandData);
        sendMessage(message2);
    }

    /**
     * 上传聊天视频
     */
    public void sendUploadChatVideo(ChatContentEntity chatContentEntity) {
        // The reply is keyed by msgId and comes back as UploadChatVideoResponse through what 19.
        // findFlag is always sent as 1.
        UploadChatVideoRequest uploadVideoRequest = new UploadChatVideoRequest();
        uploadVideoRequest.setContent(chatContentEntity.getContent());
        uploadVideoRequest.setMsgId(chatContentEntity.getMsgID());
        uploadVideoRequest.setFindFlag(1);
        Message2 message2 = new Message2(MessageCode.UploadChatVideoRequest, UuidUtil.generate(), JSON.toJSONString(uploadVideoRequest));
        sendMessage(message2);
    }

    /**
     * 认领用户/添加好友
     *
     * @param friendVerificationEntity 用户、好友信息
     */
    public void sendFriendVerification(FriendVerificationEntity friendVerificationEntity) {
        // Copies each verification field into the request. A successful CommonResponse echoing
        // ScanAddFriendRequest reaches listeners through what 3.
        ScanAddFriendRequest scanAddFriendRequest = new ScanAddFriendRequest();
        scanAddFriendRequest.setAlias(friendVerificationEntity.getAlias());
        scanAddFriendRequest.setNoWxGm(friendVerificationEntity.getNoWxGm());
        scanAddFriendRequest.setWxQrCode(friendVerificationEntity.getWxQrCode());
        scanAddFriendRequest.setMemberNoGm(friendVerificationEntity.getMemberNoGm());
        scanAddFriendRequest.setMobile(friendVerificationEntity.getMobile());
        scanAddFriendRequest.setNoWx(friendVerificationEntity.getNoWx());
        scanAddFriendRequest.setNickRemark(friendVerificationEntity.getNickRemark());
        scanAddFriendRequest.setValidation(friendVerificationEntity.getValidation());
        scanAddFriendRequest.setScanId(friendVerificationEntity.getScanId());
        scanAddFriendRequest.setNickNameWx(friendVerificationEntity.getNickNameWx());
        scanAddFriendRequest.setHeadAddress(friendVerificationEntity.getHeadAddress());
        scanAddFriendRequest.setSex(friendVerificationEntity.getSex());
        String ScanAddFriend = JSON.toJSONString(scanAddFriendRequest);
        Message2 message2 = new Message2(MessageCode.ScanAddFriendRequest, UuidUtil.generate(), ScanAddFriend);
        sendMessage(message2);
    }

    /**
     * Sends only while NetworkBroadcast reports a network, and exceptions are printed and
     * swallowed. When the session is closed, sendMessage skips the failure update for heartbeats
     * but still calls startNetty, so each heartbeat also acts as a reconnect attempt.
     */
    public void sendHeartbeat() {
        try {
            if (NetworkBroadcast.isNetworkAvailable()) {
                LogUtil.logInfoWithTag("NettySocketManager", "sendHeartJumpPacket");
                HeartBeatRequest heartBeatRequest = new HeartBeatRequest();
                heartBeatRequest.setTimestamp(System.currentTimeMillis());
                Message2 message2 = new Message2(MessageCode.HeartBeatRequest, UuidUtil.generate(), JSON.toJSONString(heartBeatRequest));
                sendMessage(message2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 发送聊天消息--消息包装类
     *
     * @param chatInfoRequest 聊天消息
     */
    public void sendChatInfo(ChatInfoRequest chatInfoRequest) {
        // Unlike the other requests, the frame id is the chat message's own msgID.
        // updateSendMsgSuccess and updateSendMsgFail use the frame's msgId to find the stored row.
        String commandData = JSON.toJSONString(chatInfoRequest);
        Message2 message2 = new Message2(MessageCode.ChatInfoRequest, chatInfoRequest.getMsgID(), commandData);
        sendMessage(message2);
    }

    /**
     * Starts NettySocketService only when MemoryUtil reports it is not running. It uses
     * startForegroundService on API 26 and later and startService below that.
     */
    public static void startNettyService() {
        boolean isWork = MemoryUtil.isServiceRunning(ImCore.getContext(), NettySocketService.class.getName());
        LogUtil.logFormatted("NettySocketManager","NettyService isRunning:" + isWork);
        if (!isWork) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ImCore.getContext().startForegroundService(new Intent(ImCore.getContext(), NettySocketService.class));
            } else {
                ImCore.getContext().startService(new Intent(ImCore.getContext(), NettySocketService.class));
            }
        }
    }

    /**
     * Connects only when isClosed() is true. The service start runs on every call but is itself
     * skipped when the service is already running.
     */
    public void startNetty() {
        LogUtil.logInfoWithTag("NettySocketManager", "==startNetty=isClosedSever()=" + isClosed());
        if (isClosed()) {
            connector.connect();
        }
        startNettyService();
    }

    /**
     * 创建Session，创建完成后发送登录请求
     *
     * @param channelHandlerContext 上下文
     * @param channel               管道
     */
    public void registerSession(ChannelHandlerContext channelHandlerContext, Channel channel) {
        // Ignored while a session is open, so a second connection callback cannot replace a live
        // session. Login is sent at once on the new session, before any other traffic.
        if (isClosed()) {
            mSocketSession = new NettySession(channelHandlerContext, channel);
            LogUtil.logInfoWithTag("NettySocketManager", "==registerSession==mSocketSession=");
            sendLoginRequest();
        }
    }

    /**
     * Broadcasts NettySocketService.ACTION_HEART_JUMP; it is reached only from a successful
     * LoginResult, and only when ImCore has a context.
     */
    private void sendLoginOk() {
        Context context = ImCore.getContext();
        if (context != null) {
            Intent intent = new Intent(NettySocketService.ACTION_HEART_JUMP);
            context.sendBroadcast(intent);
        }
    }

    /**
     * With no open session the frame is not queued. Non-heartbeat frames are marked FAIL right
     * away, and startNetty is called to reconnect, so the caller must resend after reconnection.
     */
    public void sendMessage(Message2 message2) {
        LogUtil.logInfoWithTag("NettySocketManager", "发送消息:" + message2.toString());
        if (mSocketSession == null || mSocketSession.isClosed()) {
            MessageCode messageCode = message2.getMessageCode();
            if (messageCode != MessageCode.HeartBeatRequest) {
                updateSendMsgFail(message2);
            }
            startNetty();
        } else {
            mSocketSession.send(message2);
        }
    }

    /**
     * 消息发送失败，更新数据库，通知页面
     */
    private void updateSendMsgFail(Message2 message2) {
        // Builds a FAIL status keyed by the frame's msgId, with the frame content parsed as
        // ResponseMsgBodyContent when it is non-empty. When a chat content page is on screen, the
        // status goes to listeners through what 5 and nothing is written here; otherwise the
        // database row is updated directly.
        ChatMsgStatusEntity chatMsgStatusEntity = new ChatMsgStatusEntity();
        chatMsgStatusEntity.setMsgid(message2.getMsgId());
        chatMsgStatusEntity.setMsgStatus(ChatContentState.FAIL);
        String sendMessage2 = message2.getContent();
        if (!TextUtils.isEmpty(sendMessage2)) {
            ResponseMsgBodyContent responseMsgBodyContent = JsonUtil.parseObject(sendMessage2, ResponseMsgBodyContent.class);
            chatMsgStatusEntity.setMsgContent(responseMsgBodyContent);
        }
        if (ChatUtils.isInChatContentPage()) {
            Message message = new Message();
            message.what = 5;
            message.obj = chatMsgStatusEntity;
            mHandler.sendMessage(message);
        } else {
            ChatContentDaoManager.updateDataChatContentState(chatMsgStatusEntity.getMsgid(), chatMsgStatusEntity.getMsgStatus());
        }
    }

    /**
     * 处理发送或者接收失败消息
     */
    private void handleErrorChatInfo(ErrorChatInfoResponse errorChatInfoResponse) {
        // Code "102010", compared case-insensitively, maps to WARNING and any other code maps to
        // FAIL. The status carries a ResponseMsgBodyContent with result false, resend true and the
        // server's message and code. It then uses the same page-or-database choice as
        // updateSendMsgFail.
        ChatMsgStatusEntity chatMsgStatusEntity = new ChatMsgStatusEntity();
        chatMsgStatusEntity.setMsgid(errorChatInfoResponse.getMsgId());

        String responseCode = errorChatInfoResponse.getCode();
        if (responseCode.equalsIgnoreCase("102010")) {
            chatMsgStatusEntity.setMsgStatus(ChatContentState.WARNING);
        } else {
            chatMsgStatusEntity.setMsgStatus(ChatContentState.FAIL);
        }
        ResponseMsgBodyContent sendMsgError = new ResponseMsgBodyContent();
        sendMsgError.setResult(false);
        sendMsgError.setMessage(errorChatInfoResponse.getMessage());
        sendMsgError.setCode(errorChatInfoResponse.getCode());
        sendMsgError.setResend(true);
        chatMsgStatusEntity.setMsgContent(sendMsgError);
        if (ChatUtils.isInChatContentPage()) {//更新界面
            Message message = new Message();
            message.what = 5;
            message.obj = chatMsgStatusEntity;
            mHandler.sendMessage(message);
        } else {//更新数据库
            LogUtil.logInfoWithTag("NettySocketManager","updateSendMsgFail+++++");
            ChatContentDaoManager.updateDataChatContentState(chatMsgStatusEntity.getMsgid(), chatMsgStatusEntity.getMsgStatus());
        }
    }

    /**
     * 消息发送成功，更新数据库，通知页面
     */
    private void updateSendMsgSuccess(Message2 message2) {
        // Mirrors updateSendMsgFail with SUCCESS. It either posts what 5 for a visible chat
        // content page or updates the stored row's state directly, never both.
        ChatMsgStatusEntity chatMsgStatusEntity = new ChatMsgStatusEntity();
        chatMsgStatusEntity.setMsgid(message2.getMsgId());
        chatMsgStatusEntity.setMsgStatus(ChatContentState.SUCCESS);
        String sendMessage2 = message2.getContent();
        if (!TextUtils.isEmpty(sendMessage2)) {
            ResponseMsgBodyContent responseMsgBodyContent = JsonUtil.parseObject(sendMessage2, ResponseMsgBodyContent.class);
            chatMsgStatusEntity.setMsgContent(responseMsgBodyContent);
        }
        if (ChatUtils.isInChatContentPage()) {
            Message message = new Message();
            message.what = 5;
            message.obj = chatMsgStatusEntity;
            mHandler.sendMessage(message);
        } else {
            ChatContentDaoManager.updateDataChatContentState(chatMsgStatusEntity.getMsgid(), chatMsgStatusEntity.getMsgStatus());
        }
    }

    /**
     * 更新已有会话，或按联系人信息创建会话，并保存到数据库
     */
    public void saveChatSession(String memberNo, String msgID, String type, long createTime, String content
            , String resources, String shareTitle, String shareDes, String shareUrl, String memberNoGm, String noWx, String noWxGm, String senderFlag
            , String groupUserName, String headUrl, String roomNickName, String memberNickName, String memberHeadUrl) {
        // Looks up the session by memberNoGm and memberNo. An existing session gets its count
        // raised by one and every message field overwritten, keeping its avatar and name. A new
        // session is created only when a contact exists for noWxGm and memberNo, taking avatar and
        // display name from it with count 1. Example: a session at count 4 that receives three
        // offline messages ends at 7.
        ChatSessionEntity chatSessionEntity = ChatSessionDaoManager.searchChatSession(memberNoGm, memberNo);
        if (chatSessionEntity != null) {
            chatSessionEntity.setMemberNo(memberNo);
            chatSessionEntity.setCount(chatSessionEntity.getCount() + 1);
            chatSessionEntity.setMsgId(msgID);
            chatSessionEntity.setType(type);
            chatSessionEntity.setSenderFlag(senderFlag);
            chatSessionEntity.setCreateTime(createTime);
            chatSessionEntity.setContent(content);
            chatSessionEntity.setResources(resources);
            chatSessionEntity.setShareTitle(shareTitle);
            chatSessionEntity.setShareDes(shareDes);
            chatSessionEntity.setShareUrl(shareUrl);
            chatSessionEntity.setMemberNoGm(memberNoGm);
            chatSessionEntity.setNoWx(noWx);
            chatSessionEntity.setNoWxGm(noWxGm);
            chatSessionEntity.setGroupUserName(groupUserName);
            chatSessionEntity.setHeadUrl(headUrl);
            chatSessionEntity.setGroupUserName(groupUserName);
            chatSessionEntity.setRoomNickName(roomNickName);
            chatSessionEntity.setMemberHeadUrl(memberHeadUrl);
            chatSessionEntity.setMemberNickName(memberNickName);
            ChatSessionDaoManager.insertOrReplace(chatSessionEntity);
        } else {
            WxContactInfo wxContactInfo = ChatContactDaoManager.queryContactByNoWxGmMemberNo(noWxGm, memberNo);
            if (wxContactInfo != null) {
                ChatSessionEntity session = new ChatSessionEntity();
                session.setNoWxAvatar(wxContactInfo.getHeadAddress());
                session.setNoWxName(ContactNameUtil.getDisplayName(wxContactInfo));
                session.setMemberNo(memberNo);
                session.setCount(1);
                session.setMsgId(msgID);
                session.setType(type);
                session.setSenderFlag(senderFlag);
                session.setCreateTime(createTime);
                session.setContent(content);
                session.setResources(resources);
                session.setShareTitle(shareTitle);
                session.setShareDes(shareDes);
                session.setShareUrl(shareUrl);
                session.setMemberNoGm(memberNoGm);
                session.setNoWx(noWx);
                session.setNoWxGm(noWxGm);
                session.setGroupUserName(groupUserName);
                session.setHeadUrl(headUrl);
                session.setRoomNickName(roomNickName);
                session.setMemberHeadUrl(memberHeadUrl);
                session.setMemberNickName(memberNickName);
                ChatSessionDaoManager.insertOrReplace(session);
            }
        }
    }

    /**
     * Does nothing unless total is positive, groupList is non-null and noWxGm is non-empty. Each
     * non-null group is saved in list order. Listeners then get what 6 once for the whole batch
     * whenever the list is non-empty, even if every group was null or every message was skipped.
     */
    private void handleOfflineChatInfo(OfflineChatInfo offlineChatInfo) {
        if (offlineChatInfo.getTotal() > 0) {
            List<FindOfflineChatInfoGroup> groupList = offlineChatInfo.getGroupList();
            String noWxGm = offlineChatInfo.getNoWxGm();
            if (groupList != null && !TextUtils.isEmpty(noWxGm)) {
                int groupSize = groupList.size();
                for (int i = 0; i < groupSize; i++) {
                    FindOfflineChatInfoGroup group = groupList.get(i);
                    if (group != null) {
                        saveOfflineGroup(group, noWxGm);
                    }
                }
                if (groupSize > 0) {
                    Message message = Message.obtain();
                    message.what = 6;
                    message.obj = offlineChatInfo;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 设置语音时长
     */
    private void setVoiceDuration(ChatContentEntity roamMessage) {
        // Voice only. The content is parsed as VoiceContent with Gson, the duration is divided by
        // 1000 and rounded, and malformed JSON is printed and counted as 0. The result is clamped
        // to at least 1. Example: 2400 gives 2, 2500 gives 3, and 300 rounds to 0 and becomes 1.
        if (ChatContentType.VOICE.isCurrentType(roamMessage.getType())) {
            int voiceTimeLength = 0;
            if (!TextUtils.isEmpty(roamMessage.getContent())) {
                Gson gson = new Gson();
                VoiceContent chatVoiceContent = null;
                try {
                    chatVoiceContent = gson.fromJson(roamMessage.getContent(), VoiceContent.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (chatVoiceContent != null) {
                    float voiceLength = chatVoiceContent.getDuration() / 1000f;
                    voiceTimeLength = Math.round(voiceLength);
                }
            }
            voiceTimeLength = Math.max(voiceTimeLength, 1);
            roamMessage.setVoiceTimeLength(voiceTimeLength);
        }
    }

    public void sendCreateChatRoom(CreateChatRoomRequest request) {
        // The reply, CreateChatRoomResponse, is handled in handleReceivedMessage, which saves the
        // room and stores a synthetic outgoing chat.
        Message2 message2 = new Message2(MessageCode.CreateChatRoomRequest, UuidUtil.generate(), JSON.toJSONString(request));
        sendMessage(message2);
    }

    /**
     * Returns early without a logged-in user. chatList is sorted in place by its natural order
     * before processing, so the detail treated as last, the one that raises the notification, is
     * the last one after sorting.
     */
    private void saveOfflineGroup(FindOfflineChatInfoGroup group, String noWxGm) {
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        if (userInfo2 == null) return;
        String memberNo = group.getMemberNo();
        String memberNoGm = userInfo2.getMemberNoGuid();
        List<FindOfflineChatInfoDetail> chatList = group.getChatList();
        if (chatList != null) {
            Collections.sort(chatList);
            int detailSize = chatList.size();
            for (int j = 0; j < detailSize; j++) {
                FindOfflineChatInfoDetail detail = chatList.get(j);
                if (detail != null) {
                    boolean isSupportType = true;
                    ChatContentEntity chatContentEntity = new ChatContentEntity();
                    // The contact lookup only decides noWx; without a contact, the group's own
                    // noWx is used.
                    WxContactInfo wxContactInfo = ChatContactDaoManager.queryContactByNoWxGmMemberNo(noWxGm, memberNo);
                    String noWx = group.getNoWx();
                    if (wxContactInfo != null) {
                        noWx = wxContactInfo.getNoWx();
                    }
                    chatContentEntity.setNoWx(noWx);
                    chatContentEntity.setMsgID(detail.getMsgId());
                    chatContentEntity.setMemberNoGm(memberNoGm);
                    chatContentEntity.setNoWxGm(noWxGm);
                    chatContentEntity.setMemberNo(memberNo);
                    String type = detail.getType();
                    // type "494" is stored as type "1"
                    if ("494".equalsIgnoreCase(type)) {
                        type = "1";
                    }
                    chatContentEntity.setType(type);
                    chatContentEntity.setSenderFlag(detail.getSenderFlag());
                    chatContentEntity.setContent(detail.getContent());
                    chatContentEntity.setShareTitle(detail.getShareTitle());
                    chatContentEntity.setShareDes(detail.getShareDes());
                    chatContentEntity.setShareUrl(detail.getShareUrl());
                    chatContentEntity.setCreateTime(detail.getCreateTime());
                    chatContentEntity.setResources(detail.getResources());
                    // An alias ending in "@chatroom" marks a group. Room header fields come from
                    // the group and sender fields from the detail. noWx reverts to the group's
                    // value even when a contact was found, and the room is saved as a contact.
                    if (!TextUtils.isEmpty(group.getAlias()) && group.getAlias().endsWith("@chatroom")) {
                        chatContentEntity.setHeadUrl(group.getHeadUrl());
                        chatContentEntity.setRoomNickName(group.getRoomNickName());
                        chatContentEntity.setAlias(group.getAlias());
                        chatContentEntity.setNoWx(group.getNoWx());
                        chatContentEntity.setMemberNo(group.getMemberNo());
                        chatContentEntity.setGroupUserName(detail.getGroupUserName());
                        chatContentEntity.setMemberNickName(detail.getMemberNickName());
                        chatContentEntity.setMemberHeadUrl(detail.getMemberHeadUrl());
                        ChatContactDaoManager.addWxContactInfo(chatContentEntity);
                    }
                    chatContentEntity.setUnReadCount(1);//离线消息默认是未读
                    chatContentEntity.setUnCheck(true);  //是否已查看，未查看
                    //设置语音时长
                    setVoiceDuration(chatContentEntity);
                    String senderFlag = detail.getSenderFlag();
                    ChatContentType contentType = ChatContentType.getChatContentType(chatContentEntity.getType());
                    // Same direction and support rules as live messages. Here, though, every
                    // offline message starts unread, not just voice.
                    if (senderFlag.equals("1")) {
                        chatContentEntity.setChatDirect(ChatDirect.SEND);
                        chatContentEntity.setChatContentState(ChatContentState.SUCCESS);
                        isSupportType = contentType.getRvSendLayoutId() != 0;
                    } else {
                        chatContentEntity.setChatDirect(ChatDirect.RECEIVE);
                        isSupportType = contentType.getRvReceiveLayoutId() != 0;
                    }
                    //不支持此类型消息
                    if (!isSupportType) {
                        LogUtil.logInfoWithTag("NettySocketManager", "接收到不支持的消息类型，抛出消息");
                        continue;
                    }
                    LogUtil.logInfoWithTag("NettySocketManager","接收到离线消息，原始数据detail=="+detail.toString());
                    LogUtil.logFormatted("NettySocketManager","接收到离线消息："+chatContentEntity.toString());
                    // Only the final detail of each group raises a notification, so a batch of
                    // several groups yields one notification per group.
                    if (j == detailSize - 1) {
                        //最后一条，展现在通知栏
                        ChatUtils.notifyReceivedMessage(chatContentEntity, ImCore.getContext());
                        ChatUtils.cancelNotifications(ImCore.getContext());
                    }
                    // The content row is inserted before the session is updated. Each offline
                    // message therefore increments an existing session's count by one through
                    // saveChatSession.
                    ChatContentDaoManager.insertChatContent(chatContentEntity);
                    //获取或者创建会话,并往数据库中保存此次聊天
                    if (group.getChatroomType() == 2) {
                        saveChatSession(memberNo, detail.getMsgId(), detail.getType(),
                                detail.getCreateTime(), detail.getContent(), detail.getResources(),
                                detail.getShareTitle(), detail.getShareDes(), detail.getShareUrl(),
                                memberNoGm, group.getNoWx(), noWxGm, detail.getSenderFlag(),
                                detail.getGroupUserName(), chatContentEntity.getHeadUrl(), chatContentEntity.getRoomNickName(),
                                detail.getMemberNickName(), detail.getMemberHeadUrl());
                    } else {
                        saveChatSession(memberNo, detail.getMsgId(), detail.getType(),
                                detail.getCreateTime(), detail.getContent(), detail.getResources(),
                                detail.getShareTitle(), detail.getShareDes(), detail.getShareUrl(),
                                memberNoGm, noWx, noWxGm, detail.getSenderFlag(),
                                detail.getGroupUserName(), detail.getHeadUrl(),
                                detail.getRoomNickName(), detail.getMemberNickName(),
                                detail.getMemberHeadUrl());
                    }
                }
            }
        }
    }

    /**
     * The reply comes back as FindChatImageResponse. On success with content, it updates the
     * stored row with this msgId and is always forwarded through what 15.
     */
    public void requestChatImage(String msgId, int type) {
        FindChatImageRequest request = new FindChatImageRequest();
        request.setMsgId(msgId);
        request.setType(type);
        Message2 message2 = new Message2(MessageCode.FindChatImageRequest, UuidUtil.generate(), JSON.toJSONString(request));
        sendMessage(message2);
    }

    public boolean isClosed() {
        // A null session counts as closed; startNetty and registerSession use this to decide
        // whether to connect or to create a session.
        return mSocketSession == null ? true : mSocketSession.isClosed();
    }

    /**
     * Stops the service, then closeSession starts the session close and connector shutdown on a
     * background thread. Every pending handler message is then removed, including delayed what-10
     * and what-17 notifications. Because the close runs asynchronously, isClosed may still return
     * false right after stop.
     */
    public void stop(Context context) {
        context.stopService(new Intent(context, NettySocketService.class));
        closeSession();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns at once. The new thread closes the session with NORMAL, clears mSocketSession and
     * then shuts down the connector, which it does even when no session exists.
     */
    public synchronized void closeSession() {
        LogUtil.logInfoWithTag("NettySocketManager", "=closeSession=");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mSocketSession != null) {
                    mSocketSession.close(SessionCloseReason.NORMAL);
                    mSocketSession = null;
                } else {
                    LogUtil.logInfoWithTag("NettySocketManager", "=mSocketSession = null=");
                }
                connector.shutdown();
            }
        }).start();
    }

    /**
     * The list is created on first add, and a listener already present by equals is not added
     * twice, so it is notified once per message.
     */
    public void addListener(MessageListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        // Does nothing before any listener has been added; removing an unregistered listener
        // leaves the list unchanged.
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

}
