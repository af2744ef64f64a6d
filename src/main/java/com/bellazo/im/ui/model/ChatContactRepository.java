/*
 * Serves contact lists to the contact screens. Local rows are read, filtered and handed to the
 * Callback first, and then a server sync starts. A successful sync gives each received row pinyin
 * names and a CodePm value, saves the rows, reloads and redelivers the filtered local list, and
 * updates chat sessions from the stored contacts. The volatile isChecking flag is set under a lock
 * and cleared in both network callbacks, so each repository instance has at most one sync in
 * flight.
 */
package com.bellazo.im.ui.model;

import android.text.TextUtils;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.im.ui.utils.PinyinUtil;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 聊天联系人加载仓库
 */
public class ChatContactRepository implements ChatContactModel {

    private ChatContactModel.Callback mCallback;
    private final String TAG = getClass().getSimpleName();
    /**
     * True from the start of a sync request until its response or error arrives. While it is set,
     * checkVersions returns at once, so overlapping calls are dropped rather than queued.
     */
    private volatile boolean isChecking = false;

    public ChatContactRepository(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void loadContacts(String noAg, String merchantId, String noGuid, String noWx, int maxVersion) {
        // Local data goes out first so the screen is not empty while the server is asked for
        // changes.
        getLocalWxContactInfo(merchantId, noGuid);//加载本地的，再检测是否需要请求网络更新
        checkVersions(noAg, merchantId, noGuid, maxVersion);
    }

    /**
     * 预先加载所有联系人
     */
    @Override
    public void preloadContacts() {
        UserInfo2 userInfo = ImCore.getUserInfo();
        // Without user info there is no sync and the callback is never called.
        if (userInfo != null) {
            final String noAg = userInfo.getMemberNoMerchant();
            final String noGuid = userInfo.getMemberNoGuid();
            final String noWx = userInfo.getNoWx();
            // The sync is started from an ExecutorUtil task. Its arguments map by position: noAg
            // to noAg, noGuid to merchantId, noWx to noGuid, and 10000 to start.
            ExecutorUtil.execute2(new Runnable() {
                @Override
                public void run() {
                    checkVersions(noAg, noGuid, noWx, 10000);
                }
            });
        }
    }

    /**
     * 获取分享的联系人
     */
    @Override
    public void getContactsForShare() {
        final String noAg = ImCore.getUserInfo().getMemberNoMerchant();
        final String noGuid = ImCore.getUserInfo().getMemberNoGuid();
        final String noWx = ImCore.getUserInfo().getNoWx();
        // Here memberNo is noGuid and dpCode is noWx, so only contacts whose ZkWx equals the
        // user's own NoWx survive the filter.
        getLocalWxContactInfo(noGuid, noWx);
        checkVersions(noAg, noGuid, noWx, 10000);
    }

    /**
     * 加载本地联系人.
     *
     * @param memberNo 导购编号
     */
    private void getLocalWxContactInfo(String memberNo, String dpCode) {
        // An empty memberNo is reported through fail, and success is not called.
        if (TextUtils.isEmpty(memberNo)) {
            mCallback.fail("导购编号为空.");
            return;
        }

        List<WxContactInfo> wxContactInfos = ChatContactDaoManager.queryAllList(memberNo);
        //过滤群成员
        if (wxContactInfos != null) {
            Iterator<WxContactInfo> it = wxContactInfos.iterator();
            while (it.hasNext()) {

                WxContactInfo info = it.next();
                String zkWx = info.getZkWx();

                // A row is kept only if its NoWx is non-empty and does not end with "@chatroom",
                // and its ZkWx is non-empty and equal to dpCode. A null dpCode therefore empties
                // the list, because equals(null) is false.
                if (TextUtils.isEmpty(info.getNoWx()) || info.getNoWx().endsWith("@chatroom") || TextUtils.isEmpty(zkWx) || !zkWx.equals(dpCode)) {
                    it.remove();
                }
            }
        }

        // Logs 0 when the query returned null.
        LogUtil.logInfoWithTag(TAG, "本地通讯录：" + (wxContactInfos == null ? 0 : wxContactInfos.size()));

        if (mCallback != null) {
            // The list can be null and is passed on as it is.
            mCallback.success(wxContactInfos);
        }
    }

    private void checkVersions(final String noAg, final String merchantId, final String noGuid, final int start) {
        // The flag is tested and set inside one lock, so two threads cannot both start a request.
        // It is cleared outside the lock, and volatile makes that change visible.
        synchronized (this) {
            if (isChecking) {
                return;
            }
            isChecking = true;
        }
        LogUtil.logInfoWithTag(TAG, "同步通讯录");
        ImApi.findFriends(noAg, merchantId, noGuid,
                ChatContactDaoManager.queryLocalMaxVersion(merchantId, noGuid), 0, start, new OkHttpCallback<RequestResponseParent<WxContactInfo>>() {
                    @Override
                    public void onResponse(RequestResponseParent<WxContactInfo> object) {
                        // Cleared before any other work, so a later call can sync again even if
                        // the processing below throws.
                        isChecking = false;
                        if (isValid() && object != null) {
                            List<WxContactInfo> wxContactInfos = object.getRows();
                            if (wxContactInfos != null && wxContactInfos.size() > 0) {
                                for (WxContactInfo data : wxContactInfos) {
                                    String displayName = ContactNameUtil.getDisplayName(data);
                                    // Two pinyin forms of the display name are stored: the compact
                                    // one in NamePinyin and the full one in PingyinAll.
                                    String name = PinyinUtil.toPinyinCompact(displayName);
                                    String all = PinyinUtil.toPinyin(displayName);
                                    data.setNamePinyin(name);
                                    data.setPingyinAll(all);
                                    // CodePm becomes NewCodePm, then "#", then noGuid, with a null
                                    // noGuid giving an empty tail. For NewCodePm "A1" and noGuid
                                    // "G7" the result is "A1#G7". A null NewCodePm throws
                                    // NullPointerException.
                                    data.setCodePm(data.getNewCodePm().concat("#").concat(noGuid == null ? "" : noGuid));
                                    LogUtil.logInfoWithTag(TAG, String.format("拼音昵称:%s", name));
                                }

                                // Only the first row's version is read, and it is used only for
                                // logging.
                                long version = wxContactInfos.get(0).getVersion();
                                LogUtil.logInfoWithTag(TAG, " 服务器有更新 version=" + version);
                                LogUtil.logInfoWithTag("zzjjss", " 服务器有更新 version=" + version);
                                ChatContactDaoManager.updateContractInfoList(wxContactInfos);
                                // The saved rows are read back through the local path, so the
                                // callback receives the full filtered local list, not just the
                                // changed rows.
                                getLocalWxContactInfo(merchantId, noGuid);

                                // The two-argument query supplies all stored contacts, and the
                                // sessions are updated from that list.
                                List<WxContactInfo> wxContactInfoList = ChatContactDaoManager.queryAllList(merchantId, noGuid);
                                ChatSessionDaoManager.updateAllSessionsWhenContactChanged(wxContactInfoList, merchantId, noGuid);
                            }
                        }
                    }

                    @Override
                    public void onError(Call e, Exception ex) {
                        // An error only clears the flag. No callback is made, so the screen keeps
                        // the local list it already received.
                        isChecking = false;
                    }
                });
    }
}
