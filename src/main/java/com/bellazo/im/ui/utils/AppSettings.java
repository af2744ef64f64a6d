/*
 * Stores three integer settings in BaseCache under fixed string keys: the soft keyboard height and
 * two unread counters. Each getter passes its own default for when nothing has been stored yet.
 * The setters overwrite the stored value without checking it.
 */
package com.bellazo.im.ui.utils;

import com.bellazo.common.base.BaseCache;
import com.bellazo.im.ui.ImCore;

/*******************
 * App设置信息
 */

public class AppSettings {


    private static String keyboardHeightKey = "SOFT_KEYBOARD_HEIGHT";
    private static String unreadMessageKey = "UNREAD_MESSAGE_NUMBER";
    private static String unreadSnsKey = "UNREAD_SNS_MESSAGE_NUMBER";


    /*****************
     * 软键盘高度
     */
    public static void setKeyboardHeight(int height) {
        BaseCache.putInt(keyboardHeightKey, height);
    }


    public static int getKeyboardHeight() {
        // With no stored height, the default is 41.8% of the screen height, truncated; e.g. a 2000
        // px screen gives (int) 836.0 = 836.
        return BaseCache.getInt(keyboardHeightKey, (int) (ImCore.getScreenHeight() * 0.418));
    }



    /*************************
     * 应用未读数量
     */

    public static int getUnreadMessageCount() {
        // Both unread counters default to 0, so a fresh install reports no unread items.
        return BaseCache.getInt(unreadMessageKey, 0);
    }

    public static void setUnreadMessageCount(int count) {
        BaseCache.putInt(unreadMessageKey, count);
    }


    /**************
     * 未读朋友圈消息
     */
    public static int getUnreadSnsCount() {
        return BaseCache.getInt(unreadSnsKey, 0);
    }

    public static void setUnreadSnsCount(int count) {
        BaseCache.putInt(unreadSnsKey, count);
    }

}
