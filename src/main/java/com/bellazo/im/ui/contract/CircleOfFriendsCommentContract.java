/*
 * Adds comment actions to the friend-circle presenter and view: send, reply, delete by id, an
 * input hint, and a sent callback carrying the item position.
 */
package com.bellazo.im.ui.contract;

public interface CircleOfFriendsCommentContract {
    interface CircleOfFriendsCommentPresenter extends CircleOfFriendsContract.CircleOfFriendsPresenter {

        void sendComment2(String commentContent);

        void sendReply(String commentContent);

        void deleteComment(String commentId);
    }

    interface CircleOfFriendsCommentView extends CircleOfFriendsContract.CircleOfFriendsView {

        void showCommentHint(String content);

        void onCommentSent(int position);
    }
}
