/*
 * Drives the full-size image preview. Page changes, selection and original-image requests are
 * passed to a ChatImagePreviewRepository model by position, and the model's callbacks update the
 * view once isViewGone shows it is still present. The presenter listens on the socket only between
 * attach and detach; during that time FindChatImageResponse replies are handed to the model, which
 * reports success or failure by position.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.ChatImagePreviewContract;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.model.ChatImagePreviewModel;
import com.bellazo.im.ui.model.ChatImagePreviewRepository;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.network.bean.dto.img.FindChatImageResponse;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.List;

    /**
     * 大图预览界面
     */
    public class ChatImagePreviewPresenter extends ActiveViewPresenter<ChatImagePreviewContract.ChatImagePreviewView, ChatImagePreviewModel>
    implements ChatImagePreviewContract.ChatImagePreviewPresenter, ChatImagePreviewModel.Callback, NettySocketManager.MessageListener {
    //region  ChatImagePreviewPresenter    绑定和解绑
    /**************************************************绑定和解绑***************************************************************************/
    /**
     * 创建Model
     */
    @Override
    public ChatImagePreviewModel createModel() {
        return new ChatImagePreviewRepository(this);
    }

    /**
     * 绑定view
     */
    @Override
    public void attach(ChatImagePreviewContract.ChatImagePreviewView view) {
        super.attach(view);
        // The socket listener exists only from attach to detach, so original-image replies reach
        // this presenter only while it is bound.
        NettySocketManager.getInstance().addListener(this);
    }

    /**
     * 解绑view
     */
    @Override
    public void detach(ChatImagePreviewContract.ChatImagePreviewView view) {
        super.detach(view);
        NettySocketManager.getInstance().removeListener(this);
    }
    /**************************************************绑定和解绑***************************************************************************/
    //endregion

    //region 加载多张图片 initPreviewEntityList

    @Override
    public void loadImages(List<ChatImagePreviewEntity> entities) {
        getModel().initPreviewEntityList(entities);
    }

    @Override
    public void onPageChanged(int position) {
        // Each page change passes the new position and the view's context to the model's
        // saveImage, so the view must be attached.
        getModel().saveImage(getView().getContext(), position);
    }

//endregion

    //region 保存图片  saveImage
    @Override
    public void onSaveImageSucceed(String path) {
        if (isViewGone()) {
            return;
        }
        getView().showMessage(path);
    }

    @Override
    public void onSaveImageFailure() {
        if (isViewGone()) {
            return;
        }
        getView().finishPreview();
    }
    //endregion

    @Override
    public void deleteImage(int currentPosition) {
        // The position is passed to the model's selectedPreviewEntity.
        getModel().selectedPreviewEntity(currentPosition);
    }

    //region 选中预览图片


    /**********************************************选中预览图片***********************************/
    @Override
    public void onSelectedPreviewEntity(ChatImagePreviewEntity model) {
        if (isViewGone()) {
            return;
        }
        getView().showImage(model);
    }

    /**********************************************选中预览图片***********************************/
    //endregion

    //region 点击查看原图 saveImage2
    @Override
    public void saveImage2(int checkPosition) {
        getModel().requestCheckBigImg(checkPosition);
    }
    //endregion

    //region Message  onMessage
    @Override
    public void onMessage(MessageCode code, Object models) {
        // Only FindChatImageResponse is handled: its payload is cast and handed to the model.
        // Other codes are ignored.
        switch (code) {
            case FindChatImageResponse://查看原图返回
                FindChatImageResponse imageResponse = (FindChatImageResponse) models;
                getModel().requestBigImageReturn(imageResponse);
                break;
        }

    }

    @Override
    public void onRequestBigImageFailure(int currentPosition, String path) {
        if (isViewGone()) {
            return;
        }
        // On failure, the view gets the position and a file path to show.
        getView().showImageFile(currentPosition, path);
    }

    @Override
    public void onRequestBigImageSucceed(int currentPosition, ChatImagePreviewEntity model) {
        if (isViewGone()) {
            return;
        }
        getView().updateImage(currentPosition, model);
    }
    //endregion
}
