/*
 * Contract for one person's circle page: listing posts by account in pages, loading a single post
 * by its code, sending comments and likes, and merging image results. Outcomes go through
 * Callback, keyed by post position or index.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;

import java.util.List;

/**
 * 个人朋友圈
 */
public interface CircleOfFriendsPersonalModel extends ModelMarker {

    void initListData();

    /**
     * isLoadMore false reloads the posts of noWx from the first page; true loads the next page.
     */
    void requestCircleData(boolean isLoadMore, String noWx);

    void loadSingleCircleDetail(String circleCode);

    void sendComment(int position, String friendsId, String content, ImCommentInfoDto comment, String nickname);

    void addFavort(int position, CircleOfFriendsEntity circleEntity, String nickname);

    void onRequestFriendsImageResponse(SendFriendsPicResultNotify resultNotify);

    interface Callback {
        void onInitCircleListData(List<CircleOfFriendsEntity> mList);

        void onLocalExpressionList(List<ExpressionPackageEntity> data);

        /**
         * CircleOfFriendsPersonalRepository calls this with whether more pages remain first and
         * whether the load succeeded second. For example, it passes true, true after a page with
         * more to come, and false, false on failure.
         */
        void onUpdateCircleData(boolean isLoadMore, boolean isFinish);

        void onUpdateCircleItemData(int index);

        void onLoadSingleCircleDetail(CircleOfFriendsEntity bean);

        void onLoadSingleCircleDetailFail(String msg);

        /**
         * CircleOfFriendsPersonalRepository passes the post position in the first argument.
         */
        void onAddFavortSuccess(int commentType, ImLikeInfoDto addCommentDto);

        void onAddFavortFail(int commentType, String msg);

        void onAddCommentSuccess(int commentType, ImCommentInfoDto addCommentDto);

        void onAddCommentFail(int commentType, String msg);
    }
}
