/*
 * Fetches the chat entries of one contact for one day and reports them to the TraceChatActivity
 * that created it. loadChatsForDate turns the day string into a start and end time covering the
 * whole day, puts the app id into the configured URL, shows the progress view and sends the
 * request. Both callbacks hide the progress view again. A failure, a null list and an empty list
 * all end in showEmpty.
 */
package com.ixteren.trace.all;

import com.liuke.ListResponseCallback;
import com.liuke.entity.UserEntity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

import okhttp3.Call;

public class TraceChatLoader {

    private WxContactInfo contact;
    private UserEntity user;
    private TraceChatActivity activity;

    public TraceChatLoader(TraceChatActivity activity, WxContactInfo contact) {
        this.activity = activity;
        // The user is read once here, so every later load uses the app id of the user stored when
        // the loader was built.
        this.user = UserStorage.getUserEntity();
        this.contact = contact;
    }

    void loadChatsForDate(String date) {

        final String appId = user.getDealMember().getAppId();
        final String kuickUserId = String.valueOf(contact.getId());
        // The date arrives already formatted by the activity; for a day string D the query spans
        // "D 00:00:00" to "D 23:59:59".
        final String startTime = date + " 00:00:00";
        final String endTime = date + " 23:59:59";
        // Fills the :app_id placeholder of the configured URL with the deal member's app id.
        String url = ServerConfig.chatCustomersUrl.replace(":app_id",appId);
        String noWx = MyApplication.getCurrentUser().getNoWx();
        activity. setProgressVisible(true);
        HttpClientManager.getRequestBuilder()
                .url(url)
                .addParams("kuick_user_id", kuickUserId)
                .addParams("no_wx_gm",noWx)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build()
                .execute(new ListResponseCallback<List<TraceChatEntity>>() {

                    @Override
                    public void onSuccess(List<TraceChatEntity> entities) {
                        activity.setProgressVisible(false);
                        if (entities == null || entities.isEmpty()) {
                            activity.showEmpty();
                        } else {
                            activity.showChats(entities);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        activity.setProgressVisible(false);
                        activity.showEmpty();
                    }
                });
    }
}
