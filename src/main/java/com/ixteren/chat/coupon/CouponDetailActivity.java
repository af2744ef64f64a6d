/*
 * Shows a list of coupons for a type and code, loaded for the logged-in merchant through
 * CouponPresenter. Tapping a coupon either opens its rules or shares it into chat. initViews reads
 * the launch extras, which onSaveInstanceState and onRestoreInstanceState carry across recreation.
 * initData sets up the status layout, adapter and title bar, and afterInit starts the load. The
 * presenter reports back through showCoupons, showError or showEmpty, and these, like showLoading
 * and showMessage, do nothing once ViewStateUtils reports the activity gone.
 */
package com.ixteren.chat.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.center.CenterApi;
import com.ixteren.chat.claimo.DateUtils;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.BaseRecyclerAdapter;
import com.ixteren.chat.claimo.base.BaseViewHolder;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.StatusLayout;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.utils.DialogUtil;
import com.bellazo.mvp.util.ViewStateUtils;

import java.util.List;

/**
 * 卡券列表
 *
 */

public class CouponDetailActivity extends BaseActivity<CouponPresenter, CenterApi> implements CouponContract.CouponView {

    @BindView(R.id.view_title)
    CustomTitleBar mTitleBar;


    @BindView(R.id.rv_coupon_list)
    RecyclerView mRvCouponTypeList;
    /**
     * Its item binding is defined in initData; showCoupons replaces its contents.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Wraps this activity to switch between the loading, content and error or empty states.
     */
    private StatusLayout stateLayout;

    //类型
    private String type;
    //类型编号
    private String code;

    /**
     * A value of 1 means the list was opened to pick a coupon for sharing: the title bar gets the
     * dark back style, and tapping a coupon shares it instead of opening its rules. Any other
     * value, including the default 0, opens the rules.
     */
    private int fromSource = 0;
    //标题
    private String title;

    @Override
    protected int createPresenter() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
        // Falls back to the field's current value, 0 on first creation, when the extra is absent.
        fromSource = getIntent().getIntExtra("lj_work_intent_from", fromSource);
        title = getIntent().getStringExtra("title");
        if (fromSource == 1) {
            mTitleBar.setTextLeftColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.mipmap.ic_header_back);
        }
        // initData later sets the center title again, from type.
        mTitleBar.setTextCenter(R.string.coupon_title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the launch extras so that onRestoreInstanceState reads them
        // back the same way.
        outState.putString("code", code);
        outState.putString("type", type);
        outState.putInt("lj_work_intent_from", fromSource);
        outState.putString("title", title);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored values overwrite those read from the intent in initViews.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("code");
            type = savedInstanceState.getString("type");
            fromSource = savedInstanceState.getInt("lj_work_intent_from", fromSource);
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    protected void afterInit() {
        // The request carries type and code from the intent, plus the current user's shop number
        // and merchant member number.
        CouponInfo.CouponDetail couponDetail = new CouponInfo.CouponDetail();
        UserInfo user = MyApplication.getCurrentUser();
        if (user != null) {
            String memId = user.getMemberNoMerchant();
            // A missing user or an empty merchant member number counts as an expired login. It
            // leads to a toast and the error state, whose retry button calls this method again.
            if (!TextUtils.isEmpty(memId)) {
                showLoading();
                couponDetail.setType(type);
                couponDetail.setCode(code);
                couponDetail.setShopNo(user.getShopNo());
                couponDetail.setMemberNoMerchant(memId);
                getPresenter().loadCoupons(couponDetail);
                // Returning here skips the login error below; the result arrives later through the
                // view callbacks.
                return;
            }
        }
        showMessage(R.string.login_died);
        showError();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = StatusLayout.wrap(this);
        stateLayout.attach(this);
        adapter = new BaseRecyclerAdapter<CouponInfo>(CouponDetailActivity.this, R.layout.item_coupon) {
            @Override
            public void bindItem(BaseViewHolder holder, final CouponInfo data, int position) {
                // Null items are skipped without binding.
                if (data != null) {
                    TextView tv_money = (TextView) holder.findView(R.id.tv_money);
                    TextView tv_des = (TextView) holder.findView(R.id.tv_des);
                    TextView tv_title = (TextView) holder.findView(R.id.tv_title);
                    TextView tv_duration = (TextView) holder.findView(R.id.tv_duration);
                    TextView tv_area = (TextView) holder.findView(R.id.tv_area);
                    tv_money.setText(String.valueOf(data.getMoney()));
                    tv_des.setText(data.getDescription());
                    tv_title.setText(data.getTitle());
                    // Trims the server's date-time strings to the date part, so the validity range
                    // reads as two dates.
                    String startTime = DateUtils.convertDateFormat(data.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    String endTime = DateUtils.convertDateFormat(data.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    // send_time_between is formatted with the start and end dates, and use_area
                    // with the coupon's area.
                    tv_duration.setText(String.format(getString(R.string.send_time_between), startTime, endTime));
                    tv_area.setText(String.format(getString(R.string.use_area), data.getUseArea()));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fromSource == 1) {
                                //从卡券列表用于分享,点击确认分享图标
                                DialogUtil.showSureDialog(CouponDetailActivity.this, new DialogUtil.DialogCallback() {
                                    @Override
                                    public void onConfirm(int type, String result) {
                                        ShareEntity shareEntity = new ShareEntity();
                                        shareEntity.setShareTitle(data.getDescription());
                                        shareEntity.setShareDes(String.format(getString(R.string.coupon_send_des), data.getUseArea(), data.getUseCondition()));
                                        shareEntity.setIconUrl(data.getIconUrl());
                                        // The share link is built from the coupon id and code, and
                                        // the share type marks the message as a coupon.
                                        String shareUrl = CouponUrlUtils.getShareUrl(data.getCouponId(), data.getCouponCode());
                                        shareEntity.setShareUrl(shareUrl);
                                        shareEntity.setType(ChatContentType.COUPON.getServerType());
                                        ExternalApi.shareContent(shareEntity);
                                        // Leaves the list right after handing the content to
                                        // ExternalApi.
                                        onBackPressed();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                // Outside share mode, a tap opens this coupon in
                                // CouponRuleActivity.
                                CouponRuleActivity.startWithCoupon(CouponDetailActivity.this, data, true);
                            }
                        }
                    });
                }
            }
        };
        mRvCouponTypeList.addItemDecoration(new CustomItemDecoration(this));
        mRvCouponTypeList.setLayoutManager(new LinearLayoutManager(this));
        mRvCouponTypeList.setAdapter(adapter);

        // Shows the coupon type passed in as the center title.
        mTitleBar.setTextCenter(type);
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void showCoupons(List<CouponInfo> couponInfoList) {
        if (!ViewStateUtils.isActivityGone(this)) {
            stateLayout.showContent();
            // Clearing first means a reload after an error replaces the list rather than appending
            // to it.
            adapter.clearItems();
            adapter.addItems(couponInfoList);
        }
    }

    @Override
    public void showError() {
        // Reached both from the presenter on failure and from afterInit when the login is missing.
        if (!ViewStateUtils.isActivityGone(this)) {
            stateLayout.setStateImage(R.mipmap.icon_empty_data);
            stateLayout.setStateText(R.string.load_failed);
            stateLayout.setButtonText(R.string.llib_reload);
            // Retry reruns the same request through afterInit.
            stateLayout.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理重新加载的业务
                    afterInit();
                }
            });
            stateLayout.showState();
        }
    }

    @Override
    public void showEmpty() {
        if (!ViewStateUtils.isActivityGone(this)) {
            stateLayout.setStateImage(R.mipmap.icon_empty_data);
            stateLayout.setStateText(R.string.error_no_data);
            // Unlike showError, there is no retry button, since an empty result is not a failure.
            stateLayout.hideButton();
            stateLayout.showState();
        }
    }

    /**
     * Called from afterInit before the request; showCoupons switches the layout back to content.
     */
    public void showLoading() {
        if (!ViewStateUtils.isActivityGone(this)) {
            stateLayout.showLoading();
        }
    }

    public void showMessage(int msgResId) {
        if (!ViewStateUtils.isActivityGone(this)) {
            ToastUtil.showShortToast(getString(msgResId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CommonDialog is a shared instance; dismissing it here keeps it from staying open once
        // this activity is destroyed.
        if (CommonDialog.getInstance() != null && CommonDialog.getInstance().isShowing()) {
            CommonDialog.getInstance().dismiss();
        }
    }

}
