/*
 * Pairs an image preview presenter with a view. The presenter loads preview entities and handles
 * delete, save and page changes by index. The view shows an image by entity or by file path,
 * replaces one at an index, reports messages and closes the preview.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.List;

/**
 * 聊天图片预览
 */
public interface ChatImagePreviewContract {
    interface ChatImagePreviewPresenter extends PresenterMarker {

        void deleteImage(int index);

        void saveImage2(int index);

        void onPageChanged(int position);

        void loadImages(List<ChatImagePreviewEntity> data);
    }

    interface ChatImagePreviewView extends ContextView {

        void showImageFile(int index,String path);

        void showImage(ChatImagePreviewEntity image);

        void updateImage(int index,ChatImagePreviewEntity image);

        void finishPreview();

        void showMessage(String msg);
    }
}
