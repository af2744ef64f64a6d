/*
 * Presenter for a tab screen. initTabs creates the tab fragments, updateBadge loads a friend count
 * over HTTP and selects a tab with it, and onResume and onDestroyView ask the ChatMainRepository
 * model for data once a view is present. Unread counts that the model delivers through
 * onGetUnreadSnsMsgCountSuccess set the current tab.
 */
package com.bellazo.im.ui.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.contract.TabContract;
import com.bellazo.im.ui.entity.ChatMainFragmentInfo;
import com.bellazo.im.ui.model.ChatContactRepository;
import com.bellazo.im.ui.model.ChatMainModel;
import com.bellazo.im.ui.model.ChatMainRepository;
import com.bellazo.mvp.component.ActiveViewPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

    public class ChatMainPresenter extends ActiveViewPresenter<TabContract.TabView, ChatMainModel>
    implements TabContract.TabPresenter, ChatMainModel.Callback {

    /**
     * 创建Model
     */
    @Override
    public ChatMainModel createModel() {
        return new ChatMainRepository(this);
    }

    @Override
    public void initTabs() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (ChatMainFragmentInfo fragmentInfo : ChatMainFragmentInfo.values()) {
            // One fragment per ChatMainFragmentInfo constant, in declaration order, each created
            // from its class name.
            fragmentList.add(Fragment.instantiate(getView().getContext(), fragmentInfo.getName()));
        }
        if (getView() != null) {
            getView().setFragments(fragmentList);
        }
    }

    @Override
    public void refreshTabs() {
        // Uses a new repository with a null callback just to preload contacts.
        new ChatContactRepository(null).preloadContacts();
    }

    /**
     * tabs - updateBadge
     */
    @Override
    public void updateBadge(String userNo, String memberNoGuid) {
        ImApi.loadNoReadFriendsCount(userNo, memberNoGuid, new OkHttpCallback<String>() {
            // Failures are ignored, so the badge stays as it was.
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onSuccess(String s) {
                if (getView() == null) {
                    return;
                }
                // The count comes from getResponseText(), not from s. Empty text skips the update,
                // and the text must parse as an int; for example, "4" calls selectTab(4).
                String msg = getResponseText();
                if (!TextUtils.isEmpty(msg)) {
                    int count = Integer.parseInt(msg);
                    getView().selectTab(count);
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (getView() == null) {
            return;
        }
        getModel().requestHuaShu();
    }

    @Override
    public void onGetUnreadSnsMsgCountSuccess(int unReadCount) {
        if (getView() == null) {
            return;
        }
        getView().setCurrentTab(unReadCount);
    }

    @Override
    public void onDestroyView() {
        if (getView() == null) {
            return;
        }
        UserInfo2 userInfo = ImCore.getUserInfo();
        // Without user info, no unread-count request is made.
        if (userInfo != null) {
            getModel().getUnreadSnsMsgCount(userInfo.getNoWx(), userInfo.getMemberNoGuid());
        }
    }
}
