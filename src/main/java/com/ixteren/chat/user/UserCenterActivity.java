/*
 * Profile hub that shows the signed-in user's photo, name, role and company, with rows leading to
 * other user screens. Every onResume re-reads MyApplication.getCurrentUser and refreshes the
 * views, so changes made on a screen opened from here appear once the user comes back. Clicks on
 * the photo and on the four rows all arrive at one onViewClicked, which opens the matching
 * activity.
 */
package com.ixteren.chat.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.user.account.AccountSafetyActivity;
import com.ixteren.chat.user.account.UserInfoActivity;
import com.ixteren.chat.user.other.FeedbackActivity;
import com.ixteren.chat.view.CircleImageView;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.im.ui.widget.IMTitleBar;

public class UserCenterActivity extends BaseActivity {
    @BindView(R.id.img_photo)
    CircleImageView imgPhoto;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.txt_company)
    TextView txtCompany;
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;
    @BindView(R.id.scroll_my_content)
    ScrollView mScrollView;
    private boolean loaded = false;
    private UserInfo userInfo;

    @Override
    protected int createPresenter() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    private void loadUserInfo() {
        // Reads the user fresh on each call rather than keeping a copy across resumes; userInfo
        // holds the latest one.
        userInfo = MyApplication.getCurrentUser();
        Glide.with(this).load(userInfo.getHeadAddress())
                .dontAnimate()
                .placeholder(R.mipmap.icon_photo_default_round)
                .error(R.mipmap.icon_photo_default_round)
                .into(imgPhoto);
        // Reassigned on every resume, each time replacing the previous listener.
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtName.setText(userInfo.getMemberNameGuid());
        // The role comes from the app-wide shop-member check, not from userInfo.
        txtStatus.setText(MyApplication.isShopMember() ?
                getString(R.string.shopper) : getString(R.string.guide));
        // The two parts are joined with one space: merchant "North" and shop "Store 2" show "North
        // Store 2", and a null part appears as the text "null".
        txtCompany.setText(userInfo.getMemberNameMerchant() + " " + userInfo.getShopName());
    }

    private void initListeners() {
    }

    @OnClick({R.id.img_photo, R.id.txt_card,
            R.id.txt_account_safe, R.id.txt_feedback,
            R.id.txt_set})
    public void onViewClicked(View view) {
        // Only these five ids are wired to this method, so no other view reaches the switch.
        switch (view.getId()) {
            case R.id.img_photo:
                IntentUtil.startActivity(this, UserInfoActivity.class, false);
                break;
            case R.id.txt_card://我的名片
                IntentUtil.startActivity(this, MyCardNewActivity.class, false);
                break;
            case R.id.txt_account_safe://账号安全
                IntentUtil.startActivity(this, AccountSafetyActivity.class, false);
                break;
            case R.id.txt_feedback://意见反馈
                IntentUtil.startActivity(this, FeedbackActivity.class, false);
                break;
            case R.id.txt_set://设置
                IntentUtil.startActivity(this, SettingActivity.class, false);
                break;
        }
    }

}
