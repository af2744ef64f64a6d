/*
 * Takes in incoming chat messages, adds them to the shared list held by a ChatContentSource, and
 * finishes each one according to its type. receive drops any message whose ID is already in the
 * list, appends the new one, then routes it. Image, expression and video messages are downloaded
 * first, and their local path plus image size or video thumbnail is filled in on an io thread.
 * Voice messages get a duration and a background download, system messages are trimmed, and the
 * rest go straight through. Most routes end in notifyReceived; reDownloadImage reports through the
 * callback instead.
 */
package com.bellazo.im.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.VoiceContent;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.FileDownloader;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.VideoThumbUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

class ChatContentReceiver {

    /**
     * Owner of the message list; receive adds to it and the re-download path looks up indexes in
     * it.
     */
    private ChatContentSource source;
    /**
     * Told once for each newly added message, and about the outcome of image re-downloads.
     */
    private ChatContentModel.Callback callback;

    ChatContentReceiver(ChatContentModel.Callback callback, ChatContentSource source) {
        this.callback = callback;
        this.source = source;
    }

    /**
     * The duplicate check, add and type dispatch run on the calling thread. Downloads finish later
     * in listeners, so the entity is already in the list before its local path is set.
     */
    void receive(final Context context, final ChatContentEntity entity) {
        //只提示已接收消息，不重复添加
        for (ChatContentEntity chatContent : source.getChatContentList()) {
            // Matching is by message ID only, so a repeated ID returns here and the callback at
            // the end is not called for it.
            if (chatContent.getMsgID().equals(entity.getMsgID())){
                return;
            }
        }
        // The entity is added before any download starts, so later notifyReceived calls and
        // re-download index lookups all see this same object.
        source.getChatContentList().add(entity);

        if (ChatContentType.TEXT.isCurrentType(entity.getType())) {
            notifyReceived(entity);
        } else if (ChatContentType.IMG.isCurrentType(entity.getType())) {
            downloadImage(context, entity);
        } else if (ChatContentType.VIDEO.isCurrentType(entity.getType())) {
            downloadVideo(context, entity);
        } else if (ChatContentType.IMAGE_EXPRESSION.isCurrentType(entity.getType())) {
            // Image expressions reuse the image path; their target directory still comes from
            // getLocalDirByType with the expression type.
            downloadImage(context, entity);
        } else if (ChatContentType.VOICE.isCurrentType(entity.getType())) {
            downloadVoice(entity);
        } else if (ChatContentType.SHARE.isCurrentType(entity.getType())) {
            handleShare(entity);
        } else if (ChatContentType.SYSTEM_MESSAGE.isCurrentType(entity.getType())) {
            handleSystemMessage(entity);
        } else if (ChatContentType.LOCATION.isCurrentType(entity.getType())) {
            notifyReceived(entity);
        } else if (ChatContentType.RED_PACKET.isCurrentType(entity.getType())) {
            notifyReceived(entity);
        } else {
            // Unknown types are handled like text: no download, only the timestamp check and the
            // save.
            notifyReceived(entity);
        }

        // Called once per newly added message, right after dispatch, without waiting for any
        // download started above.
        callback.onZhongKongIsLogin();
    }

    /**
     * Final step for a received message: the source re-checks timestamps over the whole list, then
     * the entity is saved asynchronously. A voice message passes through here twice.
     */
    private void notifyReceived(ChatContentEntity entity) {
        source.checkSendingTimestamp(source.getChatContentList());
        ChatUtils.saveChatContentAsync(entity);
    }

    /**
     * Downloads the resource URL into the directory for this type. On success, processing
     * continues in applyDownloadedImage. On failure, the entity still goes through notifyReceived,
     * but without a local path.
     */
    private void downloadImage(final Context context, final ChatContentEntity entity) {
        String localDir = ChatUtils.getLocalDirByType(entity.getType());
        FileDownloader.getInstance().download(entity.getResources(), localDir, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                applyDownloadedImage(path, context, entity);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure() {
                LogUtil.logInfoWithTag("ChatContentReceiver", "接收到图片保存到本地出错");
                notifyReceived(entity);
            }
        });
    }

    /**
     * Same flow as downloadImage, except that success hands over to applyDownloadedVideo to
     * produce a thumbnail.
     */
    private void downloadVideo(final Context context, final ChatContentEntity entity) {
        String localDir = ChatUtils.getLocalDirByType(entity.getType());
        FileDownloader.getInstance().download(entity.getResources(), localDir, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                applyDownloadedVideo(path, context, entity);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure() {
                LogUtil.logInfoWithTag("ChatContentReceiver", "接收到视频保存到本地出错");
                notifyReceived(entity);
            }
        });
    }

    /**
     * Sets the local path and fills in the image size on an io thread, then saves on the main
     * thread. If context is null, the entity passes through unchanged. If the map step throws, the
     * error consumer saves the original entity, so the entity is saved on either branch.
     */
    private void applyDownloadedImage(String path, final Context context, final ChatContentEntity entity) {
        Observable.just(path)
                .map(new io.reactivex.functions.Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String localPath) {
                        if (context != null) {
                            entity.setResourceLocalPath(localPath);
                            ChatUtils.fillImageSize(context, localPath, entity);
                        }
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                       @Override
                       public void accept(ChatContentEntity savedEntity) {
                           notifyReceived(savedEntity);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) {
                           throwable.printStackTrace();
                           notifyReceived(entity);
                       }
                   });
    }

    /**
     * Video variant: on an io thread, sets the local path and a thumbnail path derived from the
     * downloaded file, then saves on the main thread. Errors fall back to saving the entity as it
     * stands.
     */
    private void applyDownloadedVideo(String path, final Context context, final ChatContentEntity entity) {
        Observable.just(path)
                .map(new io.reactivex.functions.Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String localPath) {
                        if (context != null) {
                            entity.setResourceLocalPath(localPath);
                            entity.setPicThumbPath(VideoThumbUtil.getVideoThumbnailPath(localPath));
                        }
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatContentEntity>() {
                       @Override
                       public void accept(ChatContentEntity savedEntity) {
                           notifyReceived(savedEntity);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) {
                           throwable.printStackTrace();
                           notifyReceived(entity);
                       }
                   });
    }

    /**
     * Acts only when there is no usable local file, meaning an empty path or a path whose file is
     * missing. It sets the duration, saves at once, then downloads into ImCore.voiceDirPath and
     * saves again with the path on success. A failed download is only logged. If the file already
     * exists, nothing is saved here.
     */
    void downloadVoice(final ChatContentEntity entity) {
        String filePath = entity.getResourceLocalPath();
        if (TextUtils.isEmpty(filePath) || !FileUtil.fileExists(filePath)) {
            computeVoiceDuration(entity);
            notifyReceived(entity);
            FileDownloader.getInstance().download(entity.getResources(), ImCore.voiceDirPath, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    entity.setResourceLocalPath(path);
                    LogUtil.logInfoWithTag("ChatContentReceiver", "下载录音文件完成：" + path + "      时长：" + entity.getVoiceTimeLength());
                    notifyReceived(entity);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailure() {
                    LogUtil.logInfoWithTag("ChatContentReceiver", "下载录音文件失败");
                }
            });
        }
    }

    /**
     * Reads the duration from the JSON content, divides it by 1000, rounds it, then clamps it to
     * at least 1. For example, 2600 gives 3, and 400 rounds to 0 and becomes 1. Empty content also
     * yields 1.
     */
    private void computeVoiceDuration(ChatContentEntity entity) {
        int length = 0;
        if (!TextUtils.isEmpty(entity.getContent())) {
            VoiceContent voiceContent = new Gson().fromJson(entity.getContent(), VoiceContent.class);
            length = Math.round(voiceContent.getDuration() / 1000.0f);
        }
        {
            length = Math.max(length, 1);
            entity.setVoiceTimeLength(length);
        }
    }

    private void handleShare(ChatContentEntity entity) {
        notifyReceived(entity);
    }

    /**
     * Cuts the content at the first "<a href", keeping only the text before it. For example,
     * "Joined <a href=...>" becomes "Joined ". Content without the marker is saved unchanged.
     */
    private void handleSystemMessage(ChatContentEntity entity) {
        String content = entity.getContent();
        int indexOfA = content.indexOf("<a href");
        if (indexOfA != -1 && indexOfA < content.length()) {
            entity.setContent(content.substring(0, indexOfA));
        }
        notifyReceived(entity);
    }

    /**
     * Retries the image download for a message already in the list. Unlike downloadImage, it never
     * calls notifyReceived, and a download failure is only logged, with no callback.
     */
    void reDownloadImage(final Context context, final ChatContentEntity entity) {
        String localDir = ChatUtils.getLocalDirByType(entity.getType());
        FileDownloader.getInstance().download(entity.getResources(), localDir, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                applyReDownloadedImage(path, context, entity);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure() {
                LogUtil.logInfoWithTag("ChatContentReceiver", "接收到图片保存到本地出错");
            }
        });
    }

    /**
     * Fills in the path and size off the main thread, then reports the entity's position in the
     * source list. indexOf uses the entity's equals and gives -1 if the entity is no longer in the
     * list.
     */
    private void applyReDownloadedImage(String path, final Context context, final ChatContentEntity entity) {
        Observable.just(path)
                .map(new io.reactivex.functions.Function<String, ChatContentEntity>() {
                    @Override
                    public ChatContentEntity apply(String localPath) {
                        if (context != null) {
                            entity.setResourceLocalPath(localPath);
                            ChatUtils.fillImageSize(context, localPath, entity);
                        }
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ChatContentEntity>() {
                            @Override
                            public void accept(ChatContentEntity savedEntity) {
                                int p = source.getChatContentList().indexOf(savedEntity);
                                callback.onReDownloadImgCompleted(savedEntity, p);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                callback.onReDownloadImgFailure();
                            }
                        }
                );
    }
}
