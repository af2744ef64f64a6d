/*
 * Loads contacts created within a time range from the local greenDAO store and hands them to the
 * view grouped by creation day, newest day first.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.greendao.manager.ImGreenDaoManager;
import com.bellazo.im.ui.contract.WxContactMapContract;
import com.bellazo.im.ui.utils.DateUtil;
import com.bellazo.mvp.presenter.ViewPresenter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactDatePresenter extends ViewPresenter<WxContactMapContract.WxContactMapView>
        implements WxContactMapContract.WxContactMapPresenter {
    /**
     * Holds the last grouping; groupByDate replaces it with a new map on every call.
     */
    private Map<String,List<WxContactInfo>> groupedContacts;
    /**
     * Each contact's createTime is formatted and cut to its first 10 characters, which becomes the
     * day key. Contacts with the same key share one list in query order; for example, two contacts
     * from the same day end up in one list of size 2.
     */
    private Map<String,List<WxContactInfo>> groupByDate(List<WxContactInfo> contacts){
        // newest date first
        groupedContacts = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String date1, String date2) {
                return compareKeys(date1,date2);
            }
            public int compareKeys(String date1, String date2) {
                // The arguments are swapped, which gives reverse string order for the keys.
                return date2.compareTo(date1);
            }
        });
        groupedContacts.clear();
        for(int i=0;i<contacts.size();i++) {
            WxContactInfo contact = contacts.get(i);
            Date date = new Date(contact.getCreateTime());
            String dateString = DateUtil.formatDateTime(date).substring(0,10);

            if(groupedContacts.get(dateString)!=null) {
                groupedContacts.get(dateString).add(contact);
            }else {
                List<WxContactInfo> model=new ArrayList<>();
                model.add(contact);
                groupedContacts.put(dateString,model);
            }
        }
        return groupedContacts;
    }

    @Override
    public void updateLocation(long beginTime, long endTime) {
        // Any failure in the query or the grouping is logged, and the view gets an empty message
        // instead of a map.
        try {
            // between() matches createTime at both ends of the range from beginTime to endTime,
            // inclusive.
            List<WxContactInfo> contactJson = ImGreenDaoManager.getInstance().getReadableDaoSession().
                    getWxContactInfoDao().queryBuilder().where(WxContactInfoDao.Properties.CreateTime.between(beginTime, endTime)).distinct().build().list();
            Map<String,List<WxContactInfo>> map = groupByDate(contactJson);
            getView().showGroupedContacts(map);
        }catch (Exception ex){
            ex.printStackTrace();
            getView().showMessage("");
        }
    }
}
