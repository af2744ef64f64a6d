/*
 * Presenter for the friends-circle screen, linking a view, a model built from the repository, and
 * the socket manager's message stream. Loading, liking, commenting and replying are passed
 * straight to the model. The model reports back through the Callback methods, which update the
 * view only while isViewGone() is false. The presenter registers as a socket listener on attach
 * and unregisters on detach. The one socket message it handles goes to the model, not the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.CircleOfFriendsCommentContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.model.CircleOfFriendsPersonalModel;
import com.bellazo.im.ui.model.CircleOfFriendsPersonalRepository;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.List;

public class CircleOfFriendsPresenter extends ActiveViewPresenter<CircleOfFriendsCommentContract.CircleOfFriendsCommentView , CircleOfFriendsPersonalModel> implements CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter , CircleOfFriendsPersonalModel.Callback , NettySocketManager.MessageListener {


    @Override
    public CircleOfFriendsPersonalModel createModel() {
        return newModel();
    }

    public CircleOfFriendsPersonalModel newModel(){
        // The repository is given this presenter as its callback, so model results can come back
        // through the Callback methods below.
        return new CircleOfFriendsPersonalRepository(this);
    }

    @Override
    public void attach(CircleOfFriendsCommentContract.CircleOfFriendsCommentView view){
        super.attach(view);
        // This is paired with removeListener in onDetach. Without that removal, the singleton
        // manager would keep this presenter registered after its view has left.
        NettySocketManager.getInstance().addListener(this);

    }

    @Override
    public void onDetach(CircleOfFriendsCommentContract.CircleOfFriendsCommentView view){
        super.onDetach(view);
        NettySocketManager.getInstance().removeListener(this);
    }

    @Override
    public void onInitCircleListData(List<CircleOfFriendsEntity> mList) {
        // The same guard wraps each getView() call in this class, so no update reaches the view
        // once isViewGone() is true.
        if(!isViewGone()){
            getView().setCircles(mList);
        }
    }

    @Override
    public void onUpdateCircleData(boolean isLoadMore , boolean isFinish) {
        //刷新朋友圈
        if(!isViewGone()){
            getView().setLoadState(isLoadMore,isFinish);
        }
    }

    @Override
    public void loadCircle() {
        getModel().initListData();
    }

    @Override
    public void deleteComment(String dynamicId) {
        // The dynamic id goes to the model's single-detail load. No view change happens in this
        // method.
        getModel().loadSingleCircleDetail(dynamicId);
    }

    @Override
    public void commentCircle(int commentType, CircleOfFriendsEntity item, String loadType) {
        getModel().addFavort(commentType,item,loadType);
    }

    @Override
    public void sendComment2(String content) {
        // The boolean picks the kind of send: false here for a plain comment, true in sendReply
        // for a reply. The content string is passed the same way in both.
        getModel().requestCircleData(false,content);
    }

    @Override
    public void sendReply(String content) {
        getModel().requestCircleData(true,content);
    }


    @Override
    public void replyComment(int type, String content, String loadType, ImCommentInfoDto addCommentDto, String loadState) {
       getModel().sendComment(type,content,loadType,addCommentDto,loadState);
    }

    @Override
    public void showCommentInput(CommentConfig config) {
        if (!isViewGone()) {
            // The first argument is always 0 here; only the config differs between calls.
            getView().showCommentBox(0, config);
        }
    }

    @Override
    public void likeCircle(int states, CircleOfFriendsEntity friendsBean) {
        if (!isViewGone()) {
            // This only updates the view. Unlike commentCircle, nothing is sent to the model from
            // this method.
            getView().updateCircleItem(states,friendsBean);
        }
    }

    @Override
    public void openAuthorCircle(CircleOfFriendsEntity item) {
        if (!isViewGone()) {
            getView().showAuthorCircle(item);
        }
    }

    @Override
    public void onLoadSingleCircleDetail(CircleOfFriendsEntity bean) {
        if (!isViewGone()) {
            // The loaded bean is not passed on. The view only gets setLoadState(false, true), as
            // onUpdateCircleData would deliver for a finished refresh that is not a load-more.
            getView().setLoadState(false, true);
        }
    }

    @Override
    public void onAddFavortSuccess(int commentType, ImLikeInfoDto addCommentDto) {

        if (!isViewGone()) {
            getView().addLike(commentType, addCommentDto);
        }
    }

    @Override
    public void onAddFavortFail(int commentType, String msg) {

        if (!isViewGone()) {
            getView().removeLike(commentType, msg);
        }
    }

    @Override
    public void onAddCommentSuccess(int commentType, ImCommentInfoDto addCommentDto) {
        if (!isViewGone()) {
            getView().addComment(commentType, addCommentDto);
        }
    }

    @Override
    public void onAddCommentFail(int commentType, String msg) {
        if (!isViewGone()) {
            getView().removeComment(commentType, msg);
        }
    }

    @Override
    public void onLocalExpressionList(List<ExpressionPackageEntity> data) {

        if (!isViewGone()) {
            getView().setExpressions(data);
        }
    }

    @Override
    public void onLoadSingleCircleDetailFail(String msg) {
        if (!isViewGone()) {
            getView().showCommentHint(msg);
        }
    }

    @Override
    public void onMessage(final MessageCode command, Object obj) {
        // Only SendFriendsPicNotify is handled; every other code falls through to default and is
        // ignored.
        switch (command) {
            case SendFriendsPicNotify:

                // The cast relies on the payload for this code being a SendFriendsPicResultNotify.
                // Any other type would throw ClassCastException here.
                SendFriendsPicResultNotify response = (SendFriendsPicResultNotify) obj;
                // The socket response goes to the model, so the view is not touched in this
                // handler.
                getModel().onRequestFriendsImageResponse(response);

                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateCircleItemData(int index) {
        if(!isViewGone()){
            // The index from the model is passed to the view unchanged.
            getView().onCommentSent(index);
        }
    }

}
