/*
 * Contract for the shop circle screen: loading emoji packages and the post list, paging posts,
 * fetching shop info, and sending comments and likes. Each result goes through Callback, keyed by
 * the post's position. onRequestFriendsImageResponse feeds a later image result back in, so that a
 * single item can be redrawn through onUpdateCircleItemData.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;

import java.util.List;

/**
 * 朋友圈（店铺）
 */
public interface CircleOfFriendsModel extends ModelMarker {

    void initEmojiData();

    void initListData();

    void requestCircleData(boolean isRefresh);

    void requestShopInfoData();

    void sendComment(int position, String friendsId, String content, ImCommentInfoDto comment, String nickname);

    void addFavort(int position, CircleOfFriendsEntity circleEntity, String nickname);

    void onRequestFriendsImageResponse(SendFriendsPicResultNotify resultNotify);

    interface Callback {
        void onInitCircleListData(List<CircleOfFriendsEntity> list);

        void onLocalExpressionList(List<ExpressionPackageEntity> packages);

        void onUpdateCircleData(boolean isRefresh, boolean hasMore);

        void onUpdateCircleItemData(int position);

        void onShopInfoData(CircleOfFriendsShopEntity sortList);

        /**
         * circlePosition is the position passed to addFavort, so the view can update that one row.
         */
        void onAddFavortSuccess(int circlePosition, ImLikeInfoDto addItem);

        void onAddFavortFail(int circlePosition, String msg);

        void onAddCommentSuccess(int circlePosition, ImCommentInfoDto addItem);

        void onAddCommentFail(int circlePosition, String msg);
    }
}
