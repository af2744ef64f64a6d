/*
 * Connects the chat screen to its data. Calls from the view are forwarded to a
 * ChatContentRepository model, and the model's callbacks and socket messages are turned into view
 * updates. attach registers the presenter with ChatContentManager. The socket listener is added
 * only by loadMore. detach removes both listeners and then calls the model's onUiUnready. Most
 * result callbacks return early through isViewGone, so results that arrive after the view is gone
 * are dropped. The only state held here is a clipboard service that is created on first use.
 */
package com.bellazo.im.ui.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellazo.common.base.BaseCache;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.contract.ChatContentContract;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.ChatMsgStatusEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.model.ChatContentModel;
import com.bellazo.im.ui.model.ChatContentRepository;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.videoplay.CircleOfFriendVideoPlayActivity;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomResponse;
import com.bellazo.network.bean.dto.chatvideo.UploadChatVideoResponse;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.SyncWxInfoResponse;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimedNotify;
import com.bellazo.network.bean.dto.imchat.OfflineChatInfo;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.List;

    /**
     * 聊天内容
     */
    public class ChatContentPresenter extends ActiveViewPresenter<ChatContentContract.ChatContentView, ChatContentModel>
    implements ChatContentContract.ChatContentPresenter, ChatContentManager.ChatContentListener, ChatContentModel.Callback, NettySocketManager.MessageListener {

    /**
     * Clipboard service, fetched from the view's activity by the first copyMessage or
     * forwardMessage call and reused after that; it stays null until one of those runs.
     */
    private ClipboardManager clipboardManager;

    /**
     * 创建Model
     */
    @Override
    public ChatContentModel createModel() {
        // The repository gets this presenter as its ChatContentModel.Callback, which is how the
        // model's on... result methods below reach this class.
        return new ChatContentRepository(this);
    }

    /**
     * 绑定view
     */
    @Override
    public void attach(ChatContentContract.ChatContentView view) {
        // The base attach runs first so getView() and getModel() can be used. Only the
        // ChatContentManager listener is registered here; the socket listener is added in
        // loadMore.
        super.attach(view);

        //注册 ChatContentListener - start
        ChatContentManager.getInstance().register(this);
        //注册 ChatContentListener - end
    }

    /**
     * Adds this presenter as a socket listener, so onMessage receives nothing until loadMore has
     * been called. detach removes the listener again.
     */
    @Override
    public void loadMore() {
        //注册 NettySocketManager.MessageListener - start
        NettySocketManager.getInstance().addListener(this);
        //注册 NettySocketManager.MessageListener - end
    }

    /**
     * 解绑view
     */
    @Override
    public void detach(ChatContentContract.ChatContentView view) {
        // Tear-down order: base detach, socket listener removed, ChatContentManager unregistered,
        // and finally the model is told through onUiUnready.
        super.detach(view);

        //解绑  NettySocketManager.MessageListener - start
        NettySocketManager.getInstance().removeListener(this);
        //解绑  NettySocketManager.MessageListener - end

        //解绑  ChatContentListener  - start
        ChatContentManager.getInstance().unregister(this);
        //解绑  ChatContentListener  - end

        getModel().onUiUnready();
    }

    //region   ChatContentContract.ChatContent
    /**************************************ChatContentContract.ChatContent************************************************************/


    /**
     * NettySocketManager.MessageListener - onMessage
     */
    @Override
    public void onMessage(MessageCode code, Object models) {
        // Every incoming code is logged with its payload. The payload's runtime type depends on
        // the code and each case casts it to match; codes without a case fall through the switch
        // and are ignored.
        LogUtil.logInfoWithTag("onReceiveData", "onReceiveData code = " + code + ",data = " + models);
        switch (code) {
            // A received chat message is passed to the model together with the view's context.
            case ChatInfoRequest://正常收到消息
                ChatContentEntity receiveContentEntity = (ChatContentEntity) models;
                getModel().addReceiveContent(getView().getContext(), receiveContentEntity);
                break;
            // A send-failure status goes to the model's sendChatContentCallback as a
            // ChatMsgStatusEntity.
            case ErrorChatInfoResponse:
                ChatMsgStatusEntity entity = (ChatMsgStatusEntity) models;
                getModel().sendChatContentCallback(entity);
                break;

            // The current user's member GUID and the response's noWxGm are passed to the model
            // along with the full response.
            case SyncWxInfoResponse:
                SyncWxInfoResponse syncWxInfoResponse = (SyncWxInfoResponse) models;
                String userNo = ImCore.getUserInfo().getMemberNoGuid();
                String noWxGm = ((SyncWxInfoResponse) models).getNoWxGm();
                getModel().syncWxContactInfo(syncWxInfoResponse, userNo, noWxGm);
                break;
            case CreateChatRoomResponse:
                CreateChatRoomResponse createChatRoomResponse = (CreateChatRoomResponse) models;
                // Opens a chat screen for the new room, keyed by the room name from the response.
                ChatContentActivity.startChatContent(getView().getContext(), createChatRoomResponse.getChatRoomName());
                break;
            case UploadChatVideoResponse:
                UploadChatVideoResponse uploadChatVideoResponse = (UploadChatVideoResponse) models;
                // Uploads that report isResult false are ignored entirely.
                if (uploadChatVideoResponse.isResult()) {
                    // The stored row is looked up by message id and updated with the uploaded
                    // video URL, even when the screen is gone. A null lookup just skips the write.
                    ChatContentEntity cntentEntity = ChatContentDaoManager.queryUniqEntityByMsgId(
                            uploadChatVideoResponse.getMsgId());
                    if (cntentEntity != null) {
                        cntentEntity.setResources(uploadChatVideoResponse.getVideoUrl());
                        ChatContentDaoManager.updateData(cntentEntity);
                    }
                    // Playback needs a live activity. Without one, the method returns after the
                    // database update and no player opens.
                    if (getView() == null || getView().getActivity2() == null) {
                        return;
                    }
                    getView().hideKeyboard();
                    CircleOfFriendVideoPlayActivity.start(getView().getActivity2(), uploadChatVideoResponse.getVideoUrl());
                }
                break;
            case OfflineChatInfo:
                // Offline messages are dropped when the view is gone, before the payload is even
                // cast.
                if (isViewGone()) {
                    return;
                }
                OfflineChatInfo offlineChatInfo = (OfflineChatInfo) models;
                getModel().updateOfflineChatInfo(offlineChatInfo.getGroupList());
                break;
            case MemberCancelClaimedNotify:
                MemberClaimedNotify notify = (MemberClaimedNotify) models;
                WxContactInfo noWxInfo = getModel().getWxContactInfo(notify.getNoWxs());
                String noWx = ImCore.getUserInfo().getNoWx();
                String sendNoWx = notify.getNoWxGm();
                // The screen closes only when all of these hold: a contact exists for
                // notify.getNoWxs(), the current user's noWx equals the notice's noWxGm, that
                // contact's memberNo equals the notice's memberNo, and the view is still present.
                // For example, matching ids with a different memberNo leave the chat open.
                if (noWxInfo == null || !noWx.equals(sendNoWx) || !noWxInfo.getMemberNo().equals(notify.getMemberNo()) || isViewGone())
                    return;
                ToastUtil.showShortToastRes(AppResources.StringRes.have_cancel_claim);
                // Result code 211 and the extra finishYourself=true are handed to the launching
                // screen through setResult, just before the activity finishes.
                Intent intent = new Intent();
                intent.putExtra("finishYourself", true);
                getView().getActivity2().setResult(211, intent);
                getView().getActivity2().finish();
                break;
        }
    }

    @Override
    public void onMessageClick(ChatContentEntity entity) {
        // Asks the socket to upload the entity's video. The reply comes back to onMessage as
        // UploadChatVideoResponse, which stores the URL and opens playback.
        NettySocketManager.getInstance().sendUploadChatVideo(entity);
    }

    /**
     * 查询本地联系人信息，内容为空时收起面板
     */

    @Override
    public void sendShareMessage(String content, ChatContentIntentEntity bizChatContentEntity) {
        // Null or empty content skips the model query and only hides the panels.
        if (!TextUtils.isEmpty(content)) {
            getModel().queryLocalClientWxInfo(content, bizChatContentEntity);
        } else {
            getView().hidePanels();
        }
    }

    /**
     * 查询服务器聊天记录
     */
    @Override
    public void sendFileMessage(Context context, String sessionId, String startTime, String endTime, int currentPage) {
        getModel().queryServerChatHistory(context, sessionId, startTime, endTime, currentPage);
    }

    /**
     * 获取对应用户对象
     */
    @Override
    public WxContactInfo getContactInfo(String noWx) {
        // A synchronous lookup answered directly by the model, unlike most calls here, which get
        // their answers through callbacks.
        return getModel().getWxContactInfo(noWx);
    }

    /**
     * 设置联系人信息到聊天界面
     */
    @Override
    public void onQueryCompletedClientWxInfo(WxContactInfo contactInfo) {
        // Results that arrive after the view is gone are discarded here, as in most callbacks of
        // this class.
        if (isViewGone()) {
            return;
        }
        getView().showContactInfo(contactInfo);
    }

    /**
     * 同步微信信息
     */
    @Override
    public void sendVideoMessage(String videoPath, String startTime, String endTime, long duration) {
        // The video path, time range and duration go unchanged to the model's syncWxInfoRequest.
        getModel().syncWxInfoRequest(videoPath, startTime, endTime, duration);
    }

    /**
     * 获取失败
     */

    @Override
    public void onQueryChatHistoryError(List<ChatContentEntity> list, boolean isBack, WxContactInfo wxContactInfo) {
        if (isViewGone()) {
            return;
        }
        // Carries the same list, direction flag and contact as the completed callback, but routes
        // them to showNewMessages instead of showRecentMessages.
        getView().showNewMessages(list, isBack, wxContactInfo);
    }

    /**
     * 获取聊天记录完成
     */
    @Override
    public void onQueryChatHistoryCompleted(List<ChatContentEntity> list, boolean isBack, WxContactInfo wxContactInfo) {
        if (isViewGone()) {
            return;
        }
        getView().showRecentMessages(list, isBack, wxContactInfo);
    }

    /**
     * 获取服务器聊天记录成功
     */
    @Override
    public void queryServerChatSuccess(List<ChatContentEntity> list, WxContactInfo wxContactInfo, int latUnreadCount) {
        if (isViewGone()) {
            return;
        }
        // The list, contact and unread count are handed to showHistory unchanged.
        getView().showHistory(list, wxContactInfo, latUnreadCount);
    }

    @Override
    public void queryServerChatFailed(int unreadCount) {
        if (isViewGone()) {
            return;
        }
        // On failure, only the unread count reaches the view.
        getView().showUnread(unreadCount);
    }

    /**
     * 数据错误
     */
    @Override
    public void onClientWxInfoNoExist() {
        if (isViewGone()) {
            return;
        }
        getView().hidePanels();
    }


    /**
     * 发送文本
     */
    @Override
    public void sendText(String textViewContent) {
        getModel().sendTextContent(textViewContent);
    }

    @Override
    public void sendProgram(ProgramEntity programEntity) {
        getModel().sendProgramMsg(programEntity);
    }
    /**********************************************ChatContentContract.ChatContent************************************************/
    //endregion

    //region    MessageDelManager的方法 ChatContentContract.MessageDel

    /**********************MessageDelManager的方法ChatContentContract.MessageDel**********************************/

    /**
     * 刷新界面消息
     */
    @Override
    public void refreshChatContentUpdateList() {
        if (isViewGone()) {
            return;
        }
        // Only hides the keyboard; no list data is passed to the view.
        getView().hideKeyboard();
    }

    /**
     * 获取当前保存的消息个数
     */
    @Override
    public int getSessionType() {
        // Returns the size of the model's message list.
        return getModel().getContentListSize();
    }

    /**
     * @param viewListLastUpPosition 个数
     * @param viewListLastDownSize   总个数
     */
    @Override
    public void onUnCheckSize(int viewListLastUpPosition, int viewListLastDownSize) {
        if (isViewGone()) {
            return;
        }
        // Both counts are forwarded unchanged to updateProgress.
        getView().updateProgress(viewListLastUpPosition, viewListLastDownSize);
    }

    /**
     * 重新发送该消息
     */
    @Override
    public void deleteMessage(ChatContentEntity chatContentEntity) {
        // Hands the entity to the model's resendChatContent.
        getModel().resendChatContent(chatContentEntity);
    }

    /**
     * 删除该消息
     */
    @Override
    public void retryMessage(ChatContentEntity chatContentEntity) {
        // Hands the entity to the model's delChatChatContentEntity.
        getModel().delChatChatContentEntity(chatContentEntity);
    }

    /**
     * 重发失败
     */
    @Override
    public void onResendError() {
        // Only the view check runs; nothing is shown to the user.
        if (isViewGone()) {
            return;
        }
    }
    /*****************************************MessageDelManager的方法ChatContentContract.MessageDel***********************/
    //endregion

    //region    发送图片消息 SwitchPanelLayout.OnMessageSendListener
    /*****************************************SwitchPanelLayout.OnMessageSendListener**********************************************/
    @Override        //选择图片，多选图片，
    public void sendImages(ArrayList<String> checkedImg) {
        // The image paths go to the model with the view's context, so the view must be attached
        // when this is called.
        getModel().sendImageList(getView().getContext(), checkedImg);
    }

    @Override        //选择视频
    public void sendCompressedImages(ArrayList<String> checkedItems) {
        // The selected items go to the model's sendChatVideoMsg with the view's context.
        getModel().sendChatVideoMsg(getView().getContext(), checkedItems);
    }
    /**********************************************SwitchPanelLayout.OnMessageSendListener**********************************/
    //endregion

    //region   发送语音消息
    /***********************************************************ChatContentContract.Recording *****************************************/
    @Override
    public void sendVoiceMessage(String voiceFilePath, int length) {
        // The file is sent first; the path and length are logged afterwards.
        getModel().sendVoiceFile(voiceFilePath, length);
        LogUtil.logInfoWithTag("ChatContentPresenter", "录音完成" + "voiceFilePath:" + voiceFilePath + "----" + "length：" + length);
    }
    /**********************************************ChatContentContract.Recording ***************************************************/
    //endregion

    //region   图片长按点击处理功能    ChatContentContract.Image
    /******************************************************ChatContentContract.Image*******************************/

    /**
     * 复制
     */
    @Override
    public void copyMessage(ChatContentEntity chatContentEntity) {
        // The clipboard service is fetched once from the activity and cached in clipboardManager;
        // it is fetched even if nothing ends up being copied.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getView().getActivity2().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // A null entity or empty text copies nothing. Otherwise the text is copied as plain text
        // with an empty label, and then showRecording is called on the view.
        if (chatContentEntity != null && !TextUtils.isEmpty(chatContentEntity.getContent())) {
            ClipData clip = ClipData.newPlainText("", chatContentEntity.getContent());
            clipboardManager.setPrimaryClip(clip);
            getView().showRecording();
        }
    }

    /**
     * 复制分享链接
     */
    @Override
    public void forwardMessage(ChatContentEntity chatContentEntity) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getView().getActivity2().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Same steps as copyMessage, but the share URL is copied. An empty URL copies nothing and
        // does not notify the view.
        if (chatContentEntity != null && !TextUtils.isEmpty(chatContentEntity.getShareUrl())) {
            ClipData clip = ClipData.newPlainText("", chatContentEntity.getShareUrl());
            clipboardManager.setPrimaryClip(clip);
            getView().showRecording();
        }

    }

    /**
     * 撤回消息
     */
    @Override
    public void collectMessage(ChatContentEntity chatContentEntity) {
        // Passes the entity and the view's context to the model's withdrawnMsg.
        getModel().withdrawnMsg(getView().getContext(), chatContentEntity);
    }

    /*****************************************ChatContentContract.Image****************************************************/
    //endregion

    //region    ChatContentContract.Delete     删除处理
    /*****************************************************ChatContentContract.Delete**************************************************/
    /**
     * 消息删除更新
     */
    @Override
    public void delChatContentUpdateList(int position) {
        if (isViewGone()) {
            return;
        }
        // Scrolls the view to the position given after a deletion.
        getView().scrollToPosition(position);
    }

    /*******************************************************ChatContentContract.Delete****************************************************/
    //endregion

    //region   ChatContentContract.ListView 刷新 显示处理
    /*****************************************************ChatContentContract.ListView*******************************************************/

    /**
     * 刷新数据
     */
    @Override
    public void refreshMessages() {
        // Reloads through the model's loadAllUnCheckChatList.
        getModel().loadAllUnCheckChatList();
    }

    /**
     * 刷新
     */
    @Override
    public void onUnCheckMsgLoadCompleted(int addCounts) {
        if (isViewGone()) {
            return;
        }
        // addCounts is passed to the view's notifyItemChanged.
        getView().notifyItemChanged(addCounts);
    }

    /**
     * 显示未校验的消息
     */
    @Override
    public void onQueryAllUnCheckCompleted(List<ChatContentEntity> chatContentList, boolean isUp, int allCount) {
        if (isViewGone()) {
            return;
        }
        // isUp and allCount are passed to the view unchanged along with the list.
        getView().showLoadedMessages(chatContentList, isUp, allCount);
    }

    /**
     * 第一条未校验的消息
     */
    @Override
    public void onBackFirstUnCheckEntity(ChatContentEntity lastChatContentEntity) {
        if (isViewGone()) {
            return;
        }
        getView().showMessageMenu(lastChatContentEntity);
    }
    /****************************************************ChatContentContract.ListView******************************************************/
    //endregion

    //region  ChatContentContract     ChatContentContract.UpLoad   上传处理
    /**********************************************************************************************************************/

    /**
     * 上传图片失败
     */
    @Override
    public void onUpLoadImageFail() {
        if (isViewGone()) {
            return;
        }
        getView().hideKeyboard();
    }

    /**
     * 上传视频失败
     */
    @Override
    public void onUpLoadVideoFail() {
        if (isViewGone()) {
            return;
        }
        getView().hideKeyboard();
    }

    /*********************************************************************ChatContentContract.UpLoad*************************************/

    //endregion

    //region  ChatContentContract     ChatContentContract.Forward 转发处理
    /**********************************************************************************************************************/

    /**
     * 消息转发
     */
    @Override
    public void onShareContent(ChatContentEntity result) {
        // result must not be null. With an empty share URL nothing is sent and a toast shows the
        // share_null_url string.
        if (!TextUtils.isEmpty(result.getShareUrl())) {
            getModel().sendShare(getView().getContext(), result);
        } else {
            ToastUtil.showShortToast(getView().getContext().getString(AppResources.StringRes.share_null_url));
        }
    }

    @Override
    public void onSendingChatContent(ChatContentEntity sendChatContent) {
        getModel().onSendingChatContent(sendChatContent);
    }

    /*********************************************************************ChatContentContract.Forward*************************************/

    //endregion

    //region    ChatContentContract.InputPanel  输入法处理
    /********************************************************************************************************************************/

    /**
     * 左侧显示的表情包数据
     */
    @Override
    public void clearInput() {
        // Delegates to the model's checkExpressionPackage.
        getModel().checkExpressionPackage();
    }

    @Override
    public void startRecording() {
        // Both cached versions default to 0 when they have never been stored, so the first request
        // sends 0 and 0.
        long localEmojiVersion = BaseCache.getLong("im_emoji_version", 0L);
        long localDownloadEmojiVersion = BaseCache.getLong("im_emoji_download_version", 0L);
        getModel().requestLjExpression(localEmojiVersion, localDownloadEmojiVersion);
    }

    /**
     * 显示左侧表情包数据
     *
     * @param localExpressionList 本地已下载的表情包
     */
    @Override
    public void onLocalExpressionList(List<ExpressionPackageEntity> localExpressionList) {
        if (isViewGone()) {
            return;
        }
        getView().showExpressionPackages(localExpressionList);
    }

    /**
     * 显示右侧表情图标更新
     *
     * @param requestPackage 是否更新版本号
     * @param currentVersion 版本
     */
    @Override
    public void onLjExpressionPackageEntity(boolean requestPackage, long currentVersion) {
        if (isViewGone()) {
            return;
        }

        // currentVersion is stored as the download version only when requestPackage is true, and
        // the next startRecording sends it. For example, (true, 7) makes the next request pass 7
        // as its second argument, while (false, 7) leaves the cache as it was.
        if (requestPackage) {
            LogUtil.logInfoWithTag("ChatContentPresenter", "更新表情包版本号");
            BaseCache.putLong("im_emoji_download_version", currentVersion);
        }

        // The view is updated whether or not a version was stored.
        getView().hideRecording();
    }

    @Override
    public void showEmojiPanel() {
        // Delegates to the model's sendPointsMallShare.
        getModel().sendPointsMallShare();
    }

    /**
     * 点击表情包
     */
    @Override
    public void sendExpression2(ExpressionEntity expressionEntity2) {
        getModel().sendExpression(expressionEntity2);
    }

    /**********************************************************************ChatContentContract.InputPanel************************/

    //endregion

    //region ChatContentContract.BackMessage  撤回处理
    /*******************************************************************************************************************/
    @Override
    public void revokeMessage(ChatContentEntity chatContentEntity) {
        // Asks the model for the current session's image list, starting from the given entity.
        getModel().queryCurrentSessionImgList(chatContentEntity);
    }

    @Override
    public void onCurrentSessionImgList(ArrayList<ChatImagePreviewEntity> imgList, int itemClickPosition) {
        // Unlike the other callbacks, this one checks only for a null view before showing the
        // preview at itemClickPosition.
        if (getView() == null) {
            return;
        }
        getView().showImagePreview(imgList, itemClickPosition);
    }

    @Override
    public void markRead(ChatContentEntity chatContentEntity) {
        // Delegates to the model's copyImageToNewPath.
        getModel().copyImageToNewPath(chatContentEntity);
    }

    @Override
    public void onMenuSaveImageSuccess(String content, String alertContent) {
        if (isViewGone()) {
            return;
        }
        // content and alertContent go to showAlert unchanged.
        getView().showAlert(content, alertContent);
    }

    @Override
    public void onMenuSaveImageFail() {
        if (isViewGone()) {
            return;
        }
        getView().showInputPanel();
    }

    /**
     * 更新消息
     */
    @Override
    public void updateChatContentList(int deleteCount) {
        if (isViewGone()) {
            return;
        }
        // deleteCount is passed to the view's notifyItemRemoved.
        getView().notifyItemRemoved(deleteCount);
    }

    /**
     * 显示数据
     */
    @Override
    public void onClientName(WxContactInfo info) {
        if (isViewGone()) {
            return;
        }
        getView().setContact(info);
    }
    /****************************************************ChatContentContract.BackMessage****************************************************/
    //endregion

    //region 消息点击处理
    /******************************************************************************************************************/

    @Override
    public void playVoice(ChatContentEntity model) {
        // Passes the view's context and the entity to the model's saveReceiveImgInfo.
        getModel().saveReceiveImgInfo(getView().getContext(), model);
    }

    @Override
    public void openLocation(ChatContentEntity chatContentEntity) {
        // Delegates to the model's reDownloadVoiceResource.
        getModel().reDownloadVoiceResource(chatContentEntity);
    }

    @Override
    public void openVideo(ChatContentEntity model) {
        // Passes the view's context and the entity to the model's reloadReceiveImg.
        getModel().reloadReceiveImg(getView().getContext(), model);
    }
    /***********************************************ChatContentContract.MessageClick********************************************************/
    //endregion

    //region 中控处理
    /******************************************************************************************************************/
    @Override
    public void onZhongKongUnLogin(String tips) {
        if (isViewGone()) {
            return;
        }
        getView().showNotice(tips);
    }

    @Override
    public void onZhongKongIsLogin() {
        if (isViewGone()) {
            return;
        }
        getView().showImagePicker();
    }

    @Override
    public void onNonNetwork() {
        if (isViewGone()) {
            return;
        }
        getView().showLocationPicker();
    }

    @Override
    public void onLocalImgNotExist() {
        if (isViewGone()) {
            return;
        }
        getView().showVideoPicker();
    }

    @Override
    public void onReDownloadImgCompleted(ChatContentEntity chatContentEntity, int index) {
        if (isViewGone()) {
            return;
        }
        // The entity and its list index go to updateMessageStatus.
        getView().updateMessageStatus(chatContentEntity, index);
    }

    @Override
    public void onReDownloadImgFailure() {
        if (isViewGone()) {
            return;
        }
        getView().refreshList();
    }

    @Override
    public void onSendSelectedLocation(String locationName) {
        // The chosen location name is sent through the model's sendLocation.
        getModel().sendLocation(locationName);
    }

    @Override
    public void onUpdateUserInfoUi() {
        if (isViewGone()) {
            return;
        }
        getView().scrollToBottom();
    }

    @Override
    public void onBigImageReturnUpdateChatItemUi(String recallMsgId) {
        // The String overload passes a message id to the model. The int overload below is the
        // view-side step that removes the item at that index.
        getModel().onBigImageReturnUpdateChatItemUi(recallMsgId);
    }

    @Override
    public void onBigImageReturnUpdateChatItemUi(int i) {
        if (isViewGone()) {
            return;
        }
        getView().notifyItemRemoved(i);
    }
    //endregion

    //region  ChatContentContract
    /***********************************************************ChatContentContract *****************************************/
    @Override
    public void stopRecording() {
        // Delegates to the model's resetChat.
        getModel().resetChat();
    }

    /***********************************************************ChatContentContract *****************************************/

    //endregion
}
