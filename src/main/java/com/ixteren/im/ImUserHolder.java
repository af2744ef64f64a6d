/*
 * Keeps one process-wide UserInfo2 that mirrors the app's logged-in user for the IM library.
 * syncUserInfo copies fields from the app's UserInfo, and from UserEntity when one is given, into
 * that object, hands it to ImCore and persists both records through UserStorage. Passing null for
 * userInfo instead removes both stored records and clears ImCore's user, but leaves the held
 * object's fields as they were. Because one object is reused, values set by an earlier call remain
 * when a later call skips them, such as the user and logged-in flag when user is null.
 */
package com.ixteren.im;

import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.user.other.UserStorage;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;

public class ImUserHolder {

    /**
     * volatile so that the double-checked locking in getImConfig publishes a fully constructed
     * object.
     */
    private static volatile UserInfo2 imConfig;

    public static UserInfo2 getImConfig() {

        if (imConfig == null) {
            synchronized (ImUserHolder.class) {
                if (imConfig == null) {
                    imConfig = new UserInfo2();
                }
            }
        }
        return imConfig;
    }

    public static void syncUserInfo(UserInfo userInfo, UserEntity user) {

        if (userInfo != null) {
            // Always save users
            UserStorage.saveUserInfo(userInfo);

            getImConfig().setCompanyAddress(userInfo.getCompanyAddress());
            getImConfig().setMemberNameShop(userInfo.getMemberNameShop());
            getImConfig().setMemberNoMerchant(userInfo.getMemberNoMerchant());
            getImConfig().setMemberNameMerchant(userInfo.getMemberNameMerchant());
            getImConfig().setMobile(userInfo.getMobile());
            getImConfig().setWorkDate(userInfo.getWorkDate());
            getImConfig().setShopName(userInfo.getShopName());
            getImConfig().setShopNo(userInfo.getShopNo());
            getImConfig().setMemberNoShop(userInfo.getMemberNoShop());
            getImConfig().setMemberNoGuid(userInfo.getMemberNoGuid());
            getImConfig().setMemberNameGuid(userInfo.getMemberNameGuid());
            getImConfig().setHeadAddress(userInfo.getHeadAddress());

            getImConfig().setAddress(userInfo.getAddress());
            getImConfig().setNoWx(userInfo.getNoWx());
            getImConfig().setUploadUrl(userInfo.getUploadUrl());

            // The shop flag is set to false on every sync, whatever the incoming data says.
            getImConfig().setShowShop(false);
            getImConfig().setToken(userInfo.getToken());
            getImConfig().setPhotoPath(userInfo.getQcord());
            getImConfig().setBannerPath(userInfo.getNettyAddress());
            getImConfig().setCompanyName(userInfo.getCode());

            getImConfig().setTerminal(userInfo.getTerminal());
            if (user != null) {

                // When a user is passed, getDealMember() must be non-null, because it is
                // dereferenced directly.
                getImConfig().setLoggedIn(user.getDealMember().getIsOwner());
                getImConfig().setUser(user);
            }
            getImConfig().setPointsMallParams(buildEntryParams(userInfo));

            // All fields are filled before the object goes to ImCore and then to storage, so the
            // saved copy matches what ImCore was given.
            ImCore.setUserInfo(getImConfig());

            UserStorage.saveImUserInfo(getImConfig());

        } else {
            UserStorage.removeValue("user_info");
            UserStorage.removeValue("im_user_info");
            ImCore.setUserInfo((UserInfo2) null);
        }
    }

    private static UserInfo2.PointsMallParams buildEntryParams(UserInfo userInfo) {

        // PointsMallParams is an inner class, so it is created through the held instance. When
        // getParams() is null, no setter runs and the params keep their default values.
        UserInfo2.PointsMallParams pointsMallParams = getImConfig().new PointsMallParams();
        if (userInfo.getParams() != null) {

            pointsMallParams.setShowPointsMall(userInfo.getParams().isShowIemEntry());
            pointsMallParams.setPointsMallUrl(userInfo.getParams().getIemEntryPath());
            pointsMallParams.setPointsMallIconUrl(userInfo.getParams().getIconUrl());
            pointsMallParams.setShareTitle(userInfo.getParams().getShareTitle());
            pointsMallParams.setShareDesc(userInfo.getParams().getShareDesc());
        }
        return pointsMallParams;
    }
}
