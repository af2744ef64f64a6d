/*
 * Loads the data for StatisticsActivity: summary counts, time-series reports, two short rankings
 * and the account list. The constructor reads the stored user and decides between owner and member
 * requests. setDateRange, setKuickUserId and setWxAccount set the filters before the load methods
 * run. Owner requests go to shared endpoints and send a kuick_user_ids parameter, while member
 * requests put the user id into the URL path. Each response goes to an activity callback, and
 * failures are ignored.
 */
package com.ixteren.statistics;

import com.liuke.ListResponseCallback;
import com.liuke.entity.CountEntity;
import com.liuke.entity.RankingEntity;
import com.liuke.entity.ReportEntity;
import com.liuke.entity.UserEntity;
import com.ixteren.chat.ServerConfig;
import com.ixteren.chat.claimo.DateUtils;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.common.okhttp.HttpClientManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class StatisticsDataLoader {

  private String startTime;
  private String endTime;
  private UserEntity user;
  private StatisticsActivity activity;
  private boolean isOwner;
  /**
   * Stays true until setDateRange is called, and is passed with every report result.
   */
  private boolean isSameDay = true;
  /**
   * Set to the member's own id and left empty for owners until setKuickUserId changes it; owner
   * requests send it as kuick_user_ids, and member requests put it into the URL path.
   */
  private String kuickUserId;
  private WxAccountEntity wxAccount;
  private List<WxAccountEntity> wxAccounts;

  StatisticsDataLoader(StatisticsActivity activity) {
    this.activity = activity;
    this.user = UserStorage.getUserEntity();
    this.isOwner = user == null ? false : user.getDealMember().getIsOwner();
    if (!isOwner) {
      this.kuickUserId = String.valueOf(user.getDealMember().getKuickUserId());
    } else {
      kuickUserId = "";
    }
    wxAccounts = new ArrayList<>();
  }

  void setKuickUserId(String kuickUserId) {
    this.kuickUserId = kuickUserId;
  }

  /**
   * Only the text before the first space of each argument is used as the date. The start is moved
   * to midnight, and the end becomes 23:59:59 of its day, unless the end date is today, in which
   * case it is the current time. For example, a start of "D 10:30:00" and an end on today give "D
   * 00:00:00" up to now. isSameDay compares only the two date parts.
   */
  void setDateRange(String time1, String time2) {
    String[] startTimes = time1.split(" ");
    String[] endTimes = time2.split(" ");
    String currentDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
    isSameDay = startTimes[0].equals(endTimes[0]);
    startTime = startTimes[0].concat(" ").concat("00:00:00");
    // This only matches when the caller's dates use the same yyyy-MM-dd form as currentDate.
    if (currentDate.equals(endTimes[0])) {
      endTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    } else {
      endTime = endTimes[0].concat(" ").concat("23:59:59");
    }
  }

  void setWxAccount(WxAccountEntity wxAccount) {
    this.wxAccount = wxAccount;
  }

  /**
   * Returns an empty string when no account has been picked, and that empty value is sent as
   * weixin_nos.
   */
  public String getWeixinNo() {
    return wxAccount == null ? "" : wxAccount.getNoWx();
  }

  void loadSummary() {
    if (isOwner) {
      loadOwnerSummary();
      return;
    }
    loadMemberSummary();
  }

  private void loadOwnerSummary() {
    String appId = user.getDealMember().getAppId();
    String url = ServerConfig.summaryUrl.replace(":app_id", appId);
    // Comma-separated list of five measures. The member summary asks only for the last three.
    String measures = "customer_count".concat(",")
        .concat("new_customer_count")
        .concat(",")
        .concat("claim_customer_count")
        .concat(",")
        .concat("im_customer_count")
        .concat(",")
        .concat("im_interact_count");
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("weixin_nos", getWeixinNo())
        .addParams("kuick_user_ids", kuickUserId)
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<CountEntity>>() {
          @Override
          public void onSuccess(List<CountEntity> countEntities) {
            activity.showCounts(countEntities);
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }

  private void loadMemberSummary() {
    String appId = user.getDealMember().getAppId();
    // Member requests carry the id in the path through :kuick_user_id instead of a kuick_user_ids
    // parameter.
    String url = ServerConfig.memberSummaryUrl.replace(":app_id", appId)
        .replace(":kuick_user_id", kuickUserId);
    String measures = "claim_customer_count".concat(",")
        .concat("im_customer_count")
        .concat(",")
        .concat("im_interact_count");
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("weixin_nos", getWeixinNo())
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<CountEntity>>() {
          @Override
          public void onSuccess(List<CountEntity> countEntities) {
            activity.showCounts(countEntities);
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }

  void loadReports() {
    if (isOwner) {
      loadOwnerReports();
      return;
    }
    loadMemberReports();
  }

  private void loadOwnerReports() {
    String appId = user.getDealMember().getAppId();
    String url = ServerConfig.reportUrl.replace(":app_id", appId);
    // The report measures replace the interaction count with the separate like and comment counts.
    String measures = "customer_count".concat(",")
        .concat("new_customer_count")
        .concat(",")
        .concat("claim_customer_count")
        .concat(",")
        .concat("im_customer_count")
        .concat(",")
        .concat("im_like_count")
        .concat(",")
        .concat("im_comment_count");
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("weixin_nos", getWeixinNo())
        .addParams("kuick_user_ids", kuickUserId)
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<ReportEntity>>() {
          @Override
          public void onSuccess(List<ReportEntity> reportEntities) {
            // isSameDay tells the activity whether the chosen range falls on a single date.
            activity.showReports(reportEntities, isSameDay);
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }

  private void loadMemberReports() {
    String appId = user.getDealMember().getAppId();
    String url = ServerConfig.memberReportUrl.replace(":app_id", appId)
        .replace(":kuick_user_id", kuickUserId);
    String measures = "claim_customer_count".concat(",")
        .concat("im_customer_count")
        .concat(",")
        .concat("im_like_count")
        .concat(",")
        .concat("im_comment_count");
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("weixin_nos", getWeixinNo())
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<ReportEntity>>() {
          @Override
          public void onSuccess(List<ReportEntity> reportEntities) {
            activity.showReports(reportEntities, isSameDay);
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }

  /**
   * Sends two independent requests whose responses can arrive in either order; each response is
   * routed by its own measure.
   */
  void loadRankings() {
    loadRanking("new_customer_count");
    loadRanking("im_interact_count");
  }

  /**
   * Asks for only 6 entries from index 0, filtered by the selected account but not by kuickUserId.
   * The callback reads startTime and endTime when the response arrives, so a setDateRange call in
   * between changes what the activity receives.
   */
  private void loadRanking(final String measures) {
    String appId = user.getDealMember().getAppId();
    String url = ServerConfig.rankingListUrl.replace(":app_id", appId);
    HttpClientManager.getRequestBuilder()
        .addParams("measures", measures)
        .addParams("start_time", startTime)
        .addParams("end_time", endTime)
        .addParams("start_index","0")
        .addParams("count","6")
        .addParams("weixin_nos", getWeixinNo())
        .url(url)
        .build()
        .execute(new ListResponseCallback<List<RankingEntity>>() {
          @Override
          public void onSuccess(List<RankingEntity> rankingEntities) {
            // A measure other than these two gets no callback.
            if ("new_customer_count".equals(measures)) {
              activity.showNewCustomerRank(rankingEntities, startTime, endTime);
            } else if ("im_interact_count".equals(measures)) {
              activity.showCircleRank(rankingEntities, startTime, endTime);
            }
          }

          @Override
          public void onFailure(Call call, Exception e) {
          }
        });
  }

  /**
   * The list is emptied right away and refilled only when the response arrives, so getWxAccounts
   * returns an empty list until then. The id comes from the stored user, not from the kuickUserId
   * field.
   */
  void loadWxAccounts() {
    wxAccounts.clear();
    String appId = user.getDealMember().getAppId();
    String userId = user.getDealMember().getUser().getId().toString();
    String url = ServerConfig.terminalsUrl.replace(":app_id", appId);
    HttpClientManager.getRequestBuilder()
        .url(url)
        .addParams("kuick_user_id", userId)
        .build()
        .execute(new ListResponseCallback<List<WxAccountEntity>>() {
          @Override
          public void onSuccess(List<WxAccountEntity> wxAccountEntities) {
            wxAccounts.addAll(wxAccountEntities);
          }

          @Override
          public void onFailure(Call call, Exception e) {}
        });
  }

  /**
   * Returns the live list, not a copy, so callers see it fill in when loadWxAccounts completes.
   */
  List<WxAccountEntity> getWxAccounts() {
    return wxAccounts;
  }
}
