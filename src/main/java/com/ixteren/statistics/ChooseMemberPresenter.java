/*
 * Loads the member list page by page from the members endpoint and filters it for the activity.
 * loadMembers requests up to 100 members from startIndex, converts each one to a WxContactInfo and
 * appends it to the accumulated list. A full page triggers the next request at the new list size;
 * a shorter page ends loading and displays the result. filterMembers stores the latest filter
 * text, so text typed during loading is applied when the last page arrives.
 */
package com.ixteren.statistics;

import com.liuke.ListResponseCallback;
import com.liuke.entity.DealJukeMemberEntity;
import com.liuke.entity.UserEntity;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseMemberPresenter {

    private UserEntity user;
    private ChooseMemberActivity activity;
    /**
     * loadMembers only appends to this list and never clears it, so each call adds to whatever was
     * loaded before.
     */
    private List<WxContactInfo> members;
    /**
     * Stays null until the user first edits the search box; after that, "" means show everything.
     */
    private String currentFilter;

    public ChooseMemberPresenter(ChooseMemberActivity activity) {
        this.activity = activity;
        this.user = UserStorage.getUserEntity();
        this.members = new ArrayList<WxContactInfo>();
    }

    public void loadMembers(String workingWeixinNo, String startIndex) {

        // The user and its deal member come from UserStorage at construction and must be non-null
        // here.
        String appId = user.getDealMember().getAppId();
        String kuickUserId = String.valueOf(user.getDealMember().getKuickUserId());
        String url = ServerConfig.membersUrl;

        url = url.replace(":app_id", appId);

        HttpClientManager.getRequestBuilder()
                .addParams("kuick_user_id", kuickUserId)
                .addParams("working_weixinno", workingWeixinNo == null ? "" : workingWeixinNo)
                .addParams("start_index", startIndex)
                .addParams("count", "100")
                .url(url)
                .build()
                .execute(new ListResponseCallback<List<DealJukeMemberEntity>>() {
                    @Override
                    public void onSuccess(List<DealJukeMemberEntity> data) {

                        List<WxContactInfo> items;
                        if (data == null) {
                            activity.showError("");
                        } else {
                            items = new ArrayList<>(data.size());
                            for (DealJukeMemberEntity member : data) {
                                WxContactInfo item = new WxContactInfo();
                                // Long.parseLong throws NumberFormatException for a non-numeric
                                // id, and nothing in this callback catches it.
                                item.setId(Long.parseLong(member.getKuickUserId()));
                                item.setMemberName(member.getMemberName());
                                item.setHeadAddress(member.getPhotoURI());
                                item.setMobile(member.getMemberMobile());
                                items.add(item);
                            }

                            members.addAll(items);

                            // A full page means more members may follow
                            if (items.size() < 100) {
                                // showMembers must run when nothing was loaded, because
                                // filterMembers does nothing on an empty list and the progress bar
                                // would stay visible. With no filter typed, the full list is
                                // shown.
                                if (currentFilter == null || members.isEmpty()) {
                                    activity.showMembers(members);
                                } else {
                                    filterMembers(currentFilter);
                                }
                            } else {
                                loadMembers(workingWeixinNo, String.valueOf(members.size()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception error) {
                        activity.showError(error.getMessage());
                    }
                });
    }

    public void filterMembers(String filter) {

        // Does nothing until a page has arrived; the last filter is applied once loading ends.
        // filter must be non-null.
        currentFilter = filter;
        if (! members.isEmpty()) {
            List<WxContactInfo> newMembers = new ArrayList<WxContactInfo>();
            // An empty filter shows a copy of the whole list.
            if (filter.isEmpty()) {
                newMembers.addAll(members);
            } else {
                for (WxContactInfo member : members) {
                    String mobile = member.getMobile();
                    String name = member.getMemberName();
                    // The match is a case-insensitive substring test on mobile or name; e.g.
                    // filter "li" matches the name "Li Wei". A null field never matches.
                    if ((mobile != null && mobile.toLowerCase().contains(filter.toLowerCase()))
                            || (name != null && name.toLowerCase().contains(filter.toLowerCase()))) {
                        newMembers.add(member);
                    }
                }
            }

            activity.showMembers(newMembers);
        }
    }

}
