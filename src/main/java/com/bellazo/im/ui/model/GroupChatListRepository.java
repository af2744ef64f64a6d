/*
 * Fetches the current user's group chats page by page and reports them to the callback. Each
 * response is checked for further pages, and every returned group is stored in the local contact
 * store. The rows and the caller's clear flag are then passed on.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;

import java.util.List;

import okhttp3.Call;

public class GroupChatListRepository implements GroupChatListModel {
    private Callback mCallback;

    public GroupChatListRepository(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void loadNextGroupChatList(final int offset, final boolean needClearAdapterList) {
        final UserInfo2 userInfo2 = ImCore.getUserInfo();
        // Without a logged-in user nothing is requested and no callback fires.
        if (userInfo2 != null) {
            ImApi.findChatRoom(userInfo2.getMemberNoMerchant(),
                    userInfo2.getMemberNoGuid(),
                    userInfo2.getShopNo(),
                    offset,
                    SNS_MSG_DATA_LIMIT,
                    userInfo2.getNoWx(),
                    new OkHttpCallback<RequestResponseParent<GroupChatMemberEntity>>() {
                        @Override
                        public void onResponse(RequestResponseParent<GroupChatMemberEntity> requestResponseParent) {
                            if (isSuccess()) {
                                List<GroupChatMemberEntity> resultData = requestResponseParent.getRows();
                                if (resultData != null) {
                                    // Example: offset 20 with 10 rows and total 35 gives 30 < 35,
                                    // so another page exists; with a total of 30 it does not.
                                    boolean hasNextPage = (offset + resultData.size()) < requestResponseParent.getTotal();
                                    for (GroupChatMemberEntity entity : resultData) {
                                        // Each group is written locally before the callback sees
                                        // the page.
                                        ChatContactDaoManager.addWxContactInfoForGroup(entity);
                                    }
                                    mCallback.loadGroupMemberListSuccess(resultData, hasNextPage, needClearAdapterList);
                                } else {
                                    mCallback.loadGroupMemberListFail(getErrorMessage());
                                }
                            } else {
                                mCallback.loadGroupMemberListFail(getErrorMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception exception) {
                            exception.printStackTrace();
                            mCallback.loadGroupMemberListFail(getErrorMessage());
                        }
                    });
        }
    }

    private static final int SNS_MSG_DATA_LIMIT = 10;
}
