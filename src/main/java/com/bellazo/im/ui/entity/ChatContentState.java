/*
 * Enumerates four message states, each with an integer stateId, and ContentState converts between
 * them and an Integer column for greenDAO.
 */
package com.bellazo.im.ui.entity;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum ChatContentState {

    SENDING(0),
    SUCCESS(1),
    FAIL(2),
    WARNING(3);

    final int stateId;

    ChatContentState(int i) {
        stateId = i;
    }


    public static class ContentState implements PropertyConverter<ChatContentState, Integer> {

        /**
         * Null maps to null; an unknown number such as 7 falls back to SUCCESS, while 2 gives
         * FAIL.
         */
        @Override
        public ChatContentState convertToEntityProperty(Integer integer) {
            if (integer != null) {
                for (ChatContentState chatContentState : ChatContentState.values()) {
                    if (chatContentState.stateId == integer) {
                        return chatContentState;
                    }
                }
                return SUCCESS;
            } else {
                return null;
            }
        }

        @Override
        public Integer convertToDatabaseValue(ChatContentState chatContentState) {
            // Writes stateId, for example 3 for WARNING.
            return chatContentState == null ? null : chatContentState.stateId;
        }
    }
}
