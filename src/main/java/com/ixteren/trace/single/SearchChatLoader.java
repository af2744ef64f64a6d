/*
 * Runs a keyword search over one customer's chat history against the server and reports back to
 * the SearchChatActivity that created it. search shows the progress bar and sends the user,
 * customer, keyword and start offset; on reply it hides the bar, then calls showResults for a
 * non-empty list, or showNoResults for an empty list, null or an error.
 */
package com.ixteren.trace.single;

import com.liuke.entity.UserEntity;
import com.liuke.ListResponseCallback;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.okhttp.HttpClientManager;

import java.util.List;

import okhttp3.Call;

public class SearchChatLoader {
    private SearchChatActivity activity;
    private String customerWx;
    private UserEntity user;

    public SearchChatLoader(SearchChatActivity activity, String customerWx) {
        this.customerWx = customerWx;
        this.activity = activity;
        // The user is read once here, so every later search from this loader uses the account
        // stored at construction.
        user = UserStorage.getUserEntity();
    }

    void search(String text, int startIndex) {
        activity.setProgressVisible(true);
        String appId = user.getDealMember().getAppId();
        String userId = String.valueOf(user.getDealMember().getUser().getId());
        // The app id from the stored user fills the :app_id placeholder of the configured URL.
        String url = ServerConfig.searchChatInfosUrl.replace(":app_id", appId);

        // The no_wx_gm value is read from MyApplication's current user on each call, while the
        // user id comes from the user stored at construction.
        String noWx = MyApplication.getCurrentUser().getNoWx();
        HttpClientManager.getRequestBuilder()
                .url(url)
                .addParams("kuick_user_id", userId)
                .addParams("customer_weixin_no", customerWx)
                .addParams("keyword", text)
                .addParams("no_wx_gm", noWx)
                .addParams("start_index", String.valueOf(startIndex))
                .build()
                .execute(new ListResponseCallback<List<SearchChatEntity>>() {
                    @Override
                    public void onSuccess(List<SearchChatEntity> data) {
                        activity.setProgressVisible(false);
                        if (data == null || data.isEmpty()) {
                            activity.showNoResults();
                        } else {
                            activity.showResults(data);
                        }
                    }

                    @Override
                    public void onError(final Call call, final Exception e) {
                        activity.setProgressVisible(false);
                        activity.showNoResults();
                    }
                });
    }
}
