/*
 * Maps each message type to the short code used in frames and to a compression flag, and turns a
 * received code back into its type or into an empty Message2. The lookup table is filled only by
 * init, so lookups return null until init has run.
 */
package com.bellazo.network.bean.netty.message;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息类型：帧里的short类型码，以及消息体是否gzip压缩。
 * The numeric codes are not known from the client code; these values are placeholders that must
 * match the server's table.
 */
public enum MessageCode {
    LoginRequest((short) 1, false),
    LoginResult((short) 2, false),
    ForcedLogon((short) 3, false),
    HeartBeatRequest((short) 4, false),
    CommonResponse((short) 5, false),
    NotifyMessage((short) 6, false),
    ChatInfoRequest((short) 7, false),
    ErrorChatInfoResponse((short) 8, false),
    OfflineChatInfo((short) 9, false),
    FindWxInfoRequest((short) 10, false),
    FindWxInfoReturn((short) 11, false),
    ScanAddFriendRequest((short) 12, false),
    AddFriendResult((short) 13, false),
    SyncWxInfoRequest((short) 14, false),
    SyncWxInfoResponse((short) 15, false),
    MemberClaimNotify((short) 16, false),
    MemberClaimResponse((short) 17, false),
    MemberClaimedNotify((short) 18, false),
    MemberCancelClaimedNotify((short) 19, false),
    CreateChatRoomRequest((short) 20, false),
    CreateChatRoomResponse((short) 21, false),
    UploadChatVideoRequest((short) 22, false),
    UploadChatVideoResponse((short) 23, false),
    FindChatImageRequest((short) 24, false),
    FindChatImageResponse((short) 25, false),
    SendFriendsPicNotify((short) 26, false);

    /**
     * Code-to-type table; if two constants shared a code, the later one would replace the earlier
     * one here.
     */
    private static final Map<Short, MessageCode> CODES = new HashMap<>();

    private final short code;
    private final boolean compression;

    MessageCode(short code, boolean compression) {
        this.code = code;
        this.compression = compression;
    }

    public short getCode() {
        return code;
    }

    public boolean isCompression() {
        return compression;
    }

    /**
     * 建立类型码到消息类型的对应表
     */
    public static void init() {
        // Calling init again only rewrites the same entries, because put replaces by key.
        for (MessageCode messageCode : values()) {
            CODES.put(messageCode.code, messageCode);
        }
    }

    public static MessageCode getMessageCodeByCode(short code) {
        // The short is boxed to a Short key. After init, code 24 gives FindChatImageRequest, and
        // an unknown code gives null.
        return CODES.get(code);
    }

    public static Message2 createNewMessage(short code) {
        // Id and content start null; an unknown code yields a Message2 whose messageCode is null.
        return new Message2(getMessageCodeByCode(code), null, null);
    }
}
