/*
 * Holds one like as three plain strings, username, nickname and memberName, each null until its
 * setter runs; the class has no logic.
 */
package com.bellazo.im.ui.entity;

/**
 * A like on a circle post.
 */
public class ImLikeInfoDto {

    private String username;
    private String nickname;
    private String memberName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
