/*
 * Shows the signed-in member's business card in two layouts and lets them share it. After setup,
 * afterInit asks MerchantApi for the card by the current user's member id, behind a loading and
 * error wrapper. A successful, non-null reply fills both the main card views and the second,
 * compact card block. The loaded card is kept in cardInfo, which sharing needs, so until a reply
 * arrives sharing sends nothing. The intent extra "lj_work_intent_from" picks the share path: 1
 * asks for confirmation, sends a chat share entity and leaves the screen, while any other value
 * hands a link to ExternalApi.shareLink.
 */
package com.ixteren.chat.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.view.CircleImageView;
import com.ixteren.im.CardInfo;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingHelper;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.DialogUtil;
import com.bellazo.mvp.util.ViewStateUtils;

import okhttp3.Call;

public class MyCardNewActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar mViewTitle;
    @BindView(R.id.img_photo)
    CircleImageView mImgPhoto;
    @BindView(R.id.txt_name)
    TextView mTxtName;
    @BindView(R.id.txt_shop_name)
    TextView mTxtShopName;
    @BindView(R.id.txt_remark)
    TextView mTxtRemark;
    @BindView(R.id.txt_mobile)
    TextView mTxtMobile;
    @BindView(R.id.txt_shop)
    TextView mTxtShop;
    @BindView(R.id.txt_shop_addr)
    TextView mTxtShopAddr;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.ll_card)
    LinearLayout mLlCard;
    @BindView(R.id.txt_s_name)
    TextView mTxtSName;
    @BindView(R.id.txt_s_position)
    TextView mTxtSPosition;
    @BindView(R.id.img_s_photo)
    ImageView mImgSPhoto;
    @BindView(R.id.txt_s_addr)
    TextView mTxtSAddr;
    @BindView(R.id.txt_s_mobile)
    TextView mTxtSMobile;
    @BindView(R.id.txt_s_fans)
    TextView mTxtSFans;
    @BindView(R.id.txt_s_praise)
    TextView mTxtSPraise;
    @BindView(R.id.txt_s_save)
    TextView mTxtSSave;
    /**
     * Wraps this screen with loading, content and error states; its retry action reruns afterInit,
     * so a failed load can be repeated without reopening the screen.
     */
    private LoadingHelper loadingDialog;
    /**
     * Set only by showMyCard once a load succeeds; it is null before then, and both share paths
     * check it before reading from it.
     */
    private CardInfo cardInfo;
    /**
     * Stays 0 unless the launching intent or saved state says otherwise; only the value 1 changes
     * behaviour, in shareCard.
     */
    private int fromSource = 0;

    @Override
    protected int createPresenter() {
        return R.layout.activity_my_card_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Falls back to the field's current value, 0, when the extra is absent.
        fromSource = getIntent().getIntExtra("lj_work_intent_from", fromSource);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so the chosen share path survives the activity
        // being recreated; onRestoreInstanceState reads it back.
        outState.putInt("lj_work_intent_from", fromSource);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // getInt returns 0 when the key is missing, which matches the default share path.
            fromSource = savedInstanceState.getInt("lj_work_intent_from");
        }
    }

    /**
     * Fills the main card views and records the card for sharing. The role label comes from
     * MyApplication.isShopType on the card's position, which chooses between the shopper and guide
     * strings.
     */
    private void showMyCard(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        //个人头像
        Glide.with(this).load(cardInfo.getHeadAddress())
                .dontAnimate()
                .placeholder(R.mipmap.icon_photo_default_round)
                .error(R.mipmap.icon_photo_default_round)
                .into(mImgPhoto);
        mTxtName.setText(cardInfo.getMemberNameGm());
        mTxtShopName.setText(cardInfo.getShopName());
        mTxtRemark.setText(MyApplication.isShopType(cardInfo.getPosition()) ?
                getString(R.string.shopper) : getString(R.string.guide));
        // A missing mobile, or one that is not eleven local digits, is shown as given.
        String mobile = cardInfo.getMobile();
        if (null == mobile || !mobile.matches("(\\+86)?\\d{11}")) {
            mTxtMobile.setText(mobile);
        } else {
            // A number that matched with +86 already present skips this step, so both accepted
            // forms reach the same fixed-width split below.
            if (!mobile.startsWith("+86")) {
                mobile = "+86" + mobile;
            }
            // Exactly 14 characters after the prefix step. Example:
            // "12345678901" becomes "+8612345678901", which splits into "+86", "123", "4567", "8901".
            mTxtMobile.setText(String.format(getString(R.string.mobile_format),
                    mobile.substring(0, 3),
                    mobile.substring(3, 6),
                    mobile.substring(6, 10),
                    mobile.substring(10, 14)));
        }
        // The shop name is written to two views, the header line and the shop row.
        mTxtShop.setText(cardInfo.getShopName());
        mTxtShopAddr.setText(cardInfo.getAddrInfo());
    }

    /**
     * Fills the compact card block from the same CardInfo. Unlike showMyCard it shows the mobile
     * unformatted, adds the praise, fans (from getPageView) and saved counts through their format
     * strings, and does not store the card.
     */
    private void showSharedCard(CardInfo cardInfo) {
        //个人头像
        Glide.with(this).load(cardInfo.getHeadAddress())
                .dontAnimate()
                .placeholder(R.mipmap.icon_photo_default_corners)
                .error(R.mipmap.icon_photo_default_corners)
                .into(mImgSPhoto);
        mTxtSName.setText(cardInfo.getMemberNameGm());
        mTxtSPosition.setText(MyApplication.isShopType(cardInfo.getPosition()) ?
                getString(R.string.shopper) : getString(R.string.guide));
        mTxtSMobile.setText(cardInfo.getMobile());
        mTxtSAddr.setText(cardInfo.getAddrInfo());
        mTxtSPraise.setText(String.format(getString(R.string.praise_format),
                cardInfo.getNumPraise()));
        mTxtSFans.setText(String.format(getString(R.string.fans_format),
                cardInfo.getPageView()));
        mTxtSSave.setText(String.format(getString(R.string.save_format),
                cardInfo.getNumCollection()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Title bar styling and the retry hook are set here; the hook calls afterInit, the same
        // load that runs on first display.
        mViewTitle.setTextLeftColor(getResources().getColor(R.color.color_333333));
        mViewTitle.setLeftImageResource(R.mipmap.ic_header_back);
        loadingDialog = LoadingHelper.wrap((Object) this);
        loadingDialog.setOnRetryClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterInit();
            }
        });
        mViewTitle.setTextCenter(R.string.my_card);
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the card load, or restarts it from retry. Each callback first checks that the
     * activity is still alive, because the reply can arrive after the screen has closed and its
     * views should not be touched then.
     */
    @Override
    protected void afterInit() {
        loadingDialog.showLoading();
        MerchantApi.queryMemberGm(MyApplication.getCurrentUser().getMemberNoGuid(),
                new OkHttpCallback<CardInfo>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (ViewStateUtils.isActivityGone(MyCardNewActivity.this)) {
                            return;
                        }
                        loadingDialog.showError();
                    }

                    @Override
                    public void onResponse(CardInfo info) {
                        if (ViewStateUtils.isActivityGone(MyCardNewActivity.this)) {
                            return;
                        }
                        // Content is shown before the result is checked, so a non-success reply
                        // switches straight to the error state. A success with a null card leaves
                        // the content views as they were, which is empty on the first load.
                        loadingDialog.showContent();
                        if (isSuccess()) {
                            if (null != info) {
                                showMyCard(info);
                                showSharedCard(info);
                            }
                        } else {
                            loadingDialog.showError();
                        }
                    }
                });
    }

    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        shareCard();
    }

    /**
     * Only fromSource 1 takes the confirm-dialog route; every other value, including the default
     * 0, goes to shareLink. Both paths build the same description from the card's mobile and shop
     * name, use ChatUtils.getMaterialIntroUrl as the link, the current user's head image as the
     * icon and the personal-card server type.
     */
    private void shareCard() {
        if (fromSource == 1) {
            DialogUtil.showSureDialog(this, new DialogUtil.DialogCallback() {
                @Override
                public void onConfirm(int requestCode, String s) {
                    // The null check sits inside onConfirm, so before the card loads the dialog
                    // still appears, but confirming sends nothing and the screen stays open.
                    if (null != cardInfo) {
                        String shareUrl = ChatUtils.getMaterialIntroUrl();
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareTitle(cardInfo.getMemberNameGm());
                        String description = String.format(
                                getString(R.string.share_personal_card_info),
                                cardInfo.getMobile(),
                                cardInfo.getShopName());
                        shareEntity.setShareDes(description);
                        shareEntity.setShareUrl(shareUrl);
                        String iconUrl = MyApplication.getCurrentUser().getHeadAddress();
                        shareEntity.setIconUrl(iconUrl);
                        shareEntity.setType(ChatContentType.PERSONAL_CARD.getServerType());
                        ExternalApi.shareContent(shareEntity);
                        // Leaves this screen once the share entity has been handed off.
                        onBackPressed();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Without a loaded card there is nothing to share, so the click is ignored.
            if (null == cardInfo) return;
            //分享卡片
            String shareUrl = ChatUtils.getMaterialIntroUrl();
            String description = String.format(getString(R.string.share_personal_card_info),
                    cardInfo.getMobile(),
                    cardInfo.getShopName());
            String iconUrl = MyApplication.getCurrentUser().getHeadAddress();
            ExternalApi.shareLink(this, cardInfo.getMemberNameGm(), description,
                    iconUrl, shareUrl, ChatContentType.PERSONAL_CARD.getServerType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whatever dialog CommonDialog reports as current and showing, so no dialog
        // outlives this activity's window.
        if (null != CommonDialog.getCurrentDialog() && CommonDialog.getCurrentDialog().isShowing()) {
            CommonDialog.getCurrentDialog().dismiss();
        }
    }
}
