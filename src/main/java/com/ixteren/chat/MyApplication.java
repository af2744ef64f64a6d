package com.ixteren.chat;

import android.content.Intent;

import com.liuke.entity.UserEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.user.other.UserStorage;
import com.ixteren.im.IMBootstrap;
import com.ixteren.im.ImUserHolder;
import com.bellazo.common.base.BaseApplication;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.external.actions.ExternalApi;

/**
 * The application: starts the IM and holds the logged-in user.
 */
public class MyApplication extends BaseApplication {

    /**
     * memberType (and card position) of a shop manager; every other type is a guide.
     */
    private static final String SHOP_TYPE = "shop";

    private static UserInfo currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        IMBootstrap.getInstance(this);
    }

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static UserInfo getUserInfo() {
        return currentUser;
    }

    /**
     * Null logs the user out of the IM and removes the stored user.
     */
    public static void setCurrentUser(UserInfo userInfo) {
        saveUser(userInfo, UserStorage.getUserEntity());
    }

    /**
     * Stores the user and hands it to the IM (ImUserHolder).
     */
    public static void saveUser(UserInfo userInfo, UserEntity userEntity) {
        currentUser = userInfo;
        ImUserHolder.syncUserInfo(userInfo, userEntity);
    }

    public static boolean isShopMember() {
        return isShopType(currentUser.getMemberType());
    }

    public static boolean isShopType(String type) {
        return SHOP_TYPE.equals(type);
    }

    /**
     * The member number of the current user: the shop's for a shop manager, the guide's otherwise.
     */
    public static String getMemberNo() {
        return isShopMember() ? currentUser.getMemberNoShop() : currentUser.getMemberNoGuid();
    }

    /**
     * Ends the IM session, clears the user and opens the login screen in a new task; a non-empty
     * message is shown as a toast.
     */
    public void logout(String message) {
        ExternalApi.logout();
        ExternalApi.closeDatabases();
        setCurrentUser(null);
        ToastUtil.showShortToast(message);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
