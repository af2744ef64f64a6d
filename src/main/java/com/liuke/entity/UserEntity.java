/*
 * Login result: a token plus two member views. jukeMember is a full UserInfo that callers may
 * replace, and dealMember carries an owner flag, an app id, a numeric user id and a nested User.
 */
package com.liuke.entity;

/**
 * 全量登录用户信息
 */
public class UserEntity {

    private String token;

    private UserInfo jukeMember;

    private DealMember dealMember;

    public String getToken() {
        return token;
    }

    public UserInfo getJukeMember() {
        return jukeMember;
    }

    public void setJukeMember(UserInfo jukeMember) {
        this.jukeMember = jukeMember;
    }

    public DealMember getDealMember() {
        return dealMember;
    }

    public static class DealMember {

        private boolean isOwner;

        private String appId;

        /**
         * An int here, while DealJukeMemberEntity keeps kuickUserId as a string.
         */
        private int kuickUserId;

        private User user;

        public boolean getIsOwner() {
            return isOwner;
        }

        public String getAppId() {
            return appId;
        }

        public int getKuickUserId() {
            return kuickUserId;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {

        /**
         * Boxed Long, so it is null when unset.
         */
        private Long id;

        public Long getId() {
            return id;
        }
    }
}
