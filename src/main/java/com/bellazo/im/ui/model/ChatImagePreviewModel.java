/*
 * Declares the model operations for a chat image preview: loading the preview list, selecting an
 * entry, requesting and checking a full-size image, and saving one, with results reported through
 * the nested Callback.
 */
package com.bellazo.im.ui.model;

import android.content.Context;

import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.img.FindChatImageResponse;

import java.util.List;

public interface ChatImagePreviewModel extends ModelMarker {

    /**
     * Full-size image results carry the list position. A failed request also carries the message
     * id.
     */
    interface Callback {
        void onSelectedPreviewEntity(ChatImagePreviewEntity imagePreviewEntity);

        void onRequestBigImageFailure(int position, String msgId);

        void onRequestBigImageSucceed(int position, ChatImagePreviewEntity chatImagePreviewEntity);

        void onSaveImageSucceed(String savePath);

        void onSaveImageFailure();
    }

    /**
     * 初始化大图实体类集合
     *
     * @param previewList 实体类集合
     */
    void initPreviewEntityList(List<ChatImagePreviewEntity> previewList);

    void selectedPreviewEntity(int position);

    void requestBigImageReturn(FindChatImageResponse responseBean);

    void requestCheckBigImg(int position);

    void saveImage(Context context, int position);
}
