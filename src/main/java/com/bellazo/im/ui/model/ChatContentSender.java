/*
 * Builds outgoing chat messages of each kind (text, image, video, voice, share, expression,
 * location, mini program), adds them to the caller's shared message list, stores them and hands
 * them to ChatUtils for sending. Images and videos are first compressed on an io thread and
 * uploaded. Voice files are uploaded before any entity exists. A media message reaches
 * saveAndSendEntity only once an upload URL is known. Resending finds the original by msgID,
 * deletes its stored record, removes it from the list and builds a fresh entity of the same kind.
 * Every new entity is stamped by setSendDefaultEntity with the contact last passed to
 * setWxContactInfo.
 */
package com.bellazo.im.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ExpressionContent;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.entity.VoiceContent;
import com.bellazo.im.ui.entity.WxMiniParam;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.utils.StringSplitUtil;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.util.UuidUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class ChatContentSender {
    private static final String TAG = "ChatContentSender";
    /**
     * Texts longer than this many characters are split. A text of exactly 1000 characters still
     * goes out as a single message.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;

    /**
     * Holds the shared state that every send and resend mutates: the visible message list, the
     * timeout map and the sending timestamp check.
     */
    private ChatContentSource mCaller;
    /**
     * Receives the image upload, video upload and resend failure notifications raised below.
     */
    private ChatContentModel.Callback mCallback;
    private WxContactInfo mWxContactInfo;

    ChatContentSender(ChatContentModel.Callback callback, ChatContentSource chatContentSource) {
        this.mCallback = callback;
        this.mCaller = chatContentSource;
    }

    /**
     * The stored contact is read by setSendDefaultEntity at each later send, so it affects only
     * entities built after this call; entities built before any call get a null contact passed on.
     */
    void setWxContactInfo(WxContactInfo wxContactInfo) {
        this.mWxContactInfo = wxContactInfo;
    }

    /**
     * A 2500-character text takes the split path and its parts are each sent as separate messages.
     * A 1000-character text goes straight to sentTextContentSingle because the test is strictly
     * greater. A null argument throws NullPointerException at length().
     */
    void sendTextMsg(String contentStr) {
        //如果消息长度需要处理，则执行拆分操作
        if (contentStr.length() > MAX_CONTENT_LENGTH) {
            sentTextContentMulti(StringSplitUtil.splitByLength(contentStr, MAX_CONTENT_LENGTH));
        } else {
            sentTextContentSingle(contentStr);
        }
    }

    /**
     * The parts are emitted on an io thread and delayed by 300 ms. They are then handed to
     * sentTextContentSingle on the main thread, which is needed because that method changes the
     * shared list.
     */
    private void sentTextContentMulti(List<String> list) {
        //如果有拆分消息，则执行拆分消息的发送
        Observable.fromIterable(list)
                .delay(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        sentTextContentSingle(s);
                    }
                });
    }

    /**
     * The entity is added to the list before saveAndSendEntity, so the timestamp check there runs
     * over a list that already contains it.
     */
    private void sentTextContentSingle(String textStr) {
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.TEXT.getServerType());
        entity.setContent(textStr);
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    /**
     * 发送小程序消息
     */
    public void sendProgramMsg(ProgramEntity programEntity) {
        // The WxMiniParam JSON becomes the content and the logo is also kept as resources. Name,
        // description and URL fill the share fields, which resendProgramEntity later copies back.
        ChatContentEntity messageEntity = new ChatContentEntity();
        WxMiniParam wxMiniParam = new WxMiniParam();
        wxMiniParam.setWxParam(programEntity.getWxParam());
        wxMiniParam.setSpAppid(programEntity.getSpAppid());
        wxMiniParam.setSpPagePath(programEntity.getSpPagePath());
        wxMiniParam.setSpLogo(programEntity.getSpLogo());
        messageEntity.setContent(JsonUtil.toJson(wxMiniParam));
        messageEntity.setResources(programEntity.getSpLogo());
        messageEntity.setShareTitle(programEntity.getSpName());
        messageEntity.setShareDes(programEntity.getSpDesc());
        messageEntity.setShareUrl(programEntity.getSpUrl());
        messageEntity.setType("494");
        //设置基本信息
        setSendDefaultEntity(messageEntity, ChatContentType.MINI_PROGRAM.getServerType());
        mCaller.getChatContentList().add(messageEntity);
        //检查是否要显示时间
        saveAndSendEntity(messageEntity);
    }

    /**
     * Compression runs per path on an io thread. Each finished entity is added to the list, stored
     * and uploaded on the main thread. Paths are handled in list order, one entity per existing
     * file.
     */
    void sendImageMsg(Context context, ArrayList<String> sourceImagePaths) {
        io.reactivex.Flowable.fromIterable(sourceImagePaths)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String sourceImagePath) {
                        // Paths whose file is missing are dropped quietly here, before any
                        // compression work is done.
                        return FileUtil.fileExists(sourceImagePath);
                    }
                })
                .map(new io.reactivex.functions.Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String sourceImagePath) throws Exception {
                        // A file removed between the filter and this point, or any compression
                        // exception, ends the whole stream through onError. Later paths in the
                        // list are then not processed.
                        if (!FileUtil.fileExists(sourceImagePath)) {
                            throw new Exception("没有找到图片文件");
                        }
                        // The compressed copy, not the source, is stored as picThumbPath and is
                        // the file upLoadImageFile sends. The source path is kept as
                        // resourceLocalPath.
                        String compressImagePath = ChatUtils.compressImage(sourceImagePath, context);
                        ChatContentEntity entity = new ChatContentEntity();
                        entity.setPicThumbPath(compressImagePath);
                        entity.setResourceLocalPath(sourceImagePath);
                        ChatUtils.fillImageSize(context, compressImagePath, entity);
                        setSendDefaultEntity(entity, ChatContentType.IMG.getServerType());
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new org.reactivestreams.Subscriber<ChatContentEntity>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // An unbounded request lets the buffered entities flow through as fast as
                        // compression produces them.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ChatContentEntity entity) {
                        // The entity is shown and stored before the upload starts, so it appears
                        // while uploading. A successful upload then saves it again with the URL
                        // and sends it through saveAndSendEntity.
                        mCaller.getChatContentList().add(entity);
                        mCaller.checkSendingTimestamp(mCaller.getChatContentList());
                        ChatUtils.saveChatContentAsync(entity);
                        upLoadImageFile(entity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        LogUtil.logInfoWithTag(TAG, "sendImageList onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    void sendVideoMsg(Context context, ArrayList<String> sourceVideoPaths) {
        io.reactivex.Flowable.fromIterable(sourceVideoPaths)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String sourceVideoPath) {
                        return FileUtil.fileExists(sourceVideoPath);
                    }
                })
                .map(new io.reactivex.functions.Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String sourceVideoPath) throws Exception {
                        if (!FileUtil.fileExists(sourceVideoPath)) {
                            throw new Exception("没有找到视频文件");
                        }
                        ChatContentEntity entity = new ChatContentEntity();
                        File mediaFile = new File(ImCore.compressDirPath);
                        if (!mediaFile.exists()) {
                            mediaFile.mkdirs();
                        }
                        // This blocking SiliCompressor call targets 960x540 at 1200000 bits per
                        // second. It writes into ImCore.compressDirPath, which is created above if
                        // absent. It returns the compressed file's path, and that path becomes
                        // resourceLocalPath, the file upLoadVideoFile sends.
                        String filePath = SiliCompressor.with(context).compressVideo(sourceVideoPath,
                                mediaFile.getPath(), 960, 540, 1200000);
                        entity.setResourceLocalPath(filePath);
                        setSendDefaultEntity(entity, ChatContentType.VIDEO.getServerType());
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new org.reactivestreams.Subscriber<ChatContentEntity>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ChatContentEntity entity) {
                        // This follows the same order as the image path: list, timestamp, store,
                        // then upload.
                        mCaller.getChatContentList().add(entity);
                        mCaller.checkSendingTimestamp(mCaller.getChatContentList());
                        ChatUtils.saveChatContentAsync(entity);
                        upLoadVideoFile(entity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        LogUtil.logInfoWithTag(TAG, "sendVideoMsg onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logInfoWithTag(TAG, "sendVideoMsg onComplete");
                    }
                });
    }

    /**
     * Uploads the file at picThumbPath, which is the compressed copy, tagged with the merchant
     * member number and the entity's memberNoGm. The entity passed in is the same object held in
     * the list, so state set here is what the list shows.
     */
    private void upLoadImageFile(ChatContentEntity entity) {
        ImApi.uploadFile(ImCore.getInstance().getMemberNoMerchant(), entity.getMemberNoGm(),
                new File(entity.getPicThumbPath()), new OkHttpCallback<String>() {
                    @Override
                    public void onResponse(String o) {
                        // Only a successful response continues to save-and-send. Any other
                        // response marks the entity as FAIL and fires the failure callback.
                        if (isSuccess()) {
                            String url = getData();
                            LogUtil.logInfoWithTag(TAG, "上传成功回调：" + url);
                            entity.setResources(url);
                            saveAndSendEntity(entity);
                        } else {
                            entity.setChatContentState(ChatContentState.FAIL);
                            ChatUtils.saveChatContentAsync(entity);
                            mCallback.onUpLoadImageFail();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        // A transport failure ends the same way as an unsuccessful response: FAIL
                        // state, a save, then onUpLoadImageFail.
                        entity.setChatContentState(ChatContentState.FAIL);
                        ChatUtils.saveChatContentAsync(entity);
                        mCallback.onUpLoadImageFail();
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtil.logInfoWithTag(TAG, "上传百分比：" + progress);
                    }
                });
    }

    /**
     * Mirrors upLoadImageFile, but uploads resourceLocalPath (the compressed video) and reports
     * onUpLoadVideoFail on either kind of failure.
     */
    private void upLoadVideoFile(ChatContentEntity entity) {
        ImApi.uploadFile(ImCore.getInstance().getMemberNoMerchant(), entity.getMemberNoGm(),
                new File(entity.getResourceLocalPath()), new OkHttpCallback<String>() {
                    @Override
                    public void onResponse(String o) {
                        if (isSuccess()) {
                            String url = getData();
                            LogUtil.logInfoWithTag(TAG, "视频 上传成功回调：" + url);
                            entity.setResources(url);
                            saveAndSendEntity(entity);
                        } else {
                            entity.setChatContentState(ChatContentState.FAIL);
                            ChatUtils.saveChatContentAsync(entity);
                            mCallback.onUpLoadVideoFail();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        entity.setChatContentState(ChatContentState.FAIL);
                        ChatUtils.saveChatContentAsync(entity);
                        mCallback.onUpLoadVideoFail();
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtil.logInfoWithTag(TAG, "上传百分比：" + progress);
                    }
                });
    }

    /**
     * The upload comes first here. The voice entity is only built in sendVoiceEntity after a
     * successful response returns the remote URL, so nothing is added to the list before that.
     */
    void sendVoiceMsg(final String filePath, final int duration, String memberNoGM) {
        ImApi.uploadFile(ImCore.getInstance().getMemberNoMerchant(), memberNoGM,
                new File(filePath), new OkHttpCallback<String>() {
                    @Override
                    public void onResponse(String o) {
                        if (isSuccess()) {
                            String url = getData();
                            sendVoiceEntity(url, filePath, duration);
                            LogUtil.logInfoWithTag(TAG, "上传录音成功回调：" + url);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        e.printStackTrace();
                        LogUtil.logInfoWithTag(TAG, "上传录音失败");
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtil.logInfoWithTag(TAG, "上传录音百分比：" + progress);
                    }
                });
    }

    /**
     * The duration is stored in two forms: a duration of 5 puts 5000 into the VoiceContent JSON
     * and 5 into voiceTimeLength.
     */
    private void sendVoiceEntity(String remotePath, String filePath, int duration) {
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.VOICE.getServerType());
        entity.setResources(remotePath);
        entity.setResourceLocalPath(filePath);
        Gson gson = new Gson();
        VoiceContent voiceContent = new VoiceContent();
        voiceContent.setDuration(duration * 1000);
        entity.setContent(gson.toJson(voiceContent));
        entity.setVoiceTimeLength(duration);
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    /**
     * Mutates and sends the caller's own entity, not a copy. Its existing type is kept and passed
     * to setSendDefaultEntity. Its resources is replaced by whatever icon ChatUtils picks for that
     * type and the old value.
     */
    void sendShareMsg(ChatContentEntity entity) {
        //设置默认值
        String resources = entity.getResources();
        String defaultShareIcon = ChatUtils.getDefaultShareIcon(entity.getType(), resources);
        entity.setResources(defaultShareIcon);
        setSendDefaultEntity(entity, entity.getType());
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    /**
     * The content holds code, name and URL as JSON. The URL is also put in resources and the local
     * path is kept, so resendExpression can rebuild the message without this entity.
     */
    void sendExpressionMag(ExpressionEntity expressionEntity) {
        ChatContentEntity chatContentEntity = new ChatContentEntity();
        setSendDefaultEntity(chatContentEntity, ChatContentType.IMAGE_EXPRESSION.getServerType());
        Gson gson = new Gson();
        ExpressionContent expressionContent = new ExpressionContent();
        expressionContent.setCode(expressionEntity.getCode());
        expressionContent.setName(expressionEntity.getEmojiName());
        expressionContent.setUrl(expressionEntity.getEmojiUrl());
        chatContentEntity.setContent(gson.toJson(expressionContent));
        chatContentEntity.setResourceLocalPath(expressionEntity.getLocalPath());
        chatContentEntity.setResources(expressionEntity.getEmojiUrl());
        mCaller.getChatContentList().add(chatContentEntity);
        LogUtil.logInfoWithTag(TAG, chatContentEntity.getMsgID() + "发送自定义表情:" + chatContentEntity.getContent());
        //检查是否要显示时间
        saveAndSendEntity(chatContentEntity);
    }

    /**
     * The location JSON is stored as the content exactly as given, without parsing.
     */
    void sendLocationMsg(String jsonLocation) {
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.LOCATION.getServerType());
        entity.setContent(jsonLocation);
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    /**
     * 通过原entity，重新发送消息
     *
     * @param defaultChatContentEntity 消息Entity
     */
    void resendChatMsg(ChatContentEntity defaultChatContentEntity) {
        // A copy of the list is taken on the calling thread and iterated. Filtering then runs on
        // an io thread while the main thread may still change the original list.
        Observable.fromIterable(new ArrayList<>(mCaller.getChatContentList()))
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity item) {
                        // Matching is by msgID, so every list entry with that id is resent. A list
                        // item with a null msgID throws NullPointerException, which reaches the
                        // error consumer and onResendError.
                        return item.getMsgID().equals(defaultChatContentEntity.getMsgID());
                    }
                })
                .map(new io.reactivex.functions.Function<ChatContentEntity, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(ChatContentEntity item) {
                        // The stored record is deleted on the io thread, before the resend on the
                        // main thread saves a newly built entity in its place.
                        ChatContentDaoManager.deleteItemChatContentHistory(item);
                        return item;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity item) {
                        if (item != null) {
                            resendChatEntity(item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        mCallback.onResendError();
                    }
                });
    }

    /**
     * Types not listed here fall through. Nothing is resent for them and
     * the original stays in the list.
     */
    private void resendChatEntity(ChatContentEntity chatContentEntity) {
        if (ChatContentType.TEXT.isCurrentType(chatContentEntity.getType())) {
            resendTextEntity(chatContentEntity);
        } else if (ChatContentType.IMG.isCurrentType(chatContentEntity.getType())) {
            resendImageEntity(chatContentEntity);
        } else if (ChatContentType.VOICE.isCurrentType(chatContentEntity.getType())) {
            resendVoiceEntity(chatContentEntity);
        } else if (ChatContentType.VIDEO.isCurrentType(chatContentEntity.getType())) {
            reSendVideoEntity(chatContentEntity);
        } else if (ChatContentType.SHARE.isCurrentType(chatContentEntity.getType())
                || ChatContentType.COUPON.isCurrentType(chatContentEntity.getType())
                || ChatContentType.ACTIVITY.isCurrentType(chatContentEntity.getType())
                || ChatContentType.PERSONAL_CARD.isCurrentType(chatContentEntity.getType())
                || ChatContentType.MATERIAL.isCurrentType(chatContentEntity.getType())
        ) {
            // Share, coupon, activity, personal card and material entries all rebuild through one
            // method, and it reuses the stored type.
            resendShareEntity(chatContentEntity);
        } else if (ChatContentType.IMAGE_EXPRESSION.isCurrentType(chatContentEntity.getType())) {
            resendExpression(chatContentEntity);
        } else if (ChatContentType.LOCATION.isCurrentType(chatContentEntity.getType())) {
            resendLocationEntity(chatContentEntity);
        } else if (ChatContentType.MINI_PROGRAM.isCurrentType(chatContentEntity.getType())) {
            resendProgramEntity(chatContentEntity);
        }
    }

    private void resendShareEntity(ChatContentEntity chatContentEntity) {
        // Fields are read out before remove(), which drops the original from the visible list by
        // equals. A new entity replaces it at the end of the list.
        String shareTitle = chatContentEntity.getShareTitle();
        String shareDes = chatContentEntity.getShareDes();
        String shareUrl = chatContentEntity.getShareUrl();
        String resources = chatContentEntity.getResources();
        String type = chatContentEntity.getType();
        mCaller.getChatContentList().remove(chatContentEntity);

        ChatContentEntity entity = new ChatContentEntity();
        entity.setShareTitle(shareTitle);
        entity.setShareDes(shareDes);
        entity.setShareUrl(shareUrl);
        if (!TextUtils.isEmpty(resources)) {
            entity.setResources(resources);
        }
        //如果是个人名片，使用ImCore中的值
        if (ChatContentType.PERSONAL_CARD.isCurrentType(type)) {
            // If the stored resources is "a1" and the current guid is "A1", equalsIgnoreCase keeps
            // "a1". A different non-empty guid replaces it. An empty guid leaves the old value.
            String userId = ImCore.getInstance().getMemberNoGuid();
            if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(resources)) {
                entity.setResources(userId);
            }
        }
        setSendDefaultEntity(entity, type);
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    /**
     * The resend is always one message whatever its length, because sentTextContentSingle skips
     * the split done in sendTextMsg.
     */
    private void resendTextEntity(ChatContentEntity chatContentEntity) {
        String oldText = chatContentEntity.getContent();
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重发消息(不是拆分的消息)
        sentTextContentSingle(oldText);
        LogUtil.logInfoWithTag(TAG, "重新发送文本：" + oldText);
    }

    /**
     * Reuses the already uploaded URL in resources when present; otherwise the thumbnail is
     * uploaded again. Only a fresh entity is saved and sent.
     */
    private void resendImageEntity(ChatContentEntity chatContentEntity) {
        String resources = chatContentEntity.getResources();
        String resourceLocalPath = chatContentEntity.getResourceLocalPath();
        String picThumbPath = chatContentEntity.getPicThumbPath();
        int picMaxWidth = chatContentEntity.getPicMaxWidth();
        int picMaxHeight = chatContentEntity.getPicMaxHeight();
        LogUtil.logInfoWithTag(TAG, "重新发送图片原id：" + chatContentEntity.getMsgID());
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重新发送
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.IMG.getServerType());
        entity.setResources(resources);
        entity.setPicMaxWidth(picMaxWidth);
        entity.setPicMaxHeight(picMaxHeight);
        entity.setPicThumbPath(picThumbPath);
        entity.setResourceLocalPath(resourceLocalPath);
        LogUtil.logInfoWithTag(TAG, "重新发送图片id：" + entity.getMsgID());
        mCaller.getChatContentList().add(entity);
        // saveAndSendEntity is not used on this branch because it would send before a URL exists.
        // The timestamp check and the save it would do are done here instead, and the upload
        // callback sends later.
        if (TextUtils.isEmpty(resources)) {
            mCaller.checkSendingTimestamp(mCaller.getChatContentList());
            ChatUtils.saveChatContentAsync(entity);
            upLoadImageFile(entity);
        } else {
            saveAndSendEntity(entity);
        }
    }

    /**
     * The upload is never repeated for voice. The old remote URL, local path, JSON content and
     * length are copied onto the new entity as they are.
     */
    private void resendVoiceEntity(ChatContentEntity chatContentEntity) {
        String resources = chatContentEntity.getResources();
        String resourceLocalPath = chatContentEntity.getResourceLocalPath();
        int voiceTimeLength = chatContentEntity.getVoiceTimeLength();
        String content = chatContentEntity.getContent();
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重新发送
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.VOICE.getServerType());
        entity.setResources(resources);
        entity.setResourceLocalPath(resourceLocalPath);
        entity.setContent(content);
        entity.setVoiceTimeLength(voiceTimeLength);
        mCaller.getChatContentList().add(entity);
        LogUtil.logInfoWithTag(TAG, entity.getMsgID() + "重新发送语音:" + resources);
        saveAndSendEntity(entity);
    }

    /**
     * The old resources value is not carried over, so the video at resourceLocalPath is uploaded
     * again on every resend. The upload callback then saves and sends.
     */
    private void reSendVideoEntity(ChatContentEntity chatContentEntity) {
        String resourceLocalPath = chatContentEntity.getResourceLocalPath();
        String picThumbPath = chatContentEntity.getPicThumbPath();
        int picMaxWidth = chatContentEntity.getPicMaxWidth();
        int picMaxHeight = chatContentEntity.getPicMaxHeight();
        LogUtil.logInfoWithTag(TAG, "重新发送视频原id：" + chatContentEntity.getMsgID());
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重新发送
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.VIDEO.getServerType());
        entity.setResourceLocalPath(resourceLocalPath);
        // The msgID is replaced by a fresh UUID after setSendDefaultEntity. This is the id that
        // saveAndSendEntity later uses as the timeout-map key.
        entity.setMsgID(UuidUtil.generate());
        LogUtil.logInfoWithTag(TAG, "重新发送视频id：" + entity.getMsgID());
        mCaller.getChatContentList().add(entity);
        upLoadVideoFile(entity);
    }

    /**
     * Content, local path and remote URL are copied, so no upload happens and the entity is sent
     * at once.
     */
    private void resendExpression(ChatContentEntity chatContentEntity) {
        String content = chatContentEntity.getContent();
        String resourceLocalPath = chatContentEntity.getResourceLocalPath();
        String resources = chatContentEntity.getResources();
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重新发送
        ChatContentEntity entity = new ChatContentEntity();
        setSendDefaultEntity(entity, ChatContentType.IMAGE_EXPRESSION.getServerType());
        entity.setContent(content);
        entity.setResourceLocalPath(resourceLocalPath);
        entity.setResources(resources);
        mCaller.getChatContentList().add(entity);
        LogUtil.logInfoWithTag(TAG, entity.getMsgID() + "发送自定义表情:" + entity.getContent());
        saveAndSendEntity(entity);
    }

    private void resendLocationEntity(ChatContentEntity chatContentEntity) {
        LogUtil.logFormatted(TAG, "重新发送位置原id：" + chatContentEntity.getMsgID());
        String content = chatContentEntity.getContent();
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        ChatContentEntity entity = new ChatContentEntity();
        // The content is set before setSendDefaultEntity here, while most other builders set their
        // fields after it.
        entity.setContent(content);
        setSendDefaultEntity(entity, ChatContentType.LOCATION.getServerType());
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    private void resendProgramEntity(ChatContentEntity chatContentEntity) {
        // Rebuilds from the stored JSON content and share fields; no new WxMiniParam is created.
        String content = chatContentEntity.getContent();
        String resources = chatContentEntity.getResources();
        String shareTitle = chatContentEntity.getShareTitle();
        String shareDes = chatContentEntity.getShareDes();
        String shareUrl = chatContentEntity.getShareUrl();
        //移除原消息
        mCaller.getChatContentList().remove(chatContentEntity);
        //重新发送
        ChatContentEntity entity = new ChatContentEntity();
        entity.setContent(content);
        entity.setResources(resources);
        entity.setShareTitle(shareTitle);
        entity.setShareDes(shareDes);
        entity.setShareUrl(shareUrl);
        setSendDefaultEntity(entity, ChatContentType.MINI_PROGRAM.getServerType());
        mCaller.getChatContentList().add(entity);
        saveAndSendEntity(entity);
    }

    private void setSendDefaultEntity(ChatContentEntity entity, String type) {
        // Every entity built in this class passes through here with the contact held at call time.
        ChatUtils.initSendEntity(entity, type, mWxContactInfo);
    }

    private void saveAndSendEntity(final ChatContentEntity entity) {
        // The timestamp check runs over a list already holding the entity. The entity is then put
        // in the timeout map under its msgID as it stands now, before saving.
        // ChatUtils.sendChatContent runs only from the save success callback, so a message is sent
        // only after it has been stored.
        mCaller.checkSendingTimestamp(mCaller.getChatContentList());
        mCaller.getTimeOutMap().put(entity.getMsgID(), entity);
        ChatUtils.saveChatContentWithCallback(entity, new ChatUtils.SaveCallback() {
            @Override
            public void onSuccess() {
                ChatUtils.sendChatContent(entity);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
