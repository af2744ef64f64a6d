/*
 * Picks the name shown for a circle-of-friends entry, using a fallback chain chosen by optFlag.
 */
package com.bellazo.im.ui.utils;

import android.text.TextUtils;

import com.bellazo.im.ui.entity.CircleOfFriendsEntity;

public class CircleNameUtil {

    public static String getDisplayName(CircleOfFriendsEntity circleOfFriendsEntity) {
        String name = "";
        int optFlag = circleOfFriendsEntity.getOptFlag();
        // optFlag 1 tries nickname, then shop name, then merchant name; 2 tries nickname, then
        // member name; any other value returns an empty name. A null entity throws
        // NullPointerException here.
        if (optFlag == 1) {
            name = circleOfFriendsEntity.getNickName();
            if (TextUtils.isEmpty(name)) {
                name = circleOfFriendsEntity.getShopName();
                if (TextUtils.isEmpty(name)) {
                    name = circleOfFriendsEntity.getMerchantName();
                }
            }
        } else if (optFlag == 2) {
            name = circleOfFriendsEntity.getNickName();
            if (TextUtils.isEmpty(name)) {
                name = circleOfFriendsEntity.getMemberName();
            }
        }
        return name;
    }

}
