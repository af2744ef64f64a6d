/*
 * Login response that adds member and emoji version numbers and the server's timestamp to
 * BaseResponse.
 */
package com.bellazo.network.bean.dto.login;

import com.bellazo.network.bean.dto.BaseResponse;

public class LoginResult extends BaseResponse {

    private static final long serialVersionUID = 5729470213594618342L;

    /**
     * Like emojiVersion and timestamp, it stays 0 when the response does not set it.
     */
    private long memberVersion;

    private long emojiVersion;

    // 服务端时间
    private long timestamp;

    public long getMemberVersion() {
        return memberVersion;
    }

    public void setMemberVersion(long memberVersion) {
        this.memberVersion = memberVersion;
    }

    public long getEmojiVersion() {
        return emojiVersion;
    }

    public void setEmojiVersion(long emojiVersion) {
        this.emojiVersion = emojiVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Starts with BaseResponse's toString output, then prints the three long fields in
        // declaration order.
        return "LoginResult [" + super.toString() + ", memberVersion=" + memberVersion + ", emojiVersion=" + emojiVersion + ", timestamp=" + timestamp
                + "]";
    }

}
