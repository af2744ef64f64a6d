/*
 * Holds the status update for one chat message: the message id, its content state, and an optional
 * response body. It is a plain holder with getters, setters and a one-line debug string.
 */
package com.bellazo.im.ui.entity;

public class ChatMsgStatusEntity {

    private String           msgid;
    private ChatContentState msgStatus;
    private ResponseMsgBodyContent msgContent;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public ChatContentState getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(ChatContentState msgStatus) {
        this.msgStatus = msgStatus;
    }

    public ResponseMsgBodyContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(ResponseMsgBodyContent msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * msgContent may be unset, in which case it is printed as null.
     */
    @Override
    public String toString() {
        // Fields are joined with runs of spaces rather than commas, so log parsers must split on
        // whitespace.
        return "ChatMsgStatusEntity   msgid:"+msgid+"      msgStatus:"+msgStatus+"      msgContent:"+msgContent;
    }
}
