/*
 * Keeps the logged-in account's data as Gson JSON strings in the preferences inherited from
 * BaseCache: a login user record, a full user entity that embeds it, the IM chat profile, and the
 * token taken from the entity. saveUserInfo also copies the record into any stored entity, and
 * saving the entity rewrites the token, so the three stay in step. The getters return null when
 * nothing has been stored.
 */
package com.ixteren.chat.user.other;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.bellazo.common.base.BaseCache;
import com.bellazo.im.external.UserInfo2;

public class UserStorage extends BaseCache {

    /**
     * 保存当前登录账号
     */
    public static void saveAccount(String account) {
        putString("account", account);
    }

    public static String getAccount() {
        return getString("account", "");
    }

    /**
     * 保存登录用户信息
     */
    @SuppressLint({"ApplySharedPref"})
    public static void saveUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        // commit writes synchronously, so the getUserEntity read that follows, and any read right
        // after, sees the new JSON.
        getPreferences().edit().putString("user_info", json).commit();

        //同步到全量用户信息
        UserEntity userEntity = getUserEntity();
        // The copy happens only when a full entity was saved earlier; otherwise the user record is
        // stored on its own.
        if (userEntity != null) {
            userEntity.setJukeMember(userInfo);
            saveUserEntity(userEntity);
        }
    }

    /**
     * 保存IM聊天用户信息
     */
    @SuppressLint({"ApplySharedPref"})
    public static void saveImUserInfo(UserInfo2 imUserInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(imUserInfo);
        getPreferences().edit().putString("im_user_info", json).commit();
    }

    /**
     * 获取登录用户信息
     */
    public static UserInfo getUserInfo() {
        String userInfoStr = getString("user_info", "");
        // A missing or empty value yields null rather than a parse, so callers must handle null.
        return (TextUtils.isEmpty(userInfoStr)) ? null : new Gson().fromJson(userInfoStr, UserInfo.class);
    }

    /**
     * 保存全量登录用户信息
     */
    @SuppressLint({"ApplySharedPref"})
    public static void saveUserEntity(UserEntity userEntity) {
        Gson gson = new Gson();
        String json = gson.toJson(userEntity);
        getPreferences().edit().putString("all_user_info", json).commit();
        // Every entity save also overwrites deal_token with the entity's current token.
        saveDealToken(userEntity);
    }

    /**
     * 获取全量登录用户信息
     */
    public static UserEntity getUserEntity() {
        String userInfoStr = getString("all_user_info", "");
        return (TextUtils.isEmpty(userInfoStr)) ? null : new Gson().fromJson(userInfoStr, UserEntity.class);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveDealToken(UserEntity userEntity) {
        String token = userEntity.getToken();
        getPreferences().edit().putString("deal_token", token).commit();
    }

    /**
     * 清除登录用户信息
     */
    public static void clearUserInfo() {
        // deal_token and account are not removed here, so they remain after this call.
        remove("user_info");
        remove("all_user_info");
        remove("im_user_info");
    }
}
