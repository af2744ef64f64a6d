/*
 * Holds one comment as seven plain strings with getters and setters and no logic; every field is
 * null until its setter runs.
 */
package com.bellazo.im.ui.entity;

/**
 * A comment on a circle post.
 */
public class ImCommentInfoDto {

    private String code;
    private String username;
    private String nickname;
    private String memberName;
    /**
     * tousername and tonickname mirror username and nickname for a second user. Nothing here
     * requires them, so a comment may carry them as null.
     */
    private String tousername;
    private String tonickname;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
