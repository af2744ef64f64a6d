/*
 * Loads the activity-center list through CenterApi and hands it to the attached CenterView. For
 * fresh server data, it takes a link id from each item's URL, joins the ids and sends a second
 * request for their view counts. Those counts reach the view later through showReadCounts. Every
 * callback checks getView for null, because the view may detach while a request is still running.
 */
package com.ixteren.chat.center;

import android.text.TextUtils;

import com.liuke.ListResponseCallback;
import com.liuke.entity.ActivityReadCountEntity;
import com.ixteren.chat.ServerConfig;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.common.okhttp.callback.OkHttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CenterPresenter extends CenterContract.CenterPresenterBase {

  public void loadActionCenters(String shopNo) {
    CenterApi.requestActionCenters(shopNo, new OkHttpCallback<ArrayList<ActionCenter>>() {
      @Override
      public void onSuccess(ArrayList<ActionCenter> result) {
        if(getView() != null) {
          // Cached results skip link-id extraction and read-count loading.
          if (isFromServer()) {
            String linkIds = "";
            for (int i = 0; i < result.size(); i++) {
              ActionCenter item = result.get(i);

              String linkUrl = item.getLinkUrl();
              if (linkUrl.contains("link/") && linkUrl.contains("?")) {
                String linkId = linkUrl.substring(linkUrl.indexOf("link/") +
                                                  "link/".length(), linkUrl.indexOf("?"));
                item.setLinkId(linkId);
                // Builds a comma-separated list such as "abc,def" with no leading comma.
                if (!linkIds.isEmpty()) {
                  linkIds = linkIds.concat(",");
                }
                linkIds = linkIds.concat(linkId);
              }
            }
            // Sent before the list is shown. Rows display the items' own read counts until
            // showReadCounts replaces them.
            loadReadCounts(linkIds);
            getView().showActionCenters(result);
          } else {
            getView().showActionCenters(getCachedResult());
          }
        }
      }

      @Override
      public void onFailure(Call call, Exception e) {
        if(getView() != null) {
          // The message passed to the view is empty.
          getView().showError("");
        }
      }
    });
  }

  void loadReadCounts(String linkIds){
    // An empty id list sends no request.
    if (!TextUtils.isEmpty(linkIds)) {
      HttpClientManager.getRequestBuilder()
        .url(ServerConfig.linkViewCountsUrl)
        .addParam("link_ids", linkIds)
        .build()
        .enqueue(new ListResponseCallback<List<ActivityReadCountEntity>>() {
          @Override
          public void onSuccess(List<ActivityReadCountEntity> readCounts) {
            // A null or empty reply leaves the displayed counts unchanged, and failures are
            // ignored.
            if (getView() != null && readCounts != null && !readCounts.isEmpty()) {
              getView().showReadCounts(readCounts);
            }
          }

          @Override
          public void onFailure(Call call, Exception e) {

          }
        });
    }
  }
}
