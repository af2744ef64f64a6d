/*
 * Gives the receiver the shared message list, a timestamp check over that list, and a map of
 * entries keyed by string.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.ChatContentEntity;

import java.util.List;
import java.util.Map;

interface ChatContentSource {

    List<ChatContentEntity> getChatContentList();

    void checkSendingTimestamp(List<ChatContentEntity> chatContentEntityList);

    Map<String, ChatContentEntity> getTimeOutMap();
}
