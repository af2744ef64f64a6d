/*
 * Static helpers for the chat screens. They decide whether an incoming message raises a
 * notification, turn ChatContentEntity objects into ChatInfoRequest messages sent through
 * NettySocketManager, and store messages, sessions and expressions through the DAO managers. Most
 * database, file and lookup work runs on RxJava's io scheduler, and results arrive on the Android
 * main thread. Media handling forms a chain: a missing received resource is downloaded, then
 * saveReceivedContent fills its display size or voice length through updateMediaAttributes and
 * fillImageSize before inserting it, and loadMediaAttributes does the same for lists already
 * loaded. Share messages are built on initSendEntity, saved with their session, and sent after a
 * 200 ms delay, while display paths fall back from thumbnail to content URL to local file to
 * remote resource.
 */
package com.bellazo.im.ui.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.external.actions.EmptyCallback;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.external.router.ExternalRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.greendao.manager.ExpressionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatDirect;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ImageContent;
import com.bellazo.im.ui.entity.LocationMapEntity;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.entity.VoiceContent;
import com.bellazo.im.ui.manager.ChatContentManager;
import com.bellazo.im.ui.utils.compressor.CompressHelper;
import com.bellazo.im.ui.utils.compressor.Compressor;
import com.bellazo.im.ui.utils.compressor.strategy.Strategy;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.dto.chat.ChatInfoRequest;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomResponse;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.util.UuidUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatUtils {
    private static final String TAG = "ChatUtils";

    /**
     * 是否正在聊天页面和接收消息联系聊天
     *
     * @param noWx
     * @return
     */
    public static boolean isChattingWith(String noWx) {
        // This is true only while a ChatContentActivity is alive in ActivityStack, so getActivity
        // is never reached without one; an empty number always gives false.
        if (TextUtils.isEmpty(noWx) || !isInChatContentPage()) {
            return false;
        }
        // The activity's customer number identifies the open conversation, and a match needs that
        // number to be non-empty and equal to noWx.
        String customerWxNo = ActivityStack.getActivity(ChatContentActivity.class).getCustomerWxNo();
        if (!TextUtils.isEmpty(customerWxNo) && noWx.equals(customerWxNo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否处于聊天内容页面
     *
     * @return true 表示处于聊天内容页面
     */
    public static boolean isInChatContentPage() {
        return ActivityStack.isActivityAlive(ChatContentActivity.class);
    }

    /**
     * 是否处于聊天列表页面
     *
     * @return true 表示处于聊天列表页面
     */
    public static boolean isInChatMainPage() {
        return ActivityStack.isActivityAlive(ChatMainActivity.class);
    }

    /**
     * 收到消息后通知栏相关处理
     *
     * @param entity
     * @param context
     */
    public static void notifyReceivedMessage(final ChatContentEntity entity, final Context context) {
        String noWxGm = entity.getNoWxGm();
        // 接收方为空的消息直接忽略
        if (context == null || TextUtils.isEmpty(noWxGm)) {
            return;
        }

        // 只处理来自别人的消息，也就是发给我的消息，自己发的忽略
        if (entity.getChatDirect() != ChatDirect.RECEIVE) {
            return;
        }

        // 不在消息列表界面和聊天界面，或者处于聊天模式时显示Notification
        if (!isInChatMainPage() && !isInChatContentPage() || ImCore.isInChatMode()) {
            // Because && binds tighter than ||, the condition reads (no list page and no chat
            // page) or chat mode, so chat mode shows a notification even while a chat page is
            // open. The title lookup reads the contact DAO, so it runs on io; the title is the
            // contact's display name, or the raw number when no contact is stored.
            Observable.just(entity.getNoWx())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String noWx) {
                            WxContactInfo wxContactInfo = ChatContactDaoManager.queryWxContactInfo(noWx);
                            return wxContactInfo != null ? ContactNameUtil.getDisplayName(wxContactInfo) : noWx;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String title) {
                            // The unread count arrives asynchronously, so the preview text and
                            // badge count are computed inside the callback using the count at that
                            // moment.
                            ExternalApi.getUnreadCount(new EmptyCallback() {
                                @Override
                                public void onUnreadCount(int count) {
                                    String content = ChatUtils.getContentPreviewText(entity);
                                    // 正在聊天的联系人收到消息时使用当前角标数
                                    if (isChattingWith(entity.getNoWx()) && ImCore.isInChatMode()) {
                                        // For the conversation currently open in chat mode,
                                        // NotifyHelper's current badge value replaces the fetched
                                        // unread count.
                                        count = NotifyHelper.badgeCount;
                                    }
                                    LogUtil.logFormatted(TAG, "显示通知栏消息 title:" + title + "           content:" + content + "        count:" + count);
                                    NotifyHelper.showChatNotification(ImCore.getContext(), title, content,
                                            count, entity.getNoWx());
                                }
                            });

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failed title lookup is only printed, and no notification is shown
                            // for that message.
                            throwable.printStackTrace();
                        }
                    });
        }
    }


    /**
     * 根据情况取消通知
     *
     * @param context
     */
    public static void cancelNotifications(Context context) {
        if (context == null) {
            return;
        }
        // 不在消息列表界面和聊天界面时才处理
        if (!isInChatMainPage() && !isInChatContentPage()) {
            // closeExternal is called only when neither the chat list nor a chat content page is
            // alive; with either page open nothing happens.
            ExternalRouter.closeExternal();
        }
    }

    /**
     * Copies the entity's message fields into a wire request. The sender number is taken from the
     * logged-in user, not from the entity, so the request always goes out as the current account.
     */
    private static ChatInfoRequest buildChatInfoRequest(ChatContentEntity entity) {
        ChatInfoRequest chatInfoRequest = new ChatInfoRequest();
        chatInfoRequest.setMsgID(entity.getMsgID());
        chatInfoRequest.setMemberNoGm(entity.getMemberNoGm());
        chatInfoRequest.setNoWxGm(ImCore.getUserInfo().getNoWx());
        chatInfoRequest.setNoWx(entity.getNoWx());
        chatInfoRequest.setAlias(entity.getAlias());
        chatInfoRequest.setMemberNo(entity.getMemberNo());
        chatInfoRequest.setType(entity.getType());
        chatInfoRequest.setSenderFlag(entity.getSenderFlag());
        chatInfoRequest.setContent(entity.getContent());
        chatInfoRequest.setShareTitle(entity.getShareTitle());
        chatInfoRequest.setShareDes(entity.getShareDes());
        chatInfoRequest.setShareUrl(entity.getShareUrl());
        chatInfoRequest.setCreateTime(entity.getCreateTime());
        chatInfoRequest.setResources(entity.getResources());
        // A receiver number ending in @chatroom marks a group conversation, and for those the
        // current user's number is also set as the group user name.
        if (!TextUtils.isEmpty(entity.getNoWx()) && entity.getNoWx().endsWith("@chatroom")) {
            chatInfoRequest.setGroupUserName(ImCore.getUserInfo().getNoWx());
        }
        return chatInfoRequest;
    }

    /**
     * Builds the first message of a newly created group room. It uses a fresh message id, the room
     * name as both receiver number and alias, the response's code as member number, and a local
     * invite text listing the invited nick names. The current user supplies the member guid, the
     * group user name, and the getAddress value used as member head URL.
     */
    public static ChatInfoRequest buildChatRoomRequest(CreateChatRoomResponse resp) {
        ChatInfoRequest chatInfoRequest = new ChatInfoRequest();
        UserInfo2 userInfo = ImCore.getUserInfo();
        chatInfoRequest.setMsgID(UuidUtil.generate());
        chatInfoRequest.setMemberNoGm(userInfo.getMemberNoGuid());
        chatInfoRequest.setNoWxGm(resp.getNoWxGm());
        chatInfoRequest.setNoWx(resp.getChatRoomName());
        chatInfoRequest.setAlias(resp.getChatRoomName());
        chatInfoRequest.setCreateTime(System.currentTimeMillis());
        chatInfoRequest.setMemberNo(resp.getCode());
        chatInfoRequest.setType("1");
        chatInfoRequest.setSenderFlag("1");
        chatInfoRequest.setContent("您邀请了" + resp.getNickNames() + "加入群聊");
        chatInfoRequest.setRoomNickName(resp.getRoomNickName());
        chatInfoRequest.setHeadUrl(resp.getHeadUrl());
        chatInfoRequest.setMemberHeadUrl(userInfo.getAddress());
        chatInfoRequest.setGroupUserName(userInfo.getNoWx());
        return chatInfoRequest;
    }


    /**
     * 压缩图片
     *
     * @param path
     * @return
     * @throws IOException
     */
    public static String compressImage(String path, Context context) throws IOException {

        // The size in KB is read at the start only for the log lines.
        double currentSize = FileSizeUtil.sizeOf(path, FileSizeUtil.SizeEnum.KB);
        // gif图直接发送，不做压缩处理
        if (CompressHelper.isGif(path)) {
            LogUtil.logInfoWithTag(TAG, "gif图片不压缩");
        } else {
            Compressor.Builder builder = Compressor.builder(context);
            // The same source path always yields the same candidate name: a hash of the path plus
            // its extension inside compressDirPath. A file already present under that name is
            // reused without compressing again.
            String compressFileName = CompressHelper.getHashName(path) + CompressHelper.getExtension(path);
            String compressFilePath = ImCore.compressDirPath + File.separator + compressFileName;
            File compressFile = null;
            if (FileUtil.fileExists(compressFilePath)) {
                LogUtil.logInfoWithTag(TAG, "压缩文件已存在");
                compressFile = new File(compressFilePath);
            } else {
                LogUtil.logInfoWithTag(TAG, "压缩前的文件大小：" + currentSize + "KB");
                // Compression uses the LUBAN strategy and writes into compressDirPath; an
                // IOException from it propagates to the caller.
                compressFile = builder.addSourceImage(path)
                        .setDestinationPath(ImCore.compressDirPath)
                        .compress(Strategy.LUBAN);
            }

            LogUtil.logInfoWithTag(TAG, "压缩后的文件大小：" + FileSizeUtil.sizeOf(compressFile, FileSizeUtil.SizeEnum.KB) + "KB");
            LogUtil.logInfoWithTag(TAG, "path：" + path + "         compressFilePath：" + compressFile.getAbsolutePath());
            // The caller gets the compressed file's absolute path, while a GIF keeps the input
            // path unchanged.
            path = compressFile.getAbsolutePath();
        }
        return path;
    }

    /**
     * 计算图片size工具，尽可能设置图片通用的最大Size
     * 1.长和宽都<=maxPx,且有一边>=minPx,显示原图尺寸
     * 2.其中一个<maxPx，另一个>maxPx，或者都>maxPx,以大的边进行缩放
     * 3.长和宽都<minPx,以大的边进行放大
     *
     * @param entity
     */
    public static ChatContentEntity fillImageSize(Context context, String path, ChatContentEntity entity) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth, outHeight and outMimeType
        // without allocating pixels, so sizing even a large image is cheap.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);

        // Received files from http links may lack an extension, so renameFileWithSuffix adds one
        // from the decoded MIME type. The entity's local path is replaced by the renamed path only
        // when it is non-empty and lacks a supported image extension.
        if (entity.getChatDirect() == ChatDirect.RECEIVE) {
            // 重命名无后缀名的接收图片,来源http链接，本地没有后缀名
            path = renameFileWithSuffix(newOpts.outMimeType, path);
            // 判断本地地址是否是支持的格式，否则修改
            String localPath = entity.getResourceLocalPath();
            boolean isSupportedImagePath = CompressHelper.isSupportedImagePath(localPath);
            if (!TextUtils.isEmpty(localPath) && !isSupportedImagePath) {
                entity.setResourceLocalPath(path);
            }
            LogUtil.logInfoWithTag(TAG, "filePath:" + path + "          local:" + entity.getResourceLocalPath());
        }

        // 补全后缀名数据
        resolveSuffix(entity);

        // Display bounds start at the real size, which case 1 of the method doc keeps unchanged.
        int height = newOpts.outHeight;
        int width = newOpts.outWidth;
        int picMaxWidth = width, picMaxHeight = height;
        int maxPx;
        int minPx;
        float scale = 1;
        // Ordinary images use 150 dp as max and 75 dp as min, while expressions and GIFs use 120
        // dp and 30 dp. At density 2.0 that is 300/150 px versus 240/60 px. The GIF check uses the
        // path after any rename.
        if (!ChatContentType.IMAGE_EXPRESSION.isCurrentType(entity.getType()) && !CompressHelper.isGif(path)) {
            maxPx = DensityUtils.dip2px(context, 150);
            minPx = DensityUtils.dip2px(context, 75);
        } else {
            maxPx = DensityUtils.dip2px(context, 120);
            minPx = DensityUtils.dip2px(context, 30);
        }

        if (newOpts.outWidth <= maxPx && newOpts.outHeight <= maxPx) {
            // 长和宽都不超过maxPx，且有一边不小于minPx，显示原尺寸
            if (newOpts.outWidth >= minPx || newOpts.outHeight >= minPx) {
                picMaxWidth = width;
                picMaxHeight = height;

            } else {
                // 长和宽都小于minPx，以大的边进行放大
                if (CompressHelper.isGif(path)) {
                    // The target length for the longer side is minPx for an enlarged GIF and maxPx
                    // for any other image.
                    picMaxWidth = minPx;
                    picMaxHeight = minPx;
                } else {
                    picMaxWidth = maxPx;
                    picMaxHeight = maxPx;
                }

                // Both bounds start at the target; the longer side keeps it and the shorter side
                // is scaled by target divided by the longer side. Example at density 2.0 with a
                // 100×50 PNG: the target is 300, scale = 3, and the height is 150, giving 300×150;
                // a 20×10 GIF gets target 60 and ends as 60×30. For a taller image only
                // picMaxWidth is rescaled, so the height stays at the target.
                if (newOpts.outWidth > newOpts.outHeight) {
                    scale = (picMaxWidth / (float) newOpts.outWidth);
                    picMaxHeight = (int) (newOpts.outHeight * scale);
                } else {
                    scale = (picMaxWidth / (float) newOpts.outHeight);
                    picMaxWidth = (int) (newOpts.outWidth * scale);
                }
            }

        } else {
            //2.其中一个<Max，另一个>Max，或者都>Max,以大的边进行缩放
            picMaxWidth = Math.min(maxPx, Math.max(newOpts.outWidth, newOpts.outHeight));
            // In the shrink case at least one side exceeds maxPx, so the min always picks maxPx
            // for the longer side and the other side follows the same ratio. Example at density
            // 2.0: 600×400 gives scale 0.5 and 300×200; 400×800 gives scale 0.375, height 300 and
            // width 150.
            if (newOpts.outWidth > newOpts.outHeight) {
                scale = (picMaxWidth / (float) newOpts.outWidth);
                picMaxHeight = (int) (newOpts.outHeight * scale);
            } else {
                scale = (picMaxWidth / (float) newOpts.outHeight);
                picMaxHeight = picMaxWidth;
                picMaxWidth = (int) (newOpts.outWidth * scale);
            }
        }

        LogUtil.logInfoWithTag(TAG, "图片原宽度：" + newOpts.outWidth
                + "   高度：" + newOpts.outHeight + "\n"
                + "  显示图片的picMaxWidth：" + picMaxWidth +
                "     picMaxHeight:" + picMaxHeight + "\n"
                + "-------maxPx:" + maxPx +
                "-------minPx:" + minPx + "--------scale:" + scale
                + "\n" + "-----getScreenHeight:" + ImCore.getScreenHeight() +
                "----------getScreenWidth:" +
                ImCore.getScreenWidth());

        // Only the display bounds are stored on the entity, and the image file itself is not
        // resized; the same entity is returned so calls can be chained.
        entity.setPicMaxWidth(picMaxWidth);
        entity.setPicMaxHeight(picMaxHeight);
        return entity;
    }

    /**
     * 获取文件后缀名
     * 如果是imagePath,返回本地图片的后缀名
     */
    public static String getFileSuffix(ChatContentEntity entity) {
        // 补全后缀名数据
        resolveSuffix(entity);
        // The result can still be null or empty when none of resolveSuffix's sources yields an
        // extension.
        return entity.getSuffix();
    }

    /**
     * An existing suffix is kept. Otherwise sources are tried in order: local file path, then
     * thumbnail path (each only with a supported image extension), then an http resources URL,
     * then JSON content holding an http midImg URL. The first match is written back to the entity.
     */
    private static void resolveSuffix(ChatContentEntity entity) {
        String suffix = entity.getSuffix();
        if (!TextUtils.isEmpty(suffix)) {
            return;
        }

        if (!TextUtils.isEmpty(entity.getResourceLocalPath()) && CompressHelper.isSupportedImagePath(entity.getResourceLocalPath())) {
            suffix = CompressHelper.getSuffix(entity.getResourceLocalPath());
        } else if (!TextUtils.isEmpty(entity.getPicThumbPath()) && CompressHelper.isSupportedImagePath(entity.getPicThumbPath())) {
            suffix = CompressHelper.getSuffix(entity.getPicThumbPath());
        } else if (!TextUtils.isEmpty(entity.getResources()) && isHttpUrl(entity.getResources())) {
            // getFileExtensionFromUrl takes the extension from the URL's last path segment after
            // dropping any query or fragment.
            suffix = MimeTypeMap.getFileExtensionFromUrl(entity.getResources());
        } else if (!TextUtils.isEmpty(entity.getContent()) && isHttpUrl(entity.getContent()) && entity.getContent().substring(0, 1).equalsIgnoreCase("{")) {
            Gson gson = new Gson();
            ImageContent imageContent = gson.fromJson(entity.getContent(), ImageContent.class);
            if (imageContent != null && isHttpUrl(imageContent.getMidImg())) {
                suffix = MimeTypeMap.getFileExtensionFromUrl(imageContent.getMidImg());
            }
        }

        // An empty result is stored as well, and because of the early return at the top, an empty
        // suffix is looked up again on the next call.
        entity.setSuffix(suffix);
    }

    /**
     * Only a file name without an extension is renamed, to path + '.' + MIME subtype; for example,
     * image/png on .../abc becomes .../abc.png. If the MIME type is empty or renameTo fails, the
     * original path comes back, so callers must use the returned path instead of the one they
     * passed in.
     */
    private static String renameFileWithSuffix(String mimeType, String filePath) {
        final String fileNmae = FileUtil.getFileName(filePath);
        String fileSuffix = FileUtil.getFileExtension(fileNmae);
        String typeSuffix = "";
        if (!TextUtils.isEmpty(mimeType)) {
            // The subtype is everything after the last '/', for example jpeg from image/jpeg.
            typeSuffix = mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length());
        }
        LogUtil.logInfoWithTag(TAG, "checkReceivedImageFileType " +
                " fileSuffix：" + fileSuffix + "       typeSuffix:" + typeSuffix +
                "-------filePath:" + filePath);
        if (TextUtils.isEmpty(fileSuffix) && !TextUtils.isEmpty(typeSuffix)) {
            String newPath = filePath + "." + typeSuffix;
            boolean succeeds = new File(filePath).renameTo(new File(filePath + "." + typeSuffix));
            LogUtil.logInfoWithTag(TAG, "重命名图片文件：" + newPath + "-----succeeds:" + succeeds);
            filePath = succeeds ? newPath : filePath;
        }
        return filePath;
    }

    /**
     * Width grows by 5% of 65 dp per second and is capped at 180 dp before conversion to px. For
     * example, 10 s gives 65×1.5 = 97.5, truncated to 97 dp; from 36 s on (65×2.8 = 182) the cap
     * applies.
     */
    public static int getVoiceBubbleWidth(Context context, int timeLength) {
        final int min = 180;
        int percent = (int) (65.0 * (1.0 + 0.05 * timeLength));
        return DensityUtils.dip2px(context, Math.min(min, percent));
    }

    /**
     * 发送消息
     */
    public static void sendChatContent(ChatContentEntity chatInfoEntity) {
        // ChatContentManager hears about the outgoing message only when the open chat page shows
        // this contact, but the request is sent over the socket in every case.
        if (isChattingWith(chatInfoEntity.getNoWx())) {
            ChatContentManager.getInstance().onSendingChatContent(chatInfoEntity);
        }
        ChatInfoRequest chatInfoRequest = buildChatInfoRequest(chatInfoEntity);
        NettySocketManager.getInstance().sendChatInfo(chatInfoRequest);
    }

    /**
     * 保存收到的消息
     *
     * @param receivedEntity
     */
    public static void saveReceivedContent(ChatContentEntity receivedEntity) {
        // Media size or voice length is filled before insertion, so the stored row already carries
        // display data. Both steps run on io; the main-thread consumer does nothing, and errors
        // are only printed.
        Observable.just(receivedEntity)
                .doOnNext(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity chatContentEntity) {
                        updateMediaAttributes(chatContentEntity);
                        saveSentContent(chatContentEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity chatContentEntity) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 保存发送成功的消息
     */
    public static void saveSentContent(ChatContentEntity entity) {
        // The insert runs synchronously on the caller's thread; the async paths in this class call
        // it from io.
        ChatContentDaoManager.insertChatContent(entity);
        LogUtil.logInfoWithTag(TAG, "发送消息回调成功保存到数据库:" + entity.getMsgID());
    }

    /**
     * This is the fire-and-forget form of saveChatContentWithCallback, with no callback.
     */
    public static void saveChatContentAsync(ChatContentEntity entity) {
        saveChatContentWithCallback(entity, null);
    }

    public static void saveChatContentWithCallback(ChatContentEntity entity, final SaveCallback callback) {
        // The content row and its session are written on io. The callback runs on the main thread:
        // onSuccess after both writes, or onFailure after any thrown error.
        Observable.just(entity)
                .doOnNext(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity chatContentEntity) {
                        saveContentAndSession(chatContentEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity chatContentEntity) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });

    }


    /**
     * The message row is inserted first, then its session entry, both on the calling thread.
     */
    private static void saveContentAndSession(ChatContentEntity entity) {
        ChatContentDaoManager.insertChatContent(entity);
        ChatSessionDaoManager.insertOrReplace(entity, false, true);
        LogUtil.logInfoWithTag(TAG, "发送消息回调成功保存到数据库:" + entity.getMsgID());
    }

    /**
     * A result hook for saves and single shares; this class calls it on the main thread, with
     * exactly one of the two methods per operation.
     */
    public interface SaveCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 需要下载的资源视频、语音、图片（单图）*/
    public static void downloadResourceIfNeeded(ChatContentEntity entity) {
        // Three filters let an entity through only when its type is a download type, its local
        // file is absent, and it has a non-empty resources URL; anything else completes without
        // effect.
        Observable.just(entity)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatContentEntity) {
                        boolean needDownload = ChatContentType.getChatContentType(chatContentEntity.getType()).isDownloadType();
                        return needDownload;
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatContentEntity) {
                        // 需要下载的条件：本地地址为空，或者本地地址的文件不存在
                        boolean isExist = TextUtils.isEmpty(chatContentEntity.getResourceLocalPath()) ||
                                !FileUtil.fileExists(chatContentEntity.getResourceLocalPath());
                        return isExist;
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatContentEntity) {
                        return !TextUtils.isEmpty(chatContentEntity.getResources());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(final ChatContentEntity chatContentEntity) {
                        // The target file is the type's directory plus a name derived from the
                        // URL. If that file already exists, no download starts and the entity's
                        // local path is left unchanged.
                        String localFileDir = getLocalDirByType(chatContentEntity.getType());
                        final String resourcesUrl = chatContentEntity.getResources();
                        String fileName = FileDownloader.getFileName(resourcesUrl);
                        String localFilePath = localFileDir + File.separator + fileName;
                        if (FileUtil.fileExists(localFilePath)) {
                            LogUtil.logInfoWithTag(TAG, "文件已存在，不下载");
                        } else {
                            LogUtil.logInfoWithTag(TAG, "收到消息有资源没有下载，准备下载：" + resourcesUrl +
                                    "    type:" + chatContentEntity.getType());
                            // On success the entity gets the downloaded path and goes through
                            // saveReceivedContent, which fills media attributes and inserts it. A
                            // failure is only logged, and the entity is not saved here.
                            FileDownloader.getInstance().download(resourcesUrl, localFileDir,
                                    new FileDownloader.DownloadListener() {

                                        @Override
                                        public void onSuccess(String localFilePath) {
                                            LogUtil.logInfoWithTag(TAG, "收到消息资源已自动下载完成并自动保存："
                                                    + localFilePath + "       type:" + chatContentEntity.getType());
                                            // 保存到数据库
                                            chatContentEntity.setResourceLocalPath(localFilePath);
                                            ChatUtils.saveReceivedContent(chatContentEntity);
                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        @Override
                                        public void onFailure() {
                                            LogUtil.logInfoWithTag(TAG, "收到消息资源下载失败:" + chatContentEntity.getResources() + "     type:" + chatContentEntity.getType());

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 根据类型获取本地存储地址目录*/
    public static String getLocalDirByType(String type) {
        // IMG, VOICE, VIDEO, IMAGE_EXPRESSION and FILE map to their ImCore directories; any other
        // type returns the initial ImCore.userInfo value.
        ChatContentType chatContentType = ChatContentType.getChatContentType(type);
        String localDir = ImCore.userInfo;
        switch (chatContentType) {
            case IMG:
                localDir = ImCore.imageDirPath;
                break;
            case VOICE:
                localDir = ImCore.voiceDirPath;
                break;
            case VIDEO:
                localDir = ImCore.videoDirPath;
                break;
            case IMAGE_EXPRESSION:
                localDir = ImCore.expressionDirPath;
                break;
            case FILE:
                localDir = ImCore.fileDirPath;
                break;
        }
        return localDir;
    }

    /**
     * 异步加载资源的宽高，保存到数据中。
     *
     * @param dataList        数据
     * @param context
     * @param uiSubscriber UI页面的观察者
     */
    public static void loadMediaAttributes(List<ChatContentEntity> dataList,
                                           final Context context,
                                           final Observer<ChatContentEntity> uiSubscriber) {
        // With a null context the method returns before subscribing, so uiSubscriber receives no
        // events at all.
        if (context == null) {
            return;
        }
        // The list is walked on io. Only entries with a local path and a missing size (images and
        // expressions) or missing duration (voice) reach the third filter.
        Observable.fromIterable(dataList)
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatInfoEntity) {
                        return !TextUtils.isEmpty(chatInfoEntity.getResourceLocalPath());
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatInfoEntity) {
                        boolean needLoadPic = ChatContentType.IMG.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getPicMaxHeight() == 0;
                        boolean needLoadVoice = ChatContentType.VOICE.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getVoiceTimeLength() == 0;
                        boolean needLoadExpress = ChatContentType.IMAGE_EXPRESSION.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getPicMaxHeight() == 0;
                        return needLoadPic || needLoadVoice || needLoadExpress;
                    }
                })
                .filter(new Predicate<ChatContentEntity>() {
                    @Override
                    public boolean test(ChatContentEntity chatInfoEntity) {
                        // This filter fills the attributes, saves the entity, and passes it on
                        // only when something was updated. uiSubscriber's onNext therefore
                        // receives exactly the rewritten entries, on the main thread.
                        boolean saved = false;
                        if (ChatContentType.IMG.isCurrentType(chatInfoEntity.getType())
                                || ChatContentType.IMAGE_EXPRESSION.isCurrentType(chatInfoEntity.getType())) {
                            String picLocalPath = chatInfoEntity.getResourceLocalPath();
                            fillImageSize(context, picLocalPath, chatInfoEntity);
                            saved = true;
                        } else if (ChatContentType.VOICE.isCurrentType(chatInfoEntity.getType())) {
                            Gson gson = new Gson();
                            VoiceContent voiceContent = gson.fromJson(chatInfoEntity.getContent(), VoiceContent.class);
                            // The duration in ms becomes whole seconds, rounded, with a floor of
                            // 1: 400 ms gives 1 and 2600 ms gives 3. An exception thrown here ends
                            // the whole stream through uiSubscriber's onError, so later entries
                            // are not processed.
                            int voiceTimeLength = Math.max(Math.round(voiceContent.getDuration() / 1000f), 1);
                            chatInfoEntity.setVoiceTimeLength(voiceTimeLength);
                            saved = true;
                            LogUtil.logInfoWithTag(TAG, "已下载的录音资源设置时长：" + voiceTimeLength);
                        }

                        if (saved) {
                            saveSentContent(chatInfoEntity);
                        }
                        return saved;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiSubscriber);
    }

    /**
     * 保存到数据库之前，需要将可以获取到宽高资源的信息存储好*/
    private static void updateMediaAttributes(ChatContentEntity chatInfoEntity) {
        // This does the same checks and filling as loadMediaAttributes but without saving, because
        // saveReceivedContent inserts right after. The context comes from ImCore; when it is null
        // the image bounds stay unset, while voice length is still filled.
        boolean hasResourceLocalPath = !TextUtils.isEmpty(chatInfoEntity.getResourceLocalPath());
        if (!hasResourceLocalPath) {
            return;
        }
        boolean needLoadPic = ChatContentType.IMG.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getPicMaxHeight() == 0;
        boolean needLoadVoice = ChatContentType.VOICE.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getVoiceTimeLength() == 0;
        boolean needLoadExpress = ChatContentType.IMAGE_EXPRESSION.isCurrentType(chatInfoEntity.getType()) && chatInfoEntity.getPicMaxHeight() == 0;
        if (needLoadPic || needLoadVoice || needLoadExpress) {
            if (ChatContentType.IMG.isCurrentType(chatInfoEntity.getType())
                    || ChatContentType.IMAGE_EXPRESSION.isCurrentType(chatInfoEntity.getType())) {
                String picLocalPath = chatInfoEntity.getResourceLocalPath();
                Context context = ImCore.getContext();
                if (context != null) {
                    fillImageSize(context, picLocalPath, chatInfoEntity);
                }
            } else if (ChatContentType.VOICE.isCurrentType(chatInfoEntity.getType())) {
                Gson gson = new Gson();
                VoiceContent voiceContent = gson.fromJson(chatInfoEntity.getContent(), VoiceContent.class);
                // The rounding matches loadMediaAttributes: whole seconds, at least 1.
                int voiceTimeLength = Math.max(Math.round(voiceContent.getDuration() / 1000f), 1);
                chatInfoEntity.setVoiceTimeLength(voiceTimeLength);
                LogUtil.logFormatted(TAG, "已下载的录音资源设置时长：" + voiceTimeLength);
            }
        }
    }

    /**
     * 分享页面的消息发送
     *
     * @param shareEntity
     * @param contacts
     */
    public static void shareToContacts(final ShareEntity shareEntity, List<WxContactInfo> contacts) {
        // For each contact an entity is built and saved with its session on io. It then reaches
        // sendChatContent on the main thread after a 200 ms delay, so its rows exist before the
        // send. An error for any contact stops the stream, and the remaining contacts are not
        // shared.
        Observable.fromIterable(contacts)
                .map(new Function<WxContactInfo, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(WxContactInfo contactInfo) {
                        ChatContentEntity entity = buildShareEntity(contactInfo, shareEntity);
                        saveContentAndSession(entity);
                        return entity;
                    }
                })
                .delay(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        ChatUtils.sendChatContent(entity);
                        LogUtil.logInfoWithTag(TAG, "不在聊天页面-分享消息给多个客户");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil.logInfoWithTag(TAG, "发送分享数据失败！");
                    }
                });
    }

    /**
     * 分享页面的消息发送
     *
     * @param shareEntity
     */
    public static void shareToContact(final ShareEntity shareEntity, String receiverNoWx) {

        shareToContactWithCallback(shareEntity, receiverNoWx, null);
    }

    public static void shareToContactWithCallback(final ShareEntity shareEntity, String receiverNoWx, final SaveCallback callback) {
        // The receiver is looked up in the contact DAO first. In RxJava 2 a null result from map
        // becomes a NullPointerException, which ends in callback.onFailure.
        Observable.just(receiverNoWx)
                .map(new Function<String, WxContactInfo>() {
                    @Override
                    public WxContactInfo apply(String receiverNoWx) {
                        return ChatContactDaoManager.queryWxContactInfo(receiverNoWx);
                    }
                })
                .map(new Function<WxContactInfo, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(WxContactInfo contactInfo) {
                        ChatContentEntity entity = buildShareEntity(contactInfo, shareEntity);
                        saveContentAndSession(entity);
                        return entity;
                    }
                })
                .delay(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                    @Override
                    public void accept(ChatContentEntity entity) {
                        // onSuccess runs right after sendChatContent returns, once the entity has
                        // been saved and handed to the socket manager.
                        ChatUtils.sendChatContent(entity);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        LogUtil.logInfoWithTag(TAG, "不在聊天页面-发送分享：" + entity.getShareTitle());

                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * 构建分享消息的数据对象
     */
    private static ChatContentEntity buildShareEntity(WxContactInfo contactInfo, ShareEntity shareEntity) {
        // Sender fields come from initSendEntity, then title and description are copied. The
        // resources field carries the share icon URL, with a type-based default as fallback. A
        // coupon share reads contactInfo directly to merge the member number into its URL, so it
        // needs a non-null contact.
        ChatContentEntity entity = new ChatContentEntity();
        String type = shareEntity.getType();
        initSendEntity(entity, type, contactInfo);
        entity.setShareTitle(shareEntity.getShareTitle());
        entity.setShareDes(shareEntity.getShareDes());
        String shareIconUrl = getDefaultShareIcon(entity.getType(), shareEntity.getIconUrl());
        entity.setResources(shareIconUrl);
        String url = shareEntity.getShareUrl();
        if (ChatContentType.COUPON.isCurrentType(shareEntity.getType())) {
            url = appendMemberNo(contactInfo.getMemberNo(), url);
        }
        entity.setShareUrl(url);
        return entity;
    }

    /**
     * 添加会员编号
     *
     * @param memberNo 会员编号
     * @param url      链接
     */
    public static String appendMemberNo(String memberNo, String url) {
        // A URL ending in '}' is treated as a JSON object and its closing brace is replaced by the
        // memberNo pair; for example, {"id":"7"} with M1 becomes {"id":"7","memberNo":"M1"}. A
        // trailing '#' is simply dropped, and any other URL, including empty or null, is returned
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("}")) {
                url = url.substring(0, url.length() - 1) + ",\"memberNo\":\"" + memberNo + "\"}";
            } else if (url.endsWith("#")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * 获取链接默认图标*/
    public static String getDefaultShareIcon(String type, String shareIconUrl) {
        // An icon containing http anywhere is kept. Otherwise SHARE, ACTIVITY and MATERIAL get the
        // app logo, COUPON the coupon logo and PERSONAL_CARD the default head, while other types
        // get the given value back, which may be null or empty.
        if (!TextUtils.isEmpty(shareIconUrl) && shareIconUrl.contains("http")) {
            return shareIconUrl;
        }

        String url = shareIconUrl;
        if (ChatContentType.SHARE.isCurrentType(type)) {
            url = getAppLogoUrl();
        } else if (ChatContentType.COUPON.isCurrentType(type)) {
            url = getCouponLogoUrl();
        } else if (ChatContentType.ACTIVITY.isCurrentType(type)) {
            url = getAppLogoUrl();
        } else if (ChatContentType.MATERIAL.isCurrentType(type)) {
            url = getAppLogoUrl();
        } else if (ChatContentType.PERSONAL_CARD.isCurrentType(type)) {
            url = getDefaultHeadUrl();
        }
        return url;
    }

    /**
     * 初始化赋值*/
    public static void initSendEntity(ChatContentEntity entity, String type,
                                      WxContactInfo contactInfo) {
        // Each call creates a new message id and timestamp and marks the entity as a SENDING
        // outgoing message from the logged-in user. With a null contact, the receiver number and
        // member number stay unset.
        entity.setMsgID(UuidUtil.generate());
        entity.setType(type);
        entity.setNoWxGm(ImCore.getUserInfo().getNoWx());
        entity.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
        if (contactInfo != null) {
            entity.setMemberNo(contactInfo.getMemberNo());
            entity.setNoWx(contactInfo.getNoWx());
        }
        entity.setChatContentState(ChatContentState.SENDING);
        entity.setChatDirect(ChatDirect.SEND);
        entity.setCreateTime(System.currentTimeMillis());
    }

    /**
     * 保存聊天放进去的表情
     */
    public static void saveExpression(ExpressionEntity entity) {
        // The insert runs on io; the returned row id is only logged, and errors are printed.
        Observable.just(entity)
                .doOnNext(new Consumer<ExpressionEntity>() {
                    @Override
                    public void accept(ExpressionEntity expressionEntity) {
                        long rowId = ExpressionDaoManager.insertEntity(expressionEntity);
                        LogUtil.logInfoWithTag(TAG, "保存改表情到数据库:" + expressionEntity.getCode() + "-----rowId:" + rowId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExpressionEntity>() {
                    @Override
                    public void accept(ExpressionEntity expressionEntity) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 素材介绍页面地址*/
    public static String getMaterialIntroUrl() {
        // The current user's member guid is appended as the memberNo query value without URL
        // encoding.
        return ImCore.baseUrl
                + "/oms-web/a/business/materialIntroduce/viewZKH5?memberNo="
                + ImCore.getUserInfo().getMemberNoGuid();
    }


    /**
     * 优惠券默认图标*/
    public static String getCouponLogoUrl() {
        // A fixed image path under ImCore.baseUrl; getDefaultShareIcon uses it for COUPON shares.
        return ImCore.baseUrl + "/logo/coupon58ecdb4c209ae9f2236775c2a3.png";
    }

    /**
     * 默认图标*/
    public static String getAppLogoUrl() {
        // A fixed image path under ImCore.baseUrl; getDefaultShareIcon uses it for SHARE, ACTIVITY
        // and MATERIAL.
        return ImCore.baseUrl + "/app/logo/jukeimlogo.png";
    }

    /**
     * 默认头像*/
    public static String getDefaultHeadUrl() {
        // A fixed image path under ImCore.baseUrl; getDefaultShareIcon uses it for PERSONAL_CARD.
        return ImCore.baseUrl + "/logo/guid_default_head.png";
    }

    /**
     * 地图标记图标*/
    public static String getDatouzhenLogoUrl() {
        String url = ImCore.baseUrl;
        // When the base URL does not contain .com, a fixed host is used instead of ImCore.baseUrl
        // for the marker icon.
        if (!url.contains(".com")) {
            url = "http://www.im-app.example";
        }
        return url + "/logo/datouzhen.png";
    }

    /**
     * 拼接位置静态地图地址
     */
    public static Uri buildStaticMapUri(double lat, double lng, int zoom) {
        // The path is appended directly to ImCore.mapBaseUrl, so that base must end with '/'.
        Uri.Builder builder = Uri.parse(ImCore.mapBaseUrl + "ws/staticmap/v2/").buildUpon();
        // center is 'lat,lng' built with Double.toString, so 31.2 and 121.5 give 31.2,121.5; the
        // same string is reused as the marker position.
        String center = lat + "," + lng;
        builder.appendQueryParameter("center", center);
        builder.appendQueryParameter("zoom", String.valueOf(zoom));
        builder.appendQueryParameter("size", "300*300");
        builder.appendQueryParameter("scale", "2");
        builder.appendQueryParameter("maptype", "roadmap");
        String markers = "icon:" + getDatouzhenLogoUrl() + "|" + center;
        // Uri.Builder encodes each query value, so the ':' and '|' in markers and the characters
        // of the icon URL are percent-encoded in the final URI.
        builder.appendQueryParameter("markers", markers);
        builder.appendQueryParameter("key", ImCore.getTencentMapKey());
        Uri uri = builder.build();
        return uri;
    }

    /**
     * 将收到的位置信息解析成实体
     *
     * @param content
     * @return
     */
    public static LocationMapEntity parseLocationMap(String content) {
        // Malformed JSON yields null instead of an exception, so callers must check the result for
        // null.
        Gson gson = new Gson();
        LocationMapEntity locationMapEntity = null;
        try {
            locationMapEntity = gson.fromJson(content, LocationMapEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return locationMapEntity;
    }

    /**
     * The thumbnail is preferred when its file exists, then the local resource file. If neither
     * file exists, the remote resources URL is returned, and it may itself be empty.
     */
    public static String getSenderThumbPath(ChatContentEntity chatInfo) {
        String senderThumbPath;
        if (FileUtil.fileExists(chatInfo.getPicThumbPath())) {
            senderThumbPath = chatInfo.getPicThumbPath();
        } else {
            senderThumbPath = chatInfo.getResourceLocalPath();
        }

        // When the thumbnail is missing, senderThumbPath already holds the local path here, so
        // this checks that the local file is missing too.
        if (!FileUtil.fileExists(chatInfo.getPicThumbPath()) &&
                !FileUtil.fileExists(senderThumbPath)) {
            senderThumbPath = chatInfo.getResources();
        }
        LogUtil.logFormatted(TAG, "获取聊天发送端图片的路径：" + senderThumbPath);
        return senderThumbPath;
    }

    /**
     * The receiver side uses resolveImagePath's order, which also reads the JSON content;
     * getSenderThumbPath does not.
     */
    public static String getReceiverImagePath(ChatContentEntity chatInfo) {
        String previewPath = resolveImagePath(chatInfo.getContent(), chatInfo.getPicThumbPath(),
                chatInfo.getResourceLocalPath(), chatInfo.getResources());
        LogUtil.logFormatted(TAG, "获取聊天接收端图片的路径：" + previewPath);
        return previewPath;
    }

    /**
     * Order: an existing thumbnail file, then an http midImg from JSON content, then the local
     * resource file if it exists, then the remote resources URL. So a content midImg wins over an
     * existing local file whenever the thumbnail is missing. Malformed JSON is logged and falls
     * through to the later steps.
     */
    private static String resolveImagePath(String content, String picThumbPath, String resourceLocalPath, String resources) {
        String previewPath = "";
        if (FileUtil.fileExists(picThumbPath)) {
            previewPath = picThumbPath;
        } else {
            try {
                // The isEmpty check runs first, so substring(0, 1) always has a character to read;
                // only content starting with '{' is parsed as JSON.
                if (!TextUtils.isEmpty(content) && content.substring(0, 1).equalsIgnoreCase("{")) {
                    Gson gson = new Gson();
                    ImageContent imageContent = gson.fromJson(content, ImageContent.class);
                    if (imageContent != null && isHttpUrl(imageContent.getMidImg())) {
                        previewPath = imageContent.getMidImg();
                    }
                }
            } catch (JsonSyntaxException e) {
                LogUtil.logFormatted(TAG, "获取大图路径失败");
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(previewPath)) {
            // The remote URL is the default, and an existing local file overrides it.
            previewPath = resources;
            if (FileUtil.fileExists(resourceLocalPath)) {
                previewPath = resourceLocalPath;
            }
        }
        return previewPath;
    }

    /**
     * 预览页面获取图片路径
     *
     * @param previewEntity
     * @return
     */
    public static String getPreviewImagePath(ChatImagePreviewEntity previewEntity) {
        // Preview entities go through the same resolveImagePath order as received chat images.
        String previewPath = resolveImagePath(previewEntity.getContent(), previewEntity.getPicThumbPath(),
                previewEntity.getResourceLocalPath(), previewEntity.getResources());
        LogUtil.logFormatted(TAG, "获取预览接收端图片的路径：" + previewPath);
        return previewPath;
    }

    public static boolean isHttpUrl(String filePath) {
        return !TextUtils.isEmpty(filePath)
                && (filePath.contains("http://") || filePath.contains("https://"));
    }

    /**
     * 分享积分商城相关参数
     */
    public static ShareEntity buildShareCenterEntity(String memberNo, String memberNoGm) {
        ShareEntity shareEntity = new ShareEntity();
        // Title, description, URL and icon all come from the logged-in user's points mall
        // parameters.
        shareEntity.setShareTitle(ImCore.getUserInfo().getPointsMallParams().getShareTitle());
        shareEntity.setShareDes(ImCore.getUserInfo().getPointsMallParams().getShareDesc());
        shareEntity.setType(ChatContentType.SHARE.getServerType());
        // The final URL is shareBaseUrl + pointsMallUrl + '?memberNoGm=…&memberNo=…', with the
        // values joined without encoding.
        String param = "?memberNoGm=" + memberNoGm + "&memberNo=" + memberNo;
        String data = ImCore.getUserInfo().getPointsMallParams().getPointsMallUrl();
        String url = ImCore.shareBaseUrl.concat(data).concat(param);
        String icon = ImCore.getUserInfo().getPointsMallParams().getPointsMallIconUrl();
        // A non-empty icon is always turned into baseUrl + icon, replacing whatever
        // getDefaultShareIcon returned; only an empty icon keeps the SHARE default, the app logo.
        String iconUrl = getDefaultShareIcon(shareEntity.getType(), icon);
        if (!TextUtils.isEmpty(icon)) {
            iconUrl = ImCore.baseUrl.concat(icon);
        }
        shareEntity.setShareUrl(url);
        shareEntity.setIconUrl(iconUrl);
        LogUtil.logInfoWithTag(TAG, String.format("积分商城分享url:%s \n 分享的icon url: %s \n分享的标题: %s \n分享描述: %s", url, iconUrl, shareEntity.getShareTitle(), shareEntity.getShareDes()));
        return shareEntity;
    }


    /**
     * 获取不同的消息类型展示文本，用于通知栏显示
     *
     * @param chatContentEntity
     * @return
     */
    public static String getContentPreviewText(ChatContentEntity chatContentEntity) {
        // Text messages show their raw content and expressions show the name extracted from their
        // JSON content. Every other listed type maps to a fixed bracketed label, and unlisted
        // types fall to the default label.
        ChatContentType chatContentType = ChatContentType.getChatContentType(chatContentEntity.getType());
        String content;
        switch (chatContentType) {
            case TEXT:
                content = chatContentEntity.getContent();
                break;
            case IMG:
                content = "[图片]";
                break;
            case VOICE:
                content = "[语音]";
                break;
            case VIDEO_CHAT:
                content = "[视频聊天]";
                break;
            case VIDEO:
                content = "[视频]";
                break;
            case LOCATION:
                content = "[位置]";
                break;
            case SHARE:
            case MATERIAL:
            case COUPON:
            case ACTIVITY:
                content = "[链接]";
                break;
            case MINI_PROGRAM:
                content = "[小程序]";
                break;
            case IMAGE_EXPRESSION:
                content = JsonUtil.extractName(chatContentEntity.getContent());
                break;
            case RED_PACKET:
                content = "[红包]";
                break;
            case SYSTEM_MESSAGE:
                content = "[系统消息]";
                break;
            case WX_CARD:
            case PERSONAL_CARD:
                content = "[名片]";
                break;
            default:
                content = "[不支持的文本类型]";
                break;
        }
        return content;
    }
}
