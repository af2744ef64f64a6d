/*
 * Declares the contract between a chat conversation page and its data layer. The page calls in to
 * load local and server history, send many message kinds, resend or withdraw messages, handle
 * received content and sync contact info. Results and state changes come back through Callback
 * instead of return values.
 */
package com.bellazo.im.ui.model;

import android.content.Context;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.ChatMsgStatusEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.SyncWxInfoResponse;
import com.bellazo.network.bean.dto.imchat.FindOfflineChatInfoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天内容页面的MVP协议
 */
public interface ChatContentModel extends ModelMarker {

    /**
     * Most outcomes arrive here rather than as return values, so the page has to stay able to
     * receive them after the call that triggered them.
     */
    interface Callback {

        /**
         * Carries an int page matching the page parameter of queryServerChatHistory, and
         * queryServerChatFailed takes the same int. This lets the page tell which requested page a
         * result or failure belongs to.
         */
        void queryServerChatSuccess(final List<ChatContentEntity> entityList, WxContactInfo wxContactInfo, final int page);

        void queryServerChatFailed(int page);

        void onClientName(WxContactInfo wxContactInfo);

        void onClientWxInfoNoExist();

        void onZhongKongUnLogin(String msg);

        /**
         * The completed and error variants take identical parameters, so even the error path hands
         * over a list, the flag for updating the session's last message, and the contact info.
         */
        void onQueryChatHistoryCompleted(final List<ChatContentEntity> entityList, boolean isNeedUpdateSessionLastMsg, WxContactInfo wxContactInfo);

        void onQueryChatHistoryError(List<ChatContentEntity> entityList, boolean isNeedUpdateSessionLastMsg, WxContactInfo wxContactInfo);

        void onCurrentSessionImgList(ArrayList<ChatImagePreviewEntity> entityList, int index);

        void onZhongKongIsLogin();


        void onMenuSaveImageSuccess(final String path, final String url);

        void onMenuSaveImageFail();

        void updateChatContentList(int parmas);

        void refreshChatContentUpdateList();

        void delChatContentUpdateList(int params);

        void onReDownloadImgCompleted(ChatContentEntity entity, final int pos);

        void onReDownloadImgFailure();

        void onLocalExpressionList(List<ExpressionPackageEntity> entityList);

        void onResendError();//重发出错

        void onQueryAllUnCheckCompleted(List<ChatContentEntity> entityList, boolean needGoLocation, int scrollToPos);

        void onUnCheckSize(int unCheckCount, int blueLength);

        void onUnCheckMsgLoadCompleted(int scrollPos);

        void onNonNetwork();

        void onQueryCompletedClientWxInfo(WxContactInfo wxContactInfo);

        void onLocalImgNotExist();

        void onUpLoadImageFail();

        void onUpLoadVideoFail();

        void onLjExpressionPackageEntity(boolean isSaveImage, long position);

        /**
         * The Callback form takes an int position. The model method and ChatContentManager's
         * dispatcher of the same name take a String scanPosition instead.
         */
        void onBigImageReturnUpdateChatItemUi(final int position);

        void onBackFirstUnCheckEntity(ChatContentEntity entity);
    }

    /**
     * page is an int, the same type that queryServerChatSuccess and queryServerChatFailed report,
     * while pageSize and version are passed as Strings.
     */
    void queryServerChatHistory(Context context, String wxCon, String pageSize, String version, final int page);

    /**
     * 检测表情包
     */
    void checkExpressionPackage();

    void queryLocalClientWxInfo(String currentPanDoLaNo, ChatContentIntentEntity params);//查询当前会话在联系人中的配置信息

    WxContactInfo getWxContactInfo(String key); //获取一个人的，或者群的

    boolean isGroupChat();//是否是群聊

    void resetChat();

    /**
     * Has the same name and parameter as ChatContentListener.onSendingChatContent, which
     * ChatContentManager dispatches.
     */
    void onSendingChatContent(ChatContentEntity entity);

    int getContentListSize();

    void delChatChatContentEntity(ChatContentEntity entity);

    void saveReceiveImgInfo(Context context, ChatContentEntity entity);

    void addReceiveContent(Context context, ChatContentEntity entity);

    void sendChatContentCallback(final ChatMsgStatusEntity msgStatusEntity);

    void sendLocation(String path);

    void updateOfflineChatInfo(List<FindOfflineChatInfoGroup> findOfflineChatInfoGroupList);

    void onUiUnready();

    void copyImageToNewPath(ChatContentEntity entity);

    void reloadReceiveImg(Context context, ChatContentEntity entity);

    void queryCurrentSessionImgList(ChatContentEntity entity);//获取当前有多少图片，方便做大图对照浏览


    void sendTextContent(String txtContent);

    void requestLjExpression(long eid, long position);

    void sendExpression(ExpressionEntity entity);

    /**
     * Takes several file paths at once as an ArrayList together with a Context, as
     * sendChatVideoMsg does.
     */
    void sendImageList(Context context, ArrayList<String> imgPathList);

    void sendProgramMsg(ProgramEntity entity);

    /**
     * 更新到服务器通讯录里
     */
    void syncWxContactInfo(SyncWxInfoResponse response, String memberNo, String _randomKey);

    /**
     * 同步自己的通讯录到服务器
     */
    void syncWxInfoRequest(String memberNo, String _randomKey, String memberNoMerchant, long wxId);

    void sendShare(Context context, ChatContentEntity entity);

    void onLocalChatHistoryUiComplete();

    void withdrawnMsg(Context context, ChatContentEntity entity);

    void sendVoiceFile(String path, int duration);

    void sendChatVideoMsg(Context context, ArrayList<String> paths);

    /**
     * 发送积分商城分享。
     */
    void sendPointsMallShare();

    void resendChatContent(ChatContentEntity entity);

    void loadAllUnCheckChatList();

    void reDownloadVoiceResource(ChatContentEntity entity);

    /**
     * Like ChatContentListener's method of the same name, this takes the scan position as a
     * String.
     */
    void onBigImageReturnUpdateChatItemUi(final String scanPosition);
}
