/*
 * Turns IM callbacks into app actions: starting activities, showing dialogs or toasts, and logging
 * out. All methods are static and keep no state. The routes that start an activity with extras
 * share startActivityWithExtras. The center, coupon and business card screens all receive the same
 * int extra, lj_work_intent_from = 1.
 */
package com.ixteren.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.center.CenterActivity;
import com.ixteren.chat.center.WebViewActivity;
import com.ixteren.chat.claimo.autoclaim.AutoClaimActivity;
import com.ixteren.chat.claimo.base.AvatarDialog;
import com.ixteren.chat.clientinfo.ClientInfoActivity;
import com.ixteren.chat.coupon.CouponDetailActivity;
import com.ixteren.chat.moments.MomentPublishDialog;
import com.ixteren.chat.user.MyCardNewActivity;
import com.ixteren.chat.user.UserCenterActivity;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.view.CircleOfFriendsPersonalActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * ImRouter
 * Routes IM events to the business code.
 */
class ImRouter {

    // Share link
    static void openShareLink(Context context, String url) {
        // TextUtils.isEmpty treats both null and "" as invalid, so neither reaches
        // WebViewActivity; the user sees a short toast instead.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortToast("分享链接无效");
        } else {
            WebViewActivity.startWithUrl(context,
                    (url.startsWith("http") || url.startsWith("https")) ? url : ("http://" + url));
        }
    }

    static void handleSessionExpired() {

        ToastUtil.showShortToast("登录信息已过期");
        MyApplication.getInstance().logout("");
    }

    // Jump to page
    static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {

        // No intent flags are added, so the context must be able to start an activity directly; on
        // Android a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    // Open the center page
    static void openCenter(Context context) {

        // openCenter is the only route in this class that checks for a null context; the others
        // pass it straight on.
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("lj_work_intent_from", 1);
            startActivityWithExtras(context, CenterActivity.class, bundle);
        }
    }

    static void showQrDialog(Context context) {

        // The QR image is read from the current app user, so a logged-in user must exist when this
        // dialog is requested.
        String qrImg = MyApplication.getCurrentUser().getQcord();

        new AvatarDialog(context, R.layout.dialog_photo, qrImg)
                .setFullWidth().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    static void openCircleOfFriends(Context context) {

        // The first and last arguments are empty strings; only the WeChat nickname of the terminal
        // is supplied, read from the ImCore user that ImUserHolder.syncUserInfo sets.
        CircleOfFriendsPersonalActivity.start4(context,
                "",
                ImCore.getUserInfo().getTerminal().getWxNickname(),
                "");
    }

    /**
     * The material centre, mall and VR have no screen: these routes only show a toast naming the
     * target.
     */
    static void openMaterialCenter(Context context) {

        ToastUtil.showToast(context, "素材中心");
    }

    static void openMall(Context context) {

        ToastUtil.showToast(context, "商城");
    }

    // Coupons and the business card, picked to share into the open chat
    static void openCoupons(Context context) {

        Bundle bundle = new Bundle();
        bundle.putInt("lj_work_intent_from", 1);
        startActivityWithExtras(context, CouponDetailActivity.class, bundle);
    }

    static void openBusinessCard(Context context) {

        Bundle bundle = new Bundle();
        bundle.putInt("lj_work_intent_from", 1);
        startActivityWithExtras(context, MyCardNewActivity.class, bundle);
    }

    static void openClientInfo(Context context, WxContactInfo info) {

        // The contact is passed unchanged from whichever contact callback fired.
        ClientInfoActivity.start2(context, info);
    }

    static void openVr(Context context) {

        ToastUtil.showToast(context, "VR");
    }

    static void openAutoClaim(Context context) {

        Intent intent = new Intent(context, AutoClaimActivity.class);
        context.startActivity(intent);
    }

    static void openUserCenter(Context context) {

        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    // Moment
    static void showMomentDialog(Context context) {

        // Moment publish dialog
        new MomentPublishDialog(context, R.layout.dialog_moment)
                .setFromBottom().setFullWidth().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

}
