/*
 * Keeps the paged friend-circle feed for the current user and reports every outcome through the
 * Callback given at construction. requestCircleData fetches a page with ImApi, and processDataList
 * then either appends it, restarts with a larger page, or hands it to compareExistData, which
 * merges rows by code into mCircleList and inserts unseen ones at the top. mCircleDataStart,
 * mRequestDataLimit and mLastCircleTotal carry paging state from one response to the next.
 * mCircleList is the same list passed out by initListData, so later changes are visible to whoever
 * holds it. Comments, likes and image pushes are sent to the server or applied in place and
 * reported by list position.
 */
package com.bellazo.im.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.network.bean.dto.circle.SendFriendsPicResultNotify;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class CircleOfFriendsRepository implements CircleOfFriendsModel {
    private static final String TAG = "CircleOfFriendsR";
    private CircleOfFriendsModel.Callback mCallback;
    /**
     * Normal page size, and also the threshold above which a reload clears the list or fetches the
     * whole gap of new posts in one request.
     */
    static final int CIRCLE_DATA_LIMIT = 10;
    /**
     * Offset of the next page: reset to 0 on a reload, advanced by each appended page, and set to
     * the list size after a merge.
     */
    private int mCircleDataStart;
    /**
     * Page size sent with the next request. It is raised to the number of new posts when that gap
     * exceeds CIRCLE_DATA_LIMIT, and set back to CIRCLE_DATA_LIMIT when a page is appended.
     */
    private int mRequestDataLimit = CIRCLE_DATA_LIMIT;
    /**
     * Created once and only mutated afterwards, so the reference handed out by initListData stays
     * current.
     */
    private List<CircleOfFriendsEntity> mCircleList;
    private List<ExpressionPackageEntity> mExpressionPackageList;
    /**
     * Server total from the previous response, used to count how many posts appeared since then.
     */
    private int mLastCircleTotal;

    public CircleOfFriendsRepository(Callback callback) {
        mCallback = callback;
        mCircleList = new ArrayList<>();
        initEmojiData();
    }

    @Override
    public void initEmojiData() {
        // The package's code is the emoji fragment layout resource id as a string, and it is the
        // only entry in the list.
        String emoji = String.valueOf(AppResources.LayoutRes.fragment_emoji);
        mExpressionPackageList = new ArrayList<>();
        ExpressionPackageEntity expressionPackageEntity = new ExpressionPackageEntity();
        expressionPackageEntity.setCode(emoji);
        mExpressionPackageList.add(expressionPackageEntity);
    }

    @Override
    public void initListData() {
        // Hands out the internal lists themselves, so later appends and inserts show up in what
        // the callback holds.
        mCallback.onLocalExpressionList(mExpressionPackageList);
        mCallback.onInitCircleListData(mCircleList);
    }
    @Override
    public void requestCircleData(boolean isRefresh) {
        // A false flag restarts paging from offset 0; true continues from where the last page
        // ended.
        if (!isRefresh) {
            mCircleDataStart = 0; // 重新开始加载
        }
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        // Without a logged-in user no request is made and the callback is never called.
        if (userInfo2 != null) {
            ImApi.findFriendsInfoListByShop(userInfo2.getNoWx(),
                    userInfo2.getMemberNoGuid(),
                    mCircleDataStart,
                    mRequestDataLimit,
                    new OkHttpCallback<RequestResponseParent<CircleOfFriendsEntity>>() {
                        @Override
                        public void onResponse(RequestResponseParent<CircleOfFriendsEntity> entityRequestResponseParent) {
                            if (isSuccess()) {
                                // Only a successful response with a positive total is processed. A
                                // success with a total of 0, or a null body, falls through to the
                                // failure report below.
                                if (entityRequestResponseParent != null && entityRequestResponseParent.getTotal() > 0) {
                                    processDataList(isRefresh, entityRequestResponseParent);
                                    if (!TextUtils.isEmpty(getResultMessage())) {
                                        LogUtil.logJson(TAG, getResultMessage());
                                    }
                                    // Returns so the processed path does not also send the failure
                                    // update.
                                    return;
                                }
                            } else {
                                LogUtil.logJson(TAG, getErrorMessage());
                            }
                            updateCircleData(false, false);
                        }

                        @Override
                        public void onFailure(Call call, Exception exception) {
                            exception.printStackTrace();
                            // A network failure is reported the same way as an empty or
                            // unsuccessful response.
                            updateCircleData(false, false);
                        }
                    });
        }
    }

    /**
     * Decides how a non-empty page enters mCircleList. With isRefresh true, or with an empty list,
     * the rows are appended and paging advances. On a reload of a list holding 1 to 10 posts, the
     * gap between the new and previous totals picks the route. More than CIRCLE_DATA_LIMIT new
     * posts triggers a restart that fetches that many rows; otherwise the rows are merged by
     * compareExistData.
     */
    private void processDataList(boolean isRefresh, RequestResponseParent<CircleOfFriendsEntity> entityRequestResponseParent) {
        boolean hasMore;
        List<CircleOfFriendsEntity> rows = entityRequestResponseParent.getRows();
        if (rows != null && rows.size() > 0) {
            // On a reload, a list longer than one page is dropped, so the first page is loaded
            // afresh through the append branch below.
            if (!isRefresh && mCircleList.size() > CIRCLE_DATA_LIMIT) {
                mCircleList.clear();
            }
            if (!isRefresh && mCircleList.size() > 0) {
                // Example: 8 posts held, previous total 8, new total 25 gives 17 new posts. The
                // limit becomes 17 and the first 17 rows are fetched from offset 0.
                int newSnsTotal = entityRequestResponseParent.getTotal() - mLastCircleTotal;
                // Saved before the retry, so the retry's response yields a gap of 0 and goes to
                // compareExistData instead of requesting again.
                mLastCircleTotal = entityRequestResponseParent.getTotal();
                if (newSnsTotal > CIRCLE_DATA_LIMIT) {
                    mRequestDataLimit = newSnsTotal;
                    requestCircleData(false);
                } else {
                    compareExistData(entityRequestResponseParent, rows);
                }
            } else {
                mRequestDataLimit = CIRCLE_DATA_LIMIT;
                mLastCircleTotal = entityRequestResponseParent.getTotal();
                // Example: 10 rows at offset 0 with total 25 move the offset to 10 with hasMore
                // true. After further pages of 10 and 5 the offset reaches 25 and hasMore turns
                // false.
                mCircleDataStart += rows.size();
                mCircleList.addAll(rows);
                hasMore = mCircleDataStart < entityRequestResponseParent.getTotal();
                updateCircleData(hasMore, true);
                LogUtil.logFormatted(TAG, "getCircleData rowsSize:" + rows.size() + "      hasMore:" + hasMore);
            }
        } else {
            // An empty row list ends paging but still counts as a successful load.
            hasMore = false;
            updateCircleData(hasMore, true);
        }

    }

    /**
     * Merges a reload's rows into the existing list on the main thread. A row whose code matches a
     * held post, ignoring case, updates that post in place through resetCircleEntity and is
     * dropped. Each remaining row is inserted at index 0.
     */
    private void compareExistData(RequestResponseParent<CircleOfFriendsEntity> entityRequestResponseParent,
                                  List<CircleOfFriendsEntity> rows) {
        Observable.just(rows)
                .flatMap(new Function<List<CircleOfFriendsEntity>, ObservableSource<CircleOfFriendsEntity>>() {
                    @Override
                    public ObservableSource<CircleOfFriendsEntity> apply(List<CircleOfFriendsEntity> circleOfFriendsEntityList) throws Exception {
                        // Reverses the response list in place so that inserting each new row at
                        // index 0 keeps server order: rows A, B, C become C, B, A and end up as A,
                        // B, C above the older posts.
                        Collections.reverse(circleOfFriendsEntityList);
                        return Observable.fromIterable(circleOfFriendsEntityList);
                    }
                })
                .filter(new Predicate<CircleOfFriendsEntity>() {
                    @Override
                    public boolean test(CircleOfFriendsEntity circleOfFriendsEntity) throws Exception {
                        boolean isInsert = true;
                        // Scans the whole list for each row; getCode is called on every held post,
                        // so each needs a code.
                        for (CircleOfFriendsEntity entity : mCircleList) {
                            if (entity.getCode().equalsIgnoreCase(circleOfFriendsEntity.getCode())) {
                                resetCircleEntity(entity, circleOfFriendsEntity);
                                isInsert = false;
                                break;
                            }
                        }
                        return isInsert;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        insertNewEntity((CircleOfFriendsEntity) value);
                    }

                    private void insertNewEntity(CircleOfFriendsEntity circleOfFriendsEntity) {
                        LogUtil.logFormatted(TAG, "首页有数据下拉刷新：" + circleOfFriendsEntity.toString());
                        mCircleList.add(0, circleOfFriendsEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reports success with no more data, and rows inserted before the
                        // error stay in the list.
                        updateCircleData(false, true);
                    }

                    @Override
                    public void onComplete() {
                        // The offset becomes the list size, since the merge may have added posts
                        // at the top.
                        mCircleDataStart = mCircleList.size();
                        boolean hasMore = mCircleDataStart < entityRequestResponseParent.getTotal();
                        LogUtil.logFormatted(TAG, "首页有数据下拉刷新  mCircleDataStart：" + mCircleDataStart + "       hasMore:" + hasMore);
                        updateCircleData(hasMore, true);
                    }
                });
    }


    private void updateCircleData(boolean hasMoreData, boolean isSuccess) {
        mCallback.onUpdateCircleData(hasMoreData, isSuccess);
    }

    static boolean isCommentsChange(CircleOfFriendsEntity circleEntity, CircleOfFriendsEntity resultEntity) {
        return isListChange(circleEntity.getComments(), resultEntity.getComments());
    }

    static boolean isLikesChange(CircleOfFriendsEntity circleEntity, CircleOfFriendsEntity resultEntity) {
        return isListChange(circleEntity.getLikes(), resultEntity.getLikes());
    }

    /**
     * Treats a null list like an empty one. Equal non-zero sizes are compared through their Gson
     * JSON, ignoring case. Two empty lists count as unchanged, and any size difference counts as a
     * change. For example, null against an empty list is unchanged, while 2 likes against 3 is
     * changed.
     */
    private static boolean isListChange(List circleList, List resultList) {
        boolean isChange = true;
        int listSize = (circleList != null) ? circleList.size() : 0;
        int entitySize = (resultList != null) ? resultList.size() : 0;
        if (listSize > 0 && listSize == entitySize) {
            String circleJson = new Gson().toJson(circleList);
            String resultJson = new Gson().toJson(resultList);
            if (circleJson.equalsIgnoreCase(resultJson)) {
                isChange = false;
            }
        } else if (listSize == entitySize) {
            isChange = false;
        }
        return isChange;
    }


    /**
     * 判断两个字符串是否不同，空串按长度0处理
     */
    private static boolean isOtherStringChange(String circleString, String resultString) {
        boolean isChange = true;
        int circleSize = (!TextUtils.isEmpty(circleString)) ? circleString.length() : 0;
        int entitySize = (!TextUtils.isEmpty(resultString)) ? resultString.length() : 0;
        // Example: null and "" both have length 0 and are unchanged. "ab" against "AB" has the
        // same length and is compared with equals, so it is changed. "a" against "" differs in
        // length, so the empty result replaces the held value.
        if (circleSize > 0 && circleSize == entitySize) {
            isChange = !circleString.equals(resultString);
        } else if (circleSize == entitySize) {
            isChange = false;
        }
        return isChange;
    }


    /**
     * 将朋友圈实体转换为最新数据
     */
    static void resetCircleEntity(CircleOfFriendsEntity circleEntity, CircleOfFriendsEntity resultEntity) {
        // Only differing fields are copied: comments, likes, head image, member name and image
        // status. Other fields of the held post keep their values.
        if (isCommentsChange(circleEntity, resultEntity)) {
            circleEntity.setComments(resultEntity.getComments());
        }
        if (isLikesChange(circleEntity, resultEntity)) {
            circleEntity.setLikes(resultEntity.getLikes());
        }
        // 头像地址
        if (isOtherStringChange(circleEntity.getHeadImg(), resultEntity.getHeadImg())) {
            circleEntity.setHeadImg(resultEntity.getHeadImg());
        }
        //名称
        if (isOtherStringChange(circleEntity.getMemberName(), resultEntity.getMemberName())) {
            circleEntity.setMemberName(resultEntity.getMemberName());
        }
        // 状态
        if (isOtherStringChange(circleEntity.getImgStatus(), resultEntity.getImgStatus())) {
            circleEntity.setImgStatus(resultEntity.getImgStatus());
        }
    }

    @Override
    public void requestShopInfoData() {
        UserInfo2 userInfo = ImCore.getUserInfo();
        // Without a logged-in user nothing is requested and no shop data is reported.
        if (userInfo != null) {
            ImApi.findTerminalInfo(userInfo.getNoWx(), new OkHttpCallback<CircleOfFriendsShopEntity>() {
                @Override
                public void onResponse(CircleOfFriendsShopEntity circleOfFriendsShopEntity) {
                    if (isSuccess() && circleOfFriendsShopEntity != null) {
                        // A blank shop name from the server is filled with the logged-in user's
                        // shop name.
                        if (TextUtils.isEmpty(circleOfFriendsShopEntity.getShopName())) {
                            circleOfFriendsShopEntity.setShopName(userInfo.getShopName());
                        }
                        mCallback.onShopInfoData(circleOfFriendsShopEntity);
                    } else {
                        // A failed or empty response is replaced by a shop entity built from local
                        // user info.
                        setDefaultShopInfoData();
                    }
                }

                @Override
                public void onFailure(Call call, Exception exception) {
                    exception.printStackTrace();
                    setDefaultShopInfoData();
                }
            });
        }
    }

    /**
     * Builds a fallback shop entity from ImCore's current user, using the shop name as both the
     * shop name and the nickname.
     */
    private void setDefaultShopInfoData() {
        CircleOfFriendsShopEntity circleOfFriendsShopEntity = new CircleOfFriendsShopEntity();
        UserInfo2 userInfo = ImCore.getUserInfo();
        circleOfFriendsShopEntity.setHeadAddress(userInfo.getAddress());
        circleOfFriendsShopEntity.setNoWx(userInfo.getNoWx());
        circleOfFriendsShopEntity.setShopName(userInfo.getShopName());
        circleOfFriendsShopEntity.setWxNickname(userInfo.getShopName());
        mCallback.onShopInfoData(circleOfFriendsShopEntity);
    }

    @Override
    public void sendComment(final int position, String friendsId, final String content, ImCommentInfoDto comment, final String nickname) {
        final UserInfo2 userInfo = ImCore.getUserInfo();
        final String toUsername;
        final String tonickname;
        final String commentCode;
        // With no comment to reply to, the target username, nickname and code are sent as empty
        // strings.
        toUsername = (comment != null) ? comment.getUsername() : "";
        tonickname = (comment != null) ? comment.getNickname() : "";
        commentCode = (comment != null) ? comment.getCode() : "";
        LogUtil.logFormatted("addComment", "noWx = " + userInfo.getNoWx() + "," + "tousername = " + toUsername + "," + "tonickname = " + tonickname + "," + "commentCode = " + commentCode);

        // The current time in milliseconds is sent as a string along with the comment.
        ImApi.addComment(friendsId, userInfo.getNoWx(), nickname, content, String.valueOf(System.currentTimeMillis()),
                toUsername, tonickname, commentCode, new OkHttpCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (isSuccess()) {
                            // On success the callback gets a DTO rebuilt from the sent values, not
                            // from the response body; its code is the replied-to comment's code.
                            ImCommentInfoDto commentDto = new ImCommentInfoDto();
                            commentDto.setUsername(userInfo.getNoWx());
                            commentDto.setContent(content);
                            commentDto.setTousername(toUsername);
                            commentDto.setTonickname(tonickname);
                            commentDto.setCode(commentCode);
                            commentDto.setNickname(nickname);
                            mCallback.onAddCommentSuccess(position, commentDto);
                        } else {
                            mCallback.onAddCommentFail(position, getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        // Transport failures pass the exception's message, which may be null.
                        mCallback.onAddCommentFail(position, exception.getMessage());
                    }
                });
    }

    @Override
    public void addFavort(final int position, CircleOfFriendsEntity circleEntity, final String nickname) {
        final UserInfo2 userInfo = ImCore.getUserInfo();
        // Compares each existing like's username with the current user's id. A match fails at once
        // with a fixed message and sends no request. The likes list is iterated directly, so it
        // must not be null.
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

    @Override
    public void onRequestFriendsImageResponse(SendFriendsPicResultNotify resultNotify) {
        // Applies a pushed image result to the held post whose code matches, ignoring case.
        final String friendsCode = resultNotify.getFriendsCode();
        final String imgUrls = resultNotify.getImgUrls();
        final String imgStatus = resultNotify.getImgStatus();
        Observable.fromIterable(mCircleList)
                .filter(new Predicate<CircleOfFriendsEntity>() {
                    @Override
                    public boolean test(CircleOfFriendsEntity circleOfFriendsEntity) throws Exception {
                        return circleOfFriendsEntity.getCode().equalsIgnoreCase(friendsCode);
                    }
                })
                .map(new Function<CircleOfFriendsEntity, Integer>() {
                    @Override
                    public Integer apply(CircleOfFriendsEntity circleOfFriendsEntity) throws Exception {
                        // Empty values in the push leave the held image address or status
                        // unchanged.
                        if (!TextUtils.isEmpty(imgUrls)) {
                            circleOfFriendsEntity.setImgAddr(imgUrls);
                        }
                        if (!TextUtils.isEmpty(imgStatus)) {
                            circleOfFriendsEntity.setImgStatus(imgStatus);
                        }
                        // Position of the updated post in mCircleList, passed to the callback so
                        // that only that row is refreshed.
                        int index = mCircleList.indexOf(circleOfFriendsEntity);
                        return index;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer > -1) {
                            mCallback.onUpdateCircleItemData(integer);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error falls back to a full-list update that reports success and no
                        // more data.
                        mCallback.onUpdateCircleData(false, true);
                    }
                });

    }
}
