/*
 * Carries the target of a circle comment being typed: the post's list position, the comment
 * position, whether it is a public comment or a reply, and the reply target and post. The
 * constructor sets everything once, and callers read it back through public fields.
 */
package com.bellazo.im.ui.utils;

import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;

/**
 * 朋友圈评论输入的配置：评论的动态、位置，以及回复的那条评论
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    /**
     * 被回复的评论，发表评论时为 null；replyUser 指向同一条
     */
    public ImCommentInfoDto commentInfo;
    public ImCommentInfoDto replyUser;
    /**
     * 评论所在的动态；circleItem 指向同一条
     */
    public CircleOfFriendsEntity circleEntity;
    public CircleOfFriendsEntity circleItem;

    public CommentConfig(int circlePosition, int commentPosition, Type commentType,
                         ImCommentInfoDto commentInfo, CircleOfFriendsEntity circleEntity) {
        this.circlePosition = circlePosition;
        this.commentPosition = commentPosition;
        this.commentType = commentType;
        this.commentInfo = commentInfo;
        // replyUser and circleItem are filled from the same arguments as commentInfo and
        // circleEntity. Reassigning one field later leaves its twin unchanged.
        this.replyUser = commentInfo;
        this.circleEntity = circleEntity;
        this.circleItem = circleEntity;
    }

    @Override
    public String toString() {
        // Only the two positions and the type are printed; the comment and post objects are left
        // out.
        return "CommentConfig{circlePosition=" + circlePosition + ", commentPosition=" + commentPosition
                + ", commentType=" + commentType + "}";
    }
}
