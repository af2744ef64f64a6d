/*
 * Declares the model-view-presenter pair for one chat screen. The presenter takes user actions:
 * sending text, expressions, voice, images, video, files, shares and programs, recording, paging
 * and refreshing history, and the per-message menu actions. The view receives message lists,
 * status and progress updates, panel and picker requests, unread counts and scroll commands.
 * Messages pass between the two as ChatContentEntity objects and the other party as WxContactInfo.
 */
package com.bellazo.im.ui.contract;

import android.app.Activity;
import android.content.Context;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天主页面
 */
public interface ChatContentContract {

    interface ChatContentPresenter extends PresenterMarker {

        void loadMore();

        void refreshMessages();

        void sendText(String text);

        void sendExpression2(ExpressionEntity expression);

        /**
         * The recording is passed as a stored file path together with an int length.
         */
        void sendVoiceMessage(String storingPath,int time);

        void sendCompressedImages(ArrayList<String> paths);

        /**
         * A video is sent with a separate cover image, given by path and name, plus a long
         * duration.
         */
        void sendVideoMessage(String videoPath,String imgPath,String imgName,long duration);

        /**
         * A file is passed both as a URI string and as a path, with a display name and an int
         * named voicetime.
         */
        void sendFileMessage(Context context,String fileUri ,String displayName, String path,int voicetime);

        void sendShareMessage(String imgUrl,ChatContentIntentEntity chatContentIntentEntity);

        void sendProgram(ProgramEntity page);

        void showEmojiPanel();

        void startRecording();

        void stopRecording();

        void playVoice(ChatContentEntity messageEntity);

        void markRead(ChatContentEntity messageEntity);

        /**
         * Unlike most presenter calls, this one returns its result directly: a contact looked up
         * by a string key.
         */
        WxContactInfo getContactInfo(String contact);

        void clearInput();

        void openVideo(ChatContentEntity messageEntity);

        int getSessionType();

        void onMessageClick(ChatContentEntity messageEntity);

        void copyMessage(ChatContentEntity messageEntity);

        void deleteMessage(ChatContentEntity messageEntity);

        void forwardMessage(ChatContentEntity messageEntity);

        void revokeMessage(ChatContentEntity messageEntity);

        void collectMessage(ChatContentEntity messageEntity);

        void retryMessage(ChatContentEntity messageEntity);

        void openLocation(ChatContentEntity messageEntity);

        void sendImages(ArrayList<String> imagePathList);
    }

    interface ChatContentView extends ContextView {

        /**
         * The status is an int code whose meanings are set by the implementations.
         */
        void updateMessageStatus(ChatContentEntity chatMessageEntity, int status);

        /**
         * Progress is reported for the row at the given list position.
         */
        void updateProgress(int progress,int postion);

        /**
         * showHistory, showLoadedMessages, showNewMessages and showRecentMessages all hand over
         * message lists; the last three also carry a boolean end flag, and the first two an int
         * type.
         */
        void showHistory(List<ChatContentEntity> data, WxContactInfo contactInfo, int type);

        void showLoadedMessages(List<ChatContentEntity> data, boolean end, int type);

        void showMessageMenu(ChatContentEntity entity);

        void showAlert(String title, String message);

        void showNotice(String msg);

        void showNewMessages(List<ChatContentEntity> data, boolean end, WxContactInfo contactInfo);

        void showContactInfo(WxContactInfo contactInfo);

        void showRecentMessages(List<ChatContentEntity> data, boolean end, WxContactInfo contactInfo);

        void showImagePreview(ArrayList<ChatImagePreviewEntity> images, int position);

        void showExpressionPackages(List<ExpressionPackageEntity> data);

        void notifyItemChanged(int position);

        void showInputPanel();

        void hidePanels();

        void showVideoPicker();

        void showLocationPicker();

        void showImagePicker();

        void showUnread(int unread);

        void setContact(WxContactInfo contact);

        void scrollToPosition(int size);

        void scrollToBottom();

        void hideKeyboard();

        void showRecording();

        void hideRecording();

        void refreshList();

        void notifyItemRemoved(int position);
        Activity getActivity2();
    }
}
