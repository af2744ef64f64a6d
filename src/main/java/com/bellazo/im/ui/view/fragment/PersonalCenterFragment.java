/*
 * Shows the current user's profile with a name, an id line, an avatar and a second image, and
 * opens other screens from its entries. onCreateView inflates the layout once, keeps the root and
 * its views in fields and wires the click handlers; later calls detach the kept root from its old
 * parent and return it. onResume refreshes every displayed value from ImCore.getUserInfo, so
 * changes show whenever the fragment comes back to the front.
 */
package com.bellazo.im.ui.view.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.utils.StatusBarUtils;
import com.bellazo.im.AppResources.DrawableRes;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.im.ui.ImCore;
import com.bellazo.common.log.SystemUtil;

public class PersonalCenterFragment extends Fragment {

    /**
     * Kept across view recreation, so the fields below are looked up only once and stay valid.
     */
    private View rootView;
    private View titleView;
    private View chatTraceView;
    private View traceLabelView;
    private ImageView headerImage;
    private ImageView qrCodeImage;
    private TextView nameView;
    private TextView wxIdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), LayoutRes.fragment_personal_center, null);
            headerImage = (ImageView) rootView.findViewById(IdRes.header_image);
            qrCodeImage = (ImageView) rootView.findViewById(IdRes.qrc);
            nameView = (TextView) rootView.findViewById(IdRes.name);
            wxIdView = (TextView) rootView.findViewById(IdRes.wx_id);
            View settingView = rootView.findViewById(IdRes.setting);
            View statisticsView = rootView.findViewById(IdRes.statistics);
            titleView = rootView.findViewById(IdRes.title);
            chatTraceView = rootView.findViewById(IdRes.chat_trace);
            traceLabelView = rootView.findViewById(IdRes.trace_label);
            qrCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMainRouter.openChatMain(getActivity());
                }
            });
            // The setting and statistics entries launch activities by explicit component name in
            // another package rather than by class reference.
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("cn.kuick.kuailiao", "com.ixteren.chat.user.SettingActivity"));
                    startActivity(intent);
                }
            });
            statisticsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("cn.kuick.kuailiao", "com.ixteren.statistics.StatisticsActivity"));
                    startActivity(intent);
                }
            });
            // Passes a chat_trace flag and the user's getNoWx value as extras; onResume shows this
            // entry only when logged in.
            chatTraceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("chat_trace", true);
                    intent.putExtra("weixin_no", ImCore.getUserInfo().getNoWx());
                    intent.setComponent(new ComponentName("cn.kuick.kuailiao", "com.ixteren.statistics.ChooseMemberActivity"));
                    startActivity(intent);
                }
            });
        } else {
            // Removing the kept root from its previous parent lets the framework attach it to the
            // new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo2 userInfo = ImCore.getUserInfo();
        // The trace entry and its label show only for a logged-in user and are hidden with GONE
        // otherwise.
        boolean isLoggedIn = userInfo.isLoggedIn();
        chatTraceView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        traceLabelView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        nameView.setText(userInfo.getTerminal().getWxNickname());
        // The avatar comes from the terminal's head address; placeholder and error both use the
        // default avatar, and the image gets 3dp rounded corners.
        Glide.with(this)
                .load(userInfo.getTerminal().getHeadAddress())
                .dontAnimate()
                .placeholder(DrawableRes.default_round_corner_avatar)
                .error(DrawableRes.default_round_corner_avatar)
                .bitmapTransform(new RoundCornerGlideTransform(getContext(), SystemUtil.dip2px(getContext(), 3.0F)))
                .into(headerImage);
        // wx_tip is used as a format string, filled with the user's getNoWx value.
        String wxIdString = String.format(getString(StringRes.wx_tip), userInfo.getNoWx());
        wxIdView.setText(wxIdString);
        // The second image loads getPhotoUrl with the same placeholder, error and 3dp corner rules
        // as the avatar; tapping it opens the chat main screen.
        Glide.with(this)
                .load(userInfo.getPhotoUrl())
                .dontAnimate()
                .placeholder(DrawableRes.default_round_corner_avatar)
                .error(DrawableRes.default_round_corner_avatar)
                .bitmapTransform(new RoundCornerGlideTransform(getContext(), SystemUtil.dip2px(getContext(), 3.0F)))
                .into(qrCodeImage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title is pushed down by the status bar height so it is not drawn under the status
        // bar; setLayoutParams applies the changed margin.
        params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());

        titleView.setLayoutParams(params);
    }
}
