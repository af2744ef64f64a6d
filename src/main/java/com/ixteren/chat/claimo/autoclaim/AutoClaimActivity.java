/*
 * Runs the auto-claim screen: a three-tab pager of AutoClaimFragment pages, plus a QR panel whose
 * look follows the shared MomentCountdown state. Tapping the get-QR view calls
 * MemberApi.checkMemberClaim. Depending on the response code, that starts a countdown in state 1
 * or 2. After a confirm dialog, the switch view calls MemberApi.cancelMemberClaim, which either
 * starts a countdown in state 3 or shows the static code. Each countdown method rewrites the hint
 * and border, then reposts itself every second until MomentCountdown.getRemaining() is zero, when
 * resetQrView restores the idle panel. The claimEnabled flag decides whether the switch view
 * resets the panel or asks to switch.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.BaseClaimFragment;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.moments.MomentCountdown;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AutoClaimActivity extends BaseActivity {


    @BindView(R.id.action_bar)
    IMTitleBar titleBar;
    @BindView(R.id.iv_qrcode)
    ImageView mQrCodeIv;
    @BindView(R.id.tv_get_qrcode)
    TextView mGetQrCodeTv;
    @BindView(R.id.tv_qrcode_hint)
    TextView mHint;
    @BindView(R.id.tv_switch)
    TextView mSwitchTv;
    @BindView(R.id.tab_claim_title)
    TabLayout mTabLayout;
    @BindView(R.id.vp_claim)
    AutofitHeightViewPager mViewPager;
    @BindView(R.id.fr_qrcode)
    RelativeLayout mBroderFr;

    /**
     * Filled at the start of initTabs, before any tab view is built. createTabView indexes it by
     * tab position, so it needs one entry for every fragment in the list below.
     */
    private String[] tabTitles;
    /**
     * Pages in tab order; the entry at index i was created with newInstance(i), and the adapter's
     * page count is this list's size.
     */
    private List<BaseClaimFragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Set true only in handleSwitchInfo, after the server answers the switch request. While it is
     * true, the switch view resets the panel instead of opening the confirm dialog, and that same
     * tap sets it back to false.
     */
    private boolean claimEnabled = false;

    @Override
    protected int createPresenter() {
        return R.layout.activity_auto_claim;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTextCenter(R.string.claim_customer);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoClaimActivity.this.finish();
            }
        });
        // Tabs are built first; updateQrState then draws the QR panel for whatever state
        // MomentCountdown already holds.
        initTabs();
        updateQrState();
    }

    // Restores the view for a countdown that may still be running from an earlier visit
    private void updateQrState() {
        // States 1, 2 and 3 are the values this class passes to MomentCountdown.start for the
        // self-use, customer and occupied countdowns. State 0 is the only state in which a new
        // countdown is started. Any other value leaves the panel as the layout inflated it.
        switch (MomentCountdown.getSendingState()) {
            case 0:
                resetQrView();
                break;
            case 1:
                updateSelfUsingCountdown();
                break;
            case 2:
                updateCustomerCountdown();
                break;
            case 3:
                updateOccupiedHint();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared countdown. A callback already posted by an update method still runs
        // once; the update method it then calls returns without reposting, because isDestroyed()
        // is now true.
        MomentCountdown.reset();
    }
    private void initTabs() {
        tabTitles = new String[]{
                getString(R.string.guide_claim_client_not),
                getString(R.string.guide_claim_client_already),
                getString(R.string.guide_claim_client_for_self)};
        // Each index given to newInstance matches the title at the same index in tabTitles.
        fragments.add(AutoClaimFragment.newInstance(0));
        fragments.add(AutoClaimFragment.newInstance(1));
        fragments.add(AutoClaimFragment.newInstance(2));
        // getItem hands back the prebuilt fragment at that position, so each page object is the
        // one created just above.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getClaimFragment(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            public BaseClaimFragment getClaimFragment(int position) {
                return fragments.get(position);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, three, so every page stays attached while the user
        // swipes between tabs.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the newly selected position to the AutofitHeightViewPager.
                mViewPager.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager creates one tab per adapter page, so the loop below sees three tabs
        // and gives each a custom title view.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(createTabView(i));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts on the first tab.
        mViewPager.setCurrentItem(0);
    }

    private View createTabView(int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent. The tab receives the TextView found inside this layout, with
        // its text taken from tabTitles at the same position.
        View root = inflater.inflate(R.layout.tab_item_title, null);
        TextView title = (TextView) root.findViewById(R.id.claim_tab_item_tv);
        title.setText(tabTitles[position]);
        return title;
    }

    @OnClick({R.id.tv_get_qrcode, R.id.tv_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_qrcode:
                // Hidden before the request so it cannot be tapped again while the call runs. The
                // failure callback and an unsuccessful response make it visible again.
                mGetQrCodeTv.setVisibility(View.INVISIBLE);
                requestQrCode();
                break;
            case R.id.tv_switch:
                // With a switch already granted, a tap returns the panel to idle and clears the
                // flag. Otherwise the confirm dialog runs first.
                if (claimEnabled) {
                    resetQrView();
                    claimEnabled = !claimEnabled;
                } else {
                    showSwitchWarning();
                }
                break;
            default:
                break;
        }
    }

    private void requestQrCode() {
        // Dismissed in each callback below.
        LoadingDialog.show(this, R.string.llib_loading, true);
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            MemberApi.checkMemberClaim(userInfo.getNoWx(), userInfo.getMemberNoGuid(),
                    new OkHttpCallback<AutoClaimInfo>() {
                        @Override
                        public void onSuccess(AutoClaimInfo response) {
                            LoadingDialog.dismiss();
                            // A delivered response can still report failure through isSuccess().
                            // In that case the get view comes back and the callback's error
                            // message is shown.
                            if (isSuccess()) {
                                handleQrInfo(response);
                            } else {
                                mGetQrCodeTv.setVisibility(View.VISIBLE);
                                ToastUtil.showShortToast(getErrorMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mGetQrCodeTv.setVisibility(View.VISIBLE);
                            LoadingDialog.dismiss();
                            e.printStackTrace();
                            // The toast joins the exception's message with the callback's error
                            // message.
                            ToastUtil.showShortToast(e.getMessage() + getErrorMessage());
                        }
                    });
        }
    }

    private void requestSwitchClaim() {
        LoadingDialog.show(this, R.string.llib_loading, true);
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            MemberApi.cancelMemberClaim(userInfo.getNoWx(), userInfo.getMemberNoGuid(),
                    new OkHttpCallback<AutoClaimInfo>() {
                        @Override
                        public void onSuccess(AutoClaimInfo response) {
                            LoadingDialog.dismiss();
                            if (isSuccess()) {
                                // A successful result with a null body changes nothing on screen.
                                if (response != null) {
                                    handleSwitchInfo(response);
                                }
                            } else {
                                ToastUtil.showShortToast(getErrorMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            LoadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.showShortToast(e.getMessage() + getErrorMessage());
                        }
                    });
        }
    }

    private void handleSwitchInfo(AutoClaimInfo response) {
        // Codes returned by cancelMemberClaim. "N" carries a seconds count in its message and
        // starts the occupied countdown in state 3; for example, a message of "30" shows 30 S
        // left. "Y" shows the static code at once. Both set claimEnabled, except "N" while another
        // countdown is running, which only shows a toast.
        switch (response.getCode()) {
            case "N":
                if (MomentCountdown.getSendingState() == 0) {
                    // parseInt needs the message to be a plain decimal integer; any other text
                    // throws NumberFormatException.
                    MomentCountdown.start(Integer.parseInt(response.getMessage()), 3);
                    updateOccupiedHint();
                    claimEnabled = true;
                } else {
                    ToastUtil.showShortToast("正在倒数计时，请稍候...");
                }
                break;
            case "Y":
                claimEnabled = true;
                showStaticQrCode();
                break;
        }
    }

    private void showSwitchWarning() {
        // convert receives the holder for dialog_switch_warning and attaches listeners to its
        // confirm and cancel views. Tapping outside the dialog or pressing back also closes it,
        // without sending a request.
        new CommonDialog(this, R.layout.dialog_switch_warning) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Set only once the server confirms, in handleSwitchInfo.
                        requestSwitchClaim();
                    }
                });
                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setCanceledOnTouchOutside(true).setCancelable(true).show();

    }

    private void handleQrInfo(AutoClaimInfo response) {
        // With no body, the get view comes back so the user can retry.
        if (response == null) {
            mGetQrCodeTv.setVisibility(View.VISIBLE);
            return;
        }
        // For checkMemberClaim, "N" starts the self-use countdown in state 1 and "Y" starts the
        // customer countdown in state 2. Both need MomentCountdown to be idle and the message to
        // be a seconds count. "O" restores the get view and shows the message text itself as the
        // toast.
        switch (response.getCode()) {
            case "N":
                if (MomentCountdown.getSendingState() == 0) {
                    MomentCountdown.start(Integer.parseInt(response.getMessage()), 1);
                    updateSelfUsingCountdown();
                } else {
                    ToastUtil.showShortToast("正在倒数计时，请稍候...");
                }
                break;
            case "Y":
                if (MomentCountdown.getSendingState() == 0) {
                    MomentCountdown.start(Integer.parseInt(response.getMessage()), 2);
                    updateCustomerCountdown();
                } else {
                    ToastUtil.showShortToast("正在倒数计时，请稍候...");
                }
                break;
            case "O":
                mGetQrCodeTv.setVisibility(View.VISIBLE);
                ToastUtil.showShortToast(response.getMessage());
                break;
        }
    }


    private void updateOccupiedHint() {
        // Skips all work once unbind has nulled mHint or the activity is destroyed. This check is
        // also what ends the one-second loop after the screen is gone.
        if (mHint != null && !isDestroyed()) {
            // The static code stays on screen for the whole occupied countdown.
            showStaticQrCode();
            mHint.setText("其他人正在使用动态二维码，剩余" + MomentCountdown.getRemaining() + "S，可重新获取二维码！");
            // The loop stops only when the remaining time equals zero; at that point the border
            // turns white and the panel goes back to idle.
            if (MomentCountdown.getRemaining() == 0) {
                mBroderFr.setBackgroundResource(R.color.white);
                resetQrView();
            } else {
                // The loop only reads the remaining time from MomentCountdown and never changes
                // it. Each tick picks a border colour by band: 15 or more, 10 to 14, or below 10.
                // For example, 12 seconds selects statistics_percent_num.
                mHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MomentCountdown.getRemaining() >= 15) {
                            mBroderFr.setBackgroundResource(R.color.color_3caf36);
                        } else if (MomentCountdown.getRemaining() >= 10) {
                            mBroderFr.setBackgroundResource(R.color.statistics_percent_num);
                        } else {
                            mBroderFr.setBackgroundResource(R.color.red_del);
                        }
                        mHint.setText("其他人正在使用动态二维码，剩余" + MomentCountdown.getRemaining() + "S，可重新获取二维码！");
                        // Calls itself to redraw and schedule the next tick.
                        updateOccupiedHint();
                    }
                }, 1000);
            }
        }
    }

    private void updateSelfUsingCountdown() {
        if (mHint != null && !isDestroyed()) {
            mHint.setText("二维码被使用中，剩余" + MomentCountdown.getRemaining() + "S，可重新获取二维码！");
            mGetQrCodeTv.setVisibility(View.VISIBLE);
            // During self-use the get view doubles as a large countdown digit at 36sp. The zero
            // branch puts back the label at 16sp.
            mGetQrCodeTv.setText(MomentCountdown.getRemaining() + "");
            mGetQrCodeTv.setTextSize(36f);
            if (MomentCountdown.getRemaining() == 0) {
                mGetQrCodeTv.setText(getText(R.string.get_qr_core) + "");
                mGetQrCodeTv.setTextSize(16f);
                mBroderFr.setBackgroundResource(R.color.white);
                resetQrView();
            } else {
                mHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MomentCountdown.getRemaining() >= 15) {
                            mBroderFr.setBackgroundResource(R.color.color_3caf36);
                        } else if (MomentCountdown.getRemaining() >= 10) {
                            mBroderFr.setBackgroundResource(R.color.statistics_percent_num);
                        } else {
                            mBroderFr.setBackgroundResource(R.color.red_del);
                        }
                        mHint.setText("二维码被使用中，剩余" + MomentCountdown.getRemaining() + "S，可重新获取二维码！");
                        mGetQrCodeTv.setText(MomentCountdown.getRemaining() + "");
                        updateSelfUsingCountdown();
                    }
                }, 1000);
            }
        }
    }


    private void updateCustomerCountdown() {
        if (mHint != null && !isDestroyed()) {
            // The switch view stays hidden while scanning customers can be claimed, and returns at
            // zero.
            mSwitchTv.setVisibility(View.INVISIBLE);
            mHint.setVisibility(View.VISIBLE);
            mHint.setText("还剩" + MomentCountdown.getRemaining() + "S，倒计时期间扫码的客户将自动认领");
            if (MomentCountdown.getRemaining() == 0) {
                mBroderFr.setBackgroundResource(R.color.white);
                mSwitchTv.setVisibility(View.VISIBLE);
                resetQrView();
            } else {
                // Reloads the user's QR image on each tick, with the get view gone.
                showQrCodeImage();
                mHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MomentCountdown.getRemaining() >= 15) {
                            mBroderFr.setBackgroundResource(R.color.color_3caf36);
                        } else if (MomentCountdown.getRemaining() >= 10) {
                            mBroderFr.setBackgroundResource(R.color.statistics_percent_num);
                        } else {
                            mBroderFr.setBackgroundResource(R.color.red_del);
                        }
                        mHint.setText("还剩" + MomentCountdown.getRemaining() + "S，倒计时期间扫码的客户将自动认领");
                        updateCustomerCountdown();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Sets the static-code warning text and removes the get view. With no current user, the image
     * is left unchanged.
     */
    private void showStaticQrCode() {
        UserInfo userInfo = MyApplication.getCurrentUser();
        mHint.setText("这是一个静态的二维码，客户扫码可能会被其他人错领");
        mGetQrCodeTv.setVisibility(View.GONE);
        if (userInfo != null) {
            // Loads the image at the URL that ImCore resolves from the current user's getQcord()
            // value. DiskCacheStrategy.SOURCE keeps the original download on disk, and the white
            // rounded rectangle serves as both placeholder and error image.
            Glide.with(this).load(ImCore.resolveUrl(userInfo.getQcord())).asBitmap().
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    skipMemoryCache(false).
                    error(R.drawable.bg_rectangle_white_radius).
                    centerCrop().
                    placeholder(R.drawable.bg_rectangle_white_radius).
                    dontAnimate().
                    into(mQrCodeIv);
        }
    }

    /**
     * Same image load as showStaticQrCode, but it keeps the current hint text and makes the hint
     * visible.
     */
    private void showQrCodeImage() {
        UserInfo userInfo = MyApplication.getCurrentUser();
        mHint.setVisibility(View.VISIBLE);
        mGetQrCodeTv.setVisibility(View.GONE);
        if (userInfo != null) {
            Glide.with(this).load(ImCore.resolveUrl(userInfo.getQcord())).asBitmap().
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    skipMemoryCache(false).
                    error(R.drawable.bg_rectangle_white_radius).
                    centerCrop().
                    placeholder(R.drawable.bg_rectangle_white_radius).
                    dontAnimate().
                    into(mQrCodeIv);
        }
    }

    /**
     * Idle panel: white border, the get view with its 16sp label, and the default hint. The QR
     * image is replaced by a load whose placeholder and error drawable are the white rounded
     * rectangle.
     */
    private void resetQrView() {
        mBroderFr.setBackgroundResource(R.color.white);
        mGetQrCodeTv.setVisibility(View.VISIBLE);
        mGetQrCodeTv.setText(getText(R.string.get_qr_core) + "");
        mGetQrCodeTv.setTextSize(16f);
        mHint.setVisibility(View.VISIBLE);
        mHint.setText("点击“获取二维码”可查看二维码，客户扫码后将自动认领！");
        Glide.with(this).load("111").asBitmap().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                skipMemoryCache(false).
                error(R.drawable.bg_rectangle_white_radius).
                fitCenter().
                placeholder(R.drawable.bg_rectangle_white_radius).
                dontAnimate().
                into(mQrCodeIv);
    }
}
