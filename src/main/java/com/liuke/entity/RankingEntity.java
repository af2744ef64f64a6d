/*
 * Each row pairs a User, with a photo and a name, with a Summary of two counts.
 */
package com.liuke.entity;

/**
 * 排行榜的一行
 */
public class RankingEntity {

    private User user;

    private Summary summary;

    public User getUser() {
        return user;
    }

    public Summary getSummary() {
        return summary;
    }

    public static class User {

        private String photo;

        private String name;

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }
    }

    public static class Summary {

        /**
         * Field names keep their underscores and the getters follow them, as in
         * getNew_customer_count; both counts read 0 when unset.
         */
        private int new_customer_count;

        private int im_interact_count;

        public int getNew_customer_count() {
            return new_customer_count;
        }

        public int getIm_interact_count() {
            return im_interact_count;
        }
    }
}
