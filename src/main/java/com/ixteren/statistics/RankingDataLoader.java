/*
 * Fetches a ranking list for one measure and passes it to the owning RankingActivity's
 * showTopThree. The user is read from UserStorage at construction. setDateRange must be called
 * before loadRanking, otherwise the start and end values passed are null.
 */
package com.ixteren.statistics;

import com.liuke.ListResponseCallback;
import com.liuke.entity.RankingEntity;
import com.liuke.entity.UserEntity;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.okhttp.HttpClientManager;

import java.util.List;

import okhttp3.Call;

public class RankingDataLoader {

  private String startTime;
  private String endTime;
  private UserEntity user;
  private RankingActivity activity;

  public RankingDataLoader(RankingActivity activity) {
    this.activity = activity;
    this.user = UserStorage.getUserEntity();
  }

  public void setDateRange(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * Requests up to 500 entries starting at index 0 for the given measure, with the stored user's
   * app id filled into the :app_id placeholder of the URL. A result that arrives while the
   * activity is finishing is dropped, and failures are ignored.
   */
  void loadRanking(final String measures) {
    String appId = user.getDealMember().getAppId();
    String url = ServerConfig.rankingListUrl.replace(":app_id", appId);
    user.getToken();
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("start_index","0")
        .addParams("count","500")
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<RankingEntity>>() {
          @Override
          public void onSuccess(List<RankingEntity> rankingEntities) {
            if (activity.isFinishing()) {
              return;
            }
            activity.showTopThree(rankingEntities, measures);
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }
}
