/*
 * Keeps the list of images shown in a full-size preview and drives three actions on it by
 * position: selecting an entry, asking the socket for the original image, and saving it to the
 * picture directory. Results go back through the Callback given to the constructor.
 * requestCheckBigImg only sends a request; the socket reply must then be passed to
 * requestBigImageReturn, which matches it to entries by message id. initPreviewEntityList has to
 * be called with the real list first, because the empty list made in the constructor makes every
 * position lookup throw.
 */
package com.bellazo.im.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.network.bean.dto.img.FindChatImageResponse;
import com.bellazo.network.bean.netty.NettySocketManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：选中图片、查看原图（socket FindChatImageRequest）、保存图片
 */
public class ChatImagePreviewRepository implements ChatImagePreviewModel {

    private static final String TAG = "ChatImagePreviewRepository";

    private Callback mCallback;
    /**
     * Positions given to every method index into this list.
     */
    private List<ChatImagePreviewEntity> mPreviewList;

    public ChatImagePreviewRepository(Callback callback) {
        this.mCallback = callback;
        mPreviewList = new ArrayList<>();
    }

    @Override
    public void initPreviewEntityList(List<ChatImagePreviewEntity> previewList) {
        // Keeps the caller's list itself rather than a copy, so later changes by the caller show
        // up here.
        mPreviewList = previewList;
    }

    @Override
    public void selectedPreviewEntity(int position) {
        // position must be within 0 to size minus 1. An out-of-range value throws
        // IndexOutOfBoundsException from List.get.
        mCallback.onSelectedPreviewEntity(mPreviewList.get(position));
    }

    /**
     * The answer arrives as FindChatImageResponse and goes to requestBigImageReturn.
     */
    @Override
    public void requestCheckBigImg(int position) {
        ChatImagePreviewEntity entity = mPreviewList.get(position);
        // The entry's type must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException on null, empty or non-numeric text, and then no request is sent.
        NettySocketManager.getInstance().requestChatImage(entity.getMsgID(), Integer.parseInt(entity.getType()));
    }

    /**
     * The response content replaces the content of every listed image with the same msgId.
     */
    @Override
    public void requestBigImageReturn(FindChatImageResponse responseBean) {
        // The loop scans every entry instead of stopping at the first hit. If the same msgId
        // appears twice, each copy is updated and the callback fires once per copy, each time with
        // its own position.
        for (int position = 0; position < mPreviewList.size(); position++) {
            ChatImagePreviewEntity entity = mPreviewList.get(position);
            // Message ids are compared ignoring case, and every entry needs a non-null msgID for
            // this call.
            if (entity.getMsgID().equalsIgnoreCase(responseBean.getMsgId())) {
                // A reply that reports success but carries empty content counts as a failure, so
                // the entity keeps its old content.
                if (responseBean.isResult() && !TextUtils.isEmpty(responseBean.getContent())) {
                    entity.setContent(responseBean.getContent());
                    mCallback.onRequestBigImageSucceed(position, entity);
                } else {
                    mCallback.onRequestBigImageFailure(position, entity.getMsgID());
                }
            }
        }
    }

    /**
     * Copies (or downloads) the shown image into ImCore.picDirPath on the io thread.
     */
    @Override
    public void saveImage(Context context, int position) {
        // The entry is looked up on the calling thread when just() is built. A bad position
        // therefore throws right away, before any background work starts.
        Observable.just(mPreviewList.get(position))
                .map(new Function<ChatImagePreviewEntity, String>() {
                    @Override
                    public String apply(ChatImagePreviewEntity entity) throws Exception {
                        String resourcePath = ChatUtils.getPreviewImagePath(entity);
                        File dir = new File(ImCore.picDirPath);
                        // The directory is created only when it is missing. The mkdirs result is
                        // not checked here, so a problem shows up in the copy step.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The saved file keeps the source file name. For example, a resource path
                        // ending in "abc.jpg" becomes picDirPath plus a separator plus "abc.jpg",
                        // so saving the same image twice targets the same path.
                        String savePath = ImCore.picDirPath + File.separator + FileUtil.getFileName(resourcePath);
                        if (!FileUtil.copyFile(resourcePath, savePath)) {
                            // Throwing turns a false copy result into the error path, which calls
                            // onSaveImageFailure.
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
                        // The file work runs on the io scheduler, but this consumer runs on the
                        // main thread because of observeOn, so the callback may touch views.
                        LogUtil.logFormatted(TAG, "保存图片：" + savePath);
                        mCallback.onSaveImageSucceed(savePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        mCallback.onSaveImageFailure();
                    }
                });
    }
}
