/*
 * Value object for one socket message: a MessageCode, a string id and string content. getType and
 * getMsgId are second names for the code and the id.
 */
package com.bellazo.network.bean.netty.message;

/**
 * 消息：消息类型、32位消息Id、JSON消息内容
 */
public class Message2 {

    /**
     * Set only by the constructor; the id and content have setters and can change afterwards.
     */
    private MessageCode messageCode;
    private String messageId;
    private String content;

    /**
     * Any argument may be null; MessageCode.createNewMessage passes a null id and null content.
     */
    public Message2(MessageCode messageCode, String messageId, String content) {
        this.messageCode = messageCode;
        this.messageId = messageId;
        this.content = content;
    }

    public MessageCode getMessageCode() {
        return messageCode;
    }

    public MessageCode getType() {
        return messageCode;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // 内容可能带token（LoginRequest），不输出
        return "Message2 [messageCode=" + messageCode + ", messageId=" + messageId + "]";
    }
}
