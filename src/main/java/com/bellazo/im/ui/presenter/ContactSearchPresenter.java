/*
 * Searches the current member's local contacts for a keyword and shows the matches that belong to
 * the logged-in account and are not chatrooms.
 */
package com.bellazo.im.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.mvp.presenter.ViewPresenter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.Iterator;
import java.util.List;

public class ContactSearchPresenter extends ViewPresenter<WxContactListContract.WxContactListView>
        implements WxContactListContract.WxContactListPresenter {
    @Override
    public void searchContacts(String keyChart) {
        // keyChart must be non-null: its length is read here, outside the try, so a null value
        // throws out of the method.
        Log.e("ContactSearchPresenter","keyChart:"+keyChart.length());
        try {
            // The keyword is wrapped in % and matched as a substring against six name and pinyin
            // columns, any one of which may match, and rows must also belong to the current member
            // GUID. A % or _ inside the keyword acts as a LIKE wildcard.
            List<WxContactInfo> contactJson = ChatContactDaoManager.getReadDao().queryBuilder().
                    whereOr(WxContactInfoDao.Properties.MemberName.like("%" + keyChart + "%"),
                            WxContactInfoDao.Properties.NickNameRemarkLocal.like("%" + keyChart + "%"),
                            WxContactInfoDao.Properties.NickNameRemarkWx.like("%" + keyChart + "%"),
                            WxContactInfoDao.Properties.NickNameWx.like("%" + keyChart + "%"),
                            WxContactInfoDao.Properties.NamePinyin.like("%" + keyChart + "%"),
                            WxContactInfoDao.Properties.PingyinAll.like("%" + keyChart + "%")
                    ).where(WxContactInfoDao.Properties.MemberNoGm.eq(ImCore.getUserInfo().getMemberNoGuid())).distinct().build().list();

            String zkWx = ImCore.getUserInfo().getNoWx();
            // keep only single contacts that belong to the current account
            Iterator<WxContactInfo> itor = contactJson.iterator();
            while (itor.hasNext()) {
                WxContactInfo contact = itor.next();
                String wx = contact.getZkWx();
                // A contact is dropped if it has no noWx, if its noWx ends with @chatroom, or if
                // its zkWx is empty or differs from the user's noWx. A row whose zkWx equals the
                // user's noWx, and whose noWx lacks that suffix, is kept.
                if (TextUtils.isEmpty(contact.getNoWx()) || contact.getNoWx().endsWith("@chatroom")
                        || TextUtils.isEmpty(wx) || !wx.equals(zkWx)) {
                    itor.remove();
                }
            }

            getView().showContacts(contactJson);
        }catch (Exception ex){
            ex.printStackTrace();
            getView().showMessage("");
        }
    }
}
