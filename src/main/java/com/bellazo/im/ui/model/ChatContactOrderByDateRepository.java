/*
 * Loads contacts and groups them into years and months, newest first. getLocalContacts first
 * answers from the local database, then asks the server for contact rows. Each reply with rows
 * updates the sessions, is written to the database, and the request is repeated. A reply with
 * total not above zero, a null reply, a false isValid() or an error regroups and redelivers the
 * local data instead. Grouping reuses two LinkedHashMap fields, whose insertion order keeps the
 * date order of the database query.
 */
package com.bellazo.im.ui.model;

import android.text.TextUtils;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.greendao.manager.ImGreenDaoManager;
import com.bellazo.im.ui.entity.ContactsGroupByMonthEntity;
import com.bellazo.im.ui.entity.ContactsGroupByYearEntity;
import com.bellazo.im.ui.entity.ContactsGroupContentEntity;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 聊天按日期排序的联系人集合加载仓库
 */
public class ChatContactOrderByDateRepository implements ChatContactOrderByDateModel {

    /**
     * Maps year to contacts. It is filled in query order, so the keys run from the newest year to
     * the oldest.
     */
    private LinkedHashMap<Integer, List<WxContactInfo>> mYearMap = new LinkedHashMap<>();
    /**
     * Maps month number (1 to 12) to contacts. It is cleared and refilled for each year in turn.
     */
    private LinkedHashMap<Integer, List<WxContactInfo>> mMonthMap = new LinkedHashMap<>();
    private Callback mCallback;

    public ChatContactOrderByDateRepository(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void getLocalContacts(String noAg, String merchantId, String guId, int maxVersion) {
        // The local result is delivered before the network reply, so the callback gets data at
        // once and may be called again after the sync.
        getLocalWxContactInfos(merchantId);
        checkVersions(noAg, merchantId, "", maxVersion);
    }

    private void checkVersions(final String noAg, final String merchantId, final String guId, final int maxVersion) {
        ImApi.findFriends(noAg, merchantId, guId, "0", 0, maxVersion, new OkHttpCallback<RequestResponseParent<WxContactInfo>>() {
            @Override
            public void onResponse(RequestResponseParent<WxContactInfo> object) {
                if (isValid()) {
                    if (isValid() && object != null && object.getTotal() > 0) {
                        // If total is positive but rows are null or empty, nothing is saved and no
                        // callback follows for this reply.
                        if (object.getRows() != null) {
                            List<WxContactInfo> wxContactInfoList = object.getRows();
                            if (wxContactInfoList.size() > 0) {
                                // Sessions are updated from the received rows before those rows
                                // are written to the contact table.
                                ChatSessionDaoManager.updateAllSessionsWhenContactChanged(wxContactInfoList, merchantId, guId);

                                ImGreenDaoManager.getInstance().getWritableDaoSession().getWxContactInfoDao().insertOrReplaceInTx(wxContactInfoList);//存到数据库
                                // Repeats the same request. The chain stops at a reply that falls
                                // into one of the fallback branches, or at the silent case
                                // described above.
                                checkVersions(noAg, merchantId, guId, maxVersion);
                            }
                        }
                    } else {
                        getLocalWxContactInfos(merchantId);
                    }
                } else {
                    getLocalWxContactInfos(merchantId);
                }
            }

            @Override
            public void onError(Call e, Exception ex) {
                // A network error still produces a result, built from whatever the database
                // already holds.
                getLocalWxContactInfos(merchantId);
            }
        });
    }

    /**
     * The parameter named guId receives merchantId and is matched against MemberNoGm. Rows come
     * back sorted by CreateTime, newest first, which fixes the order of every year and month built
     * below.
     */
    private void getLocalWxContactInfos(String guId) {
        List<WxContactInfo> wxContactInfos = ImGreenDaoManager.getInstance().getReadableDaoSession().getWxContactInfoDao().queryBuilder().where(WxContactInfoDao.Properties.MemberNoGm.eq(guId)).orderDesc(WxContactInfoDao.Properties.CreateTime).list();
        if (wxContactInfos == null) {
            // A null query result is reported as onSuccess(null), not as a failure.
            mCallback.onSuccess(null);
            return;
        }

        //过滤群成员
        Iterator<WxContactInfo> it = wxContactInfos.iterator();
        while (it.hasNext()) {
            WxContactInfo info = it.next();
            // Drops rows with no NoWx and rows whose NoWx ends with "@chatroom". The iterator's
            // own remove is used, so the list can change while it is being walked.
            if (TextUtils.isEmpty(info.getNoWx()) || info.getNoWx().endsWith("@chatroom")) {
                it.remove();
            }
        }

        for (WxContactInfo wci : wxContactInfos) {
            LogUtil.logInfoWithTag("ChatContactOrderByDateRepository", "按日期联系人信息:" + wci.getNickNameRemarkLocal());
        }

        // Both maps are cleared first so that a repeated call does not mix in contacts from the
        // previous run.
        mYearMap.clear();
        mMonthMap.clear();

        for (WxContactInfo info : wxContactInfos) {
            long createTime = info.getCreateTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(createTime);

            // Calendar.getInstance() uses the device's default time zone, so a contact created
            // near midnight at year end can land in a different year on devices in other zones.
            Integer integer = calendar.get(Calendar.YEAR);
            if (mYearMap.containsKey(integer)) {
                mYearMap.get(integer).add(info);
            } else {
                List<WxContactInfo> yearC = new ArrayList<>();
                yearC.add(info);
                mYearMap.put(integer, yearC);
            }
        }

        // Example: with rows ordered December of year Y, then October of Y, then May of Y-1, the
        // year keys come out as Y then Y-1. Year Y gets months 12 then 10, and Y-1 gets month 5.
        Set<Integer> integers = mYearMap.keySet();
        List<ContactsGroupByYearEntity> yearList = new ArrayList<>();
        for (Integer year : integers) {
            // mMonthMap is shared across years, so it is cleared for each year. Its contents are
            // fully copied into monthList before the next year starts.
            mMonthMap.clear();

            ContactsGroupByYearEntity groupByYearEntity = new ContactsGroupByYearEntity();
            groupByYearEntity.setYear(String.valueOf(year));

            List<WxContactInfo> wxContactInfosForYear = mYearMap.get(year);
            if (wxContactInfosForYear != null && wxContactInfosForYear.size() > 0) {
                // The count is the number of contacts in the whole year, summed over all its
                // months.
                groupByYearEntity.setCount(wxContactInfosForYear.size());

                for (WxContactInfo info : wxContactInfosForYear) {
                    long createTime = info.getCreateTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(createTime);

                    // Calendar.MONTH counts from 0, so the +1 turns January (0) into key 1 and
                    // December (11) into key 12. setMonth receives this 1-based number as text.
                    Integer integer = calendar.get(Calendar.MONTH) + 1;
                    if (mMonthMap.containsKey(integer)) {
                        mMonthMap.get(integer).add(info);
                    } else {
                        List<WxContactInfo> monthC = new ArrayList<>();
                        monthC.add(info);
                        mMonthMap.put(integer, monthC);
                    }
                }

                Set<Integer> months = mMonthMap.keySet();
                List<ContactsGroupByMonthEntity> monthList = new ArrayList<>();
                for (Integer month : months) {
                    ContactsGroupByMonthEntity groupByMonthEntity = new ContactsGroupByMonthEntity();
                    groupByMonthEntity.setMonth(String.valueOf(month));
                    List<WxContactInfo> wxContactInfosForMonth = mMonthMap.get(month);
                    List<ContactsGroupContentEntity> wxContactInfosForMonthItem = new ArrayList<>();
                    for (WxContactInfo info : wxContactInfosForMonth) {
                        wxContactInfosForMonthItem.add(new ContactsGroupContentEntity(info));
                    }
                    groupByMonthEntity.setContentList(wxContactInfosForMonthItem);
                    // Every month and year group starts out expanded.
                    groupByMonthEntity.setExpanded(true);
                    monthList.add(groupByMonthEntity);
                }
                groupByYearEntity.setExpanded(true);
                groupByYearEntity.setMonthList(monthList);
            }
            // The year entity is added even when its list was empty; it then carries only the
            // year.
            yearList.add(groupByYearEntity);
        }
        // Delivery is synchronous, on whatever thread called this method, including the network
        // callback path.
        mCallback.onSuccess(yearList);
    }
}
