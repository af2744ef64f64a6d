/*
 * Presents the friends-circle and shop screen: view actions are forwarded to a
 * CircleOfFriendsModel built around this presenter, and the model reports back through the
 * Callback methods, which pass results to the attached view. Attaching a view also subscribes the
 * presenter to NettySocketManager pushes, and detaching unsubscribes it, so socket messages reach
 * the model only while a view is attached. Most callbacks first check isViewGone(), so a result
 * that arrives after the view has gone is dropped.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.CircleOfFriendsShopContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.model.CircleOfFriendsModel;
import com.bellazo.im.ui.model.CircleOfFriendsRepository;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.List;

public class CircleOfFriendsPresenter2 extends ActiveViewPresenter
        implements CircleOfFriendsShopContract.CircleOfFriendsShopPresenter, CircleOfFriendsModel.Callback,NettySocketManager.MessageListener {

    /**
     * Detach and attach go through unregisterView and registerView so the socket listener is
     * removed or added together with the view; calling super.detach directly would leave the
     * listener registered.
     */
    @Override
    public void detach(ViewMarker view) {
        unregisterView((CircleOfFriendsShopContract.CircleOfFriendsShopView) view);
    }

    @Override
    public void attach(ViewMarker view) {
        registerView((CircleOfFriendsShopContract.CircleOfFriendsShopView) view);
    }

    @Override
    public ModelMarker createModel() {
        return createCircleModel();
    }

    /**
     * The repository gets this presenter as its callback, which is how the model's results come
     * back to the methods below.
     */
    public CircleOfFriendsModel createCircleModel(){
        return new CircleOfFriendsRepository(this);
    }

    public void registerView(CircleOfFriendsShopContract.CircleOfFriendsShopView view) {
        super.attach(view);
        // A listener is added on each attach and removed in unregisterView, so the two calls must
        // be paired or the presenter stays subscribed.
        NettySocketManager.getInstance().addListener(this);
    }

    public void unregisterView(CircleOfFriendsShopContract.CircleOfFriendsShopView view) {
        super.detach(view);
        NettySocketManager.getInstance().removeListener(this);
    }

    /**
     * Asks the model for the circle list; the result comes back later through
     * onInitCircleListData.
     */
    @Override
    public void loadCircle() {
        ((CircleOfFriendsModel) getModel()).initListData();
    }

    @Override
    public void commentCircle(int position, CircleOfFriendsEntity item, String context) {
        ((CircleOfFriendsModel) getModel()).addFavort(position, item, context);
    }

    @Override
    public void replyComment(int circlePosition, String content, String commentId, ImCommentInfoDto commentsBean, String username) {
        ((CircleOfFriendsModel) getModel()).sendComment(circlePosition, content, commentId, commentsBean, username);
    }

    /**
     * The comment box is always opened with 0 as its first argument, and the config is passed
     * through unchanged.
     */
    @Override
    public void showCommentInput(CommentConfig commentConfig) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).showCommentBox(0, commentConfig);
        }
    }

    @Override
    public void likeCircle(final int circlePosition, CircleOfFriendsEntity item) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).updateCircleItem(circlePosition, item);
        }
    }

    @Override
    public void openAuthorCircle(CircleOfFriendsEntity item) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).showAuthorCircle(item);
        }
    }

    @Override
    public void onInitCircleListData(List<CircleOfFriendsEntity> list) {
        ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).setCircles(list);
    }

    /**
     * Both shop loads use the same model request: false here, true in refreshShopItems. The model
     * reports the load state back through onUpdateCircleData.
     */
    @Override
    public void loadShopItems() {
        ((CircleOfFriendsModel) getModel()).requestCircleData(false);
    }

    @Override
    public void refreshShopItems() {
        ((CircleOfFriendsModel) getModel()).requestCircleData(true);
    }

    @Override
    public void onUpdateCircleData(boolean isRefresh, boolean hasMore) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).setLoadState(isRefresh, hasMore);
        }
    }

    @Override
    public void onShopInfoData(CircleOfFriendsShopEntity sortList) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).showShopItem(sortList);
        }
    }


    /**
     * Like and comment results carry the circle position so the view can update the matching item.
     */
    @Override
    public void onAddFavortSuccess(int circlePosition, ImLikeInfoDto addItem) {

        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).addLike(circlePosition,addItem);
        }
    }

    @Override
    public void onAddFavortFail(int circlePosition, String msg) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).removeComment(circlePosition,msg);
        }
    }

    @Override
    public void onAddCommentSuccess(int circlePosition, ImCommentInfoDto addItem) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).addComment(circlePosition,addItem);
        }
    }

    @Override
    public void onAddCommentFail(int circlePosition, String msg) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).removeLike(circlePosition,msg);
        }
    }

    @Override
    public void onLocalExpressionList(List<ExpressionPackageEntity> packages) {
        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).setExpressions(packages);
        }
    }


    @Override
    public void onMessage(MessageCode msgCode, Object netMessage){
        // Only the SendFriendsPicNotify code is handled. Its payload must be a
        // SendFriendsPicResultNotify or the cast throws ClassCastException, and every other code
        // is ignored.
        switch (msgCode){
            case SendFriendsPicNotify:
                //推送好友圈结果 SendFriendsPicResultNotify
                SendFriendsPicResultNotify resultNotify = (SendFriendsPicResultNotify) netMessage;
                ((CircleOfFriendsModel) getModel()).onRequestFriendsImageResponse(resultNotify);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the model with a list position; the view is told to update the shop status at that
     * position.
     */
    @Override
    public void onUpdateCircleItemData(int position) {

        if(!isViewGone()){
            ((CircleOfFriendsShopContract.CircleOfFriendsShopView) getView()).setShopStatus(position);
        }
    }
}
