/*
 * The list that initListData hands to the view is this same object, so clears and additions made
 * in the network callbacks reach the view once it is told to update. Paging uses an offset that
 * advances by the number of rows actually received, asking for up to 10 at a time. Comments and
 * likes are sent to the server. On success, a local comment or like object is built and passed
 * back with the post position, and the list itself is left unchanged. Image results that arrive
 * later are merged into matching posts in place.
 */
package com.bellazo.im.ui.model;

import android.text.TextUtils;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Posts of one person (ImApi.findFriendsInfoList), or a single post by its code
 * (ImApi.getFriendsInfo), kept in one in-memory list.
 */
public class CircleOfFriendsPersonalRepository implements CircleOfFriendsPersonalModel {
    private static final String TAG = "CircleOfFriendsPersonalR";
    /**
     * The page size asked for on each call. A shorter page still advances the offset only by its
     * real size.
     */
    private static final int CIRCLE_DATA_LIMIT = 10;
    private Callback mCallback;
    /**
     * Offset of the next page, meaning the number of rows received so far in the current listing.
     * It is set back to 0 when a reload starts.
     */
    private int mCircleDataStart;
    /**
     * Cleared and refilled but never replaced, so the reference the view got from initListData
     * stays valid.
     */
    private List<CircleOfFriendsEntity> mCircleList;
    private List<ExpressionPackageEntity> mExpressionPackageList;

    public CircleOfFriendsPersonalRepository(Callback callback) {
        mCallback = callback;
        mCircleList = new ArrayList<>();
        // The single local package takes the emoji layout resource id, as text, for its code.
        mExpressionPackageList = new ArrayList<>();
        ExpressionPackageEntity expressionPackageEntity = new ExpressionPackageEntity();
        // fragment_emoji is an int resource id, turned into text with String.valueOf so it can
        // serve as the package code.
        expressionPackageEntity.setCode(String.valueOf(AppResources.LayoutRes.fragment_emoji));
        mExpressionPackageList.add(expressionPackageEntity);
    }

    @Override
    public void initListData() {
        // Expressions go out before the post list, and both calls hand over the same objects every
        // time.
        mCallback.onLocalExpressionList(mExpressionPackageList);
        mCallback.onInitCircleListData(mCircleList);
    }

    @Override
    public void requestCircleData(final boolean isLoadMore, String noWx) {
        if (!isLoadMore) {
            // The reset happens before the request is sent, so a reload asks from offset 0 even
            // after earlier pages were loaded.
            mCircleDataStart = 0;
        }
        UserInfo2 userInfo = ImCore.getUserInfo();
        // Without user info no request is sent and no callback runs.
        if (userInfo != null) {
            // An empty account is the user's own page.
            ImApi.findFriendsInfoList(userInfo.getNoWx(), TextUtils.isEmpty(noWx) ? userInfo.getNoWx() : noWx, userInfo.getMemberNoGuid(), "",
                    mCircleDataStart, CIRCLE_DATA_LIMIT,
                    new OkHttpCallback<RequestResponseParent<CircleOfFriendsEntity>>() {
                        @Override
                        public void onResponse(RequestResponseParent<CircleOfFriendsEntity> parent) {
                            if (isSuccess() && parent != null) {
                                if (!isLoadMore) {
                                    // The list is cleared only when the answer arrives, so the old
                                    // posts stay in place while the reload is in flight.
                                    mCircleList.clear();
                                }
                                List<CircleOfFriendsEntity> rows = parent.getRows();
                                if (rows != null) {
                                    mCircleList.addAll(rows);
                                    // Trace with a total of 25: the offset goes 0 to 10 (more
                                    // remain), 10 to 20 (more remain), then 20 to 25. Since 25 <
                                    // 25 is false, hasMore becomes false.
                                    mCircleDataStart += rows.size();
                                }
                                // If rows is null the offset does not move, so hasMore is judged
                                // against the same offset as before.
                                boolean hasMore = mCircleDataStart < parent.getTotal();
                                LogUtil.logFormatted(TAG, "getCircleData start:" + mCircleDataStart + "      hasMore:" + hasMore);
                                // The first argument is hasMore and the second is the success
                                // flag.
                                mCallback.onUpdateCircleData(hasMore, true);
                            } else {
                                LogUtil.logJson(TAG, getErrorMessage());
                                mCallback.onUpdateCircleData(false, false);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception exception) {
                            exception.printStackTrace();
                            mCallback.onUpdateCircleData(false, false);
                        }
                    });
        }
    }

    @Override
    public void loadSingleCircleDetail(String circleCode) {
        ImApi.getFriendsInfo(circleCode, new OkHttpCallback<CircleOfFriendsEntity>() {
            @Override
            public void onResponse(CircleOfFriendsEntity circleOfFriendsEntity) {
                if (isSuccess() && circleOfFriendsEntity != null) {
                    // A single post replaces the whole list, so the list then holds only that
                    // post. The paging offset is left as it was.
                    mCircleList.clear();
                    mCircleList.add(circleOfFriendsEntity);
                    mCallback.onLoadSingleCircleDetail(circleOfFriendsEntity);
                } else {
                    mCallback.onLoadSingleCircleDetailFail(getErrorMessage());
                    // Only the failure paths also call onUpdateCircleData with false, false, which
                    // ends a loading state. The success path does not call it.
                    mCallback.onUpdateCircleData(false, false);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                exception.printStackTrace();
                mCallback.onLoadSingleCircleDetailFail(exception.getMessage());
                mCallback.onUpdateCircleData(false, false);
            }
        });
    }

    @Override
    public void sendComment(final int position, String friendsId, final String content, ImCommentInfoDto comment, final String nickname) {
        // userInfo is read once and captured, so the success branch builds the comment with the
        // same wx number that was sent.
        final UserInfo2 userInfo = ImCore.getUserInfo();
        // A null comment means a top-level comment, so the reply-target fields are sent empty.
        final String toUsername = (comment != null) ? comment.getUsername() : "";
        final String tonickname = (comment != null) ? comment.getNickname() : "";
        final String commentCode = (comment != null) ? comment.getCode() : "";
        // The current time in milliseconds goes along with the comment as a decimal string.
        ImApi.addComment(friendsId, userInfo.getNoWx(), nickname, content, String.valueOf(System.currentTimeMillis()),
                toUsername, tonickname, commentCode, new OkHttpCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (isSuccess()) {
                            ImCommentInfoDto commentDto = new ImCommentInfoDto();
                            commentDto.setUsername(userInfo.getNoWx());
                            commentDto.setContent(content);
                            commentDto.setTousername(toUsername);
                            commentDto.setTonickname(tonickname);
                            // The local comment's code holds the reply target's code, or "" for a
                            // top-level comment.
                            commentDto.setCode(commentCode);
                            commentDto.setNickname(nickname);
                            mCallback.onAddCommentSuccess(position, commentDto);
                        } else {
                            mCallback.onAddCommentFail(position, getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        mCallback.onAddCommentFail(position, exception.getMessage());
                    }
                });
    }

    @Override
    public void addFavort(final int position, CircleOfFriendsEntity circleEntity, final String nickname) {
        final UserInfo2 userInfo = ImCore.getUserInfo();
        // A like already present under the same wx number stops the call before any network
        // request, with a fixed message. getLikes must return a non-null list here.
        for (ImLikeInfoDto favortItem : circleEntity.getLikes()) {
            if (favortItem.getUsername().equals(userInfo.getNoWx())) {
                mCallback.onAddFavortFail(position, "您已经赞过该条朋友圈了");
                return;
            }
        }
        ImApi.addLikeRequest(circleEntity.getFriendsId(), nickname, userInfo.getNoWx(), new OkHttpCallback<String>() {
            @Override
            public void onResponse(String s) {
                if (isSuccess()) {
                    ImLikeInfoDto likeInfoDto = new ImLikeInfoDto();
                    likeInfoDto.setNickname(nickname);
                    // The like uses the same wx number that the duplicate check above compares
                    // against.
                    likeInfoDto.setUsername(userInfo.getNoWx());
                    mCallback.onAddFavortSuccess(position, likeInfoDto);
                } else {
                    mCallback.onAddFavortFail(position, getErrorMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                mCallback.onAddFavortFail(position, exception.getMessage());
            }
        });
    }

    /**
     * Applies an image result to the posts whose code matches, ignoring case.
     */
    @Override
    public void onRequestFriendsImageResponse(SendFriendsPicResultNotify resultNotify) {
        for (int index = 0; index < mCircleList.size(); index++) {
            CircleOfFriendsEntity circleOfFriendsEntity = mCircleList.get(index);
            // Every matching post is updated and reported with its own index; the loop does not
            // stop at the first match.
            if (circleOfFriendsEntity.getCode().equalsIgnoreCase(resultNotify.getFriendsCode())) {
                // Empty fields in the result leave the current values alone, so a result carrying
                // only a status keeps the existing image URLs.
                if (!TextUtils.isEmpty(resultNotify.getImgUrls())) {
                    circleOfFriendsEntity.setImgAddr(resultNotify.getImgUrls());
                }
                if (!TextUtils.isEmpty(resultNotify.getImgStatus())) {
                    circleOfFriendsEntity.setImgStatus(resultNotify.getImgStatus());
                }
                // The update fires for each match, even when both result fields were empty and
                // nothing changed.
                mCallback.onUpdateCircleItemData(index);
            }
        }
    }
}
