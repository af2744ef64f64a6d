/*
 * Holds message direction as an enum with a fixed integer id, and converts it to and from an
 * Integer column through greenDAO's PropertyConverter.
 */
package com.bellazo.im.ui.entity;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 用于区分消息所有方
 * <p>接收到 ----- 0</p>
 * <p>发送  ----- 1</p>
 */
public enum ChatDirect {

    /**
     * 接收到
     **/
    RECEIVE(0),
    /**
     * 发送
     **/
    SEND(1);

    final int chatDirectId;

    ChatDirect(final int chatDirectId) {
        this.chatDirectId = chatDirectId;
    }


    /**
     * Maps by chatDirectId rather than ordinal, so reordering the constants keeps stored values
     * readable.
     */
    public static class ChatDirectConverter implements PropertyConverter<ChatDirect, Integer> {

        @Override
        public ChatDirect convertToEntityProperty(Integer myInt) {
            ChatDirect result = null;
            if (myInt != null) {
                boolean isMatch = false;
                for (ChatDirect constant : ChatDirect.values()) {
                    if (constant.chatDirectId == myInt) {
                        result = constant;
                        isMatch = true;
                        break;
                    }
                }
                // An unknown stored id such as 7 falls back to RECEIVE; only a null column yields
                // null.
                if (!isMatch) result = ChatDirect.RECEIVE;
            }

            return result;
        }

        @Override
        public Integer convertToDatabaseValue(ChatDirect chatDirect) {
            // Writes the id, so 1 is stored for SEND and a null direction is stored as null.
            return chatDirect == null ? null : chatDirect.chatDirectId;
        }
    }
}
