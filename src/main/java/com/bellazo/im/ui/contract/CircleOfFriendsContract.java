/*
 * Declares the friend-circle feed. The presenter loads posts, likes and comments on them, replies
 * to comments, opens an author's posts and asks for the comment input. The view receives the post
 * list, expressions for the input box, the load state and per-item changes. Items are addressed by
 * list position, and likes and comments are further named by pid. The comment and shop contracts
 * extend both interfaces.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.List;

public interface CircleOfFriendsContract {

    interface CircleOfFriendsPresenter extends PresenterMarker {

        void loadCircle();

        void likeCircle(int position, CircleOfFriendsEntity circleOfFriendsEntity);

        void commentCircle(int position, CircleOfFriendsEntity circleOfFriendsEntity, String commentText);

        /**
         * Takes the circle's position and pid, the pid of the comment being answered, that comment
         * itself and the reply text.
         */
        void replyComment(int circlePosition, String circlePid, String toReplyCommentPid, ImCommentInfoDto comment, String content);

        void openAuthorCircle(CircleOfFriendsEntity pageEntity);

        void showCommentInput(CommentConfig commentConfig);
    }

    interface CircleOfFriendsView extends ContextView {

        void setCircles(List<CircleOfFriendsEntity> data);

        void showAuthorCircle(CircleOfFriendsEntity data);

        void setExpressions(List<ExpressionPackageEntity> gifAndEmojis);

        /**
         * Two separate flags: one for whether more data exists and one for whether the current
         * load has finished.
         */
        void setLoadState(boolean noMoreData, boolean hasLoadFinish);

        void addLike(int circlePosition, ImLikeInfoDto imLikeInfoDto);

        void removeLike(int circlePosition, String pid);

        void addComment(int circlePosition, ImCommentInfoDto imCommentInfoDto);

        /**
         * The comment box is opened for a position together with the CommentConfig describing the
         * input target.
         */
        void showCommentBox(int commentPosition, CommentConfig commentConfig);

        void updateCircleItem(int position, CircleOfFriendsEntity circleOfFriends);

        void removeComment(int circlePos, String commentPid);
    }
}
