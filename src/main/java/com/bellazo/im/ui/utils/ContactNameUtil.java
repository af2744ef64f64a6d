/*
 * Returns the first non-empty name available for a contact, or an empty name when the contact is
 * null.
 */
package com.bellazo.im.ui.utils;

import android.text.TextUtils;

import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

public class ContactNameUtil {

    public static String getDisplayName(WxContactInfo contactInfo) {
        String name = "";
        if (contactInfo != null) {
            // Sources are tried in this order: remark name, nickname, member name, then the
            // contact number. Each null or empty value moves on to the next source.
            name = contactInfo.getNickNameRemarkWx();
            if (TextUtils.isEmpty(name)) {
                name = contactInfo.getNickNameRemarkWx();
                if (TextUtils.isEmpty(name)) {
                    name = contactInfo.getNickNameWx();
                    if (TextUtils.isEmpty(name)) {
                        name = contactInfo.getMemberName();
                        if (TextUtils.isEmpty(name)) {
                            name = contactInfo.getNoWx();
                        }
                    }
                }
            }
        }
        return name;
    }

}
