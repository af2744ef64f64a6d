/*
 * Shows the profile of a contact passed in under "qr_scan_result" and offers one action button:
 * open a chat, or start a friend request. onCreate reads the profile, sets up the title bar and
 * fills the views. For a profile whose isGmMbrFlag is true, it also loads the saved remark name
 * and phone in the background and locks those fields. A click either opens ChatContentActivity,
 * shows a toast, or forwards the intent extras, with a FriendVerificationEntity added, to
 * FriendVerificationActivity under request code 11. A RESULT_OK reply to that request closes this
 * page. The remark subscription and the view bindings are both released in onDestroy.
 */
package com.bellazo.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.entity.FriendVerificationEntity;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.FindWxInfoReturn;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 个人信息页面
 */
public class PersonalProfileActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by
     * unbinder.unbind in onDestroy.
     */
    @BindView(com.ixteren.chat.R.id.ctb_personal_profile)
    CustomTitleBar mTitleBar;
    @BindView(com.ixteren.chat.R.id.iv_personal_profile_avatar)
    ImageView mIvPersonalProfileAvatar;
    @BindView(com.ixteren.chat.R.id.tv_personal_profile_name)
    TextView mTvPersonalProfileName;
    @BindView(com.ixteren.chat.R.id.iv_personal_profile_gender)
    ImageView mIvPersonalProfileGender;
    @BindView(com.ixteren.chat.R.id.et_personal_profile_remarks_name)
    EditText mEtPersonalProfileRemarksName;
    @BindView(com.ixteren.chat.R.id.et_personal_profile_remarks_phone)
    EditText mEtPersonalProfileRemarksPhone;
    @BindView(com.ixteren.chat.R.id.btn_personal_profile_add)
    Button mBtnAddFriend;

    private Unbinder unbinder;

    /**
     * Read from the extras under "qr_scan_result" and saved to the instance state under the same
     * key; it is null when the activity is already finishing.
     */
    private FindWxInfoReturn wxInfo;
    /**
     * Holds the background remark query so that onDestroy can dispose it before the views are
     * unbound.
     */
    private Disposable remarkDisposable;
    /**
     * Kept so the same bundle, with the verification entity added, can be forwarded to
     * FriendVerificationActivity.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_personal_profile);
        // Binding must come before initTitleBar and updateViews, which both use the bound fields.
        unbinder = ButterKnife.bind(this);

        // loadIntentData may call finish(), but onCreate still runs the next two calls, which is
        // why updateViews returns early on a null profile.
        loadIntentData();
        initTitleBar();
        updateViews();
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            extras = getIntent().getExtras();
            if (extras != null) {
                // The cast expects a FindWxInfoReturn; any other Serializable stored under this
                // key throws ClassCastException.
                wxInfo = (FindWxInfoReturn) extras.getSerializable("qr_scan_result");
            }
        }
        if (wxInfo == null) {
            ToastUtil.showShortToastRes(AppResources.StringRes.error_client_info);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (wxInfo != null) {
            outState.putSerializable("qr_scan_result", wxInfo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            wxInfo = (FindWxInfoReturn) savedInstanceState.getSerializable("qr_scan_result");
        }
    }

    private void initTitleBar() {
        mTitleBar.setTextLeft("");
        mTitleBar.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mTitleBar.setTextCenter(getString(AppResources.StringRes.profile_detail));
        mTitleBar.setOnClickLeftViewListener(backClickListener);

        // The button stays disabled until updateViews has a profile to act on, so it is never
        // enabled when the profile is missing.
        mBtnAddFriend.setEnabled(false);
    }

    private void updateViews() {
        // the activity is already finishing when no profile was passed in
        if (wxInfo == null) {
            return;
        }
        // The isGmMbrFlag branch offers chat and loads any stored remark; every other profile is
        // offered "add to contacts".
        if (wxInfo.isGmMbrFlag()) {
            mBtnAddFriend.setText(AppResources.StringRes.add_friend_go_chat);
            loadRemarkInfo(wxInfo.getNoWx());

        } else {
            mBtnAddFriend.setText(getString(AppResources.StringRes.add_to_contacts));
        }
        mBtnAddFriend.setEnabled(true);

        String clientName = "";
        // The member name is used only when both flags are true; for example, shop true with gm
        // false falls back to getNickNameWx.
        if (wxInfo.isShopMbrFlag() && wxInfo.isGmMbrFlag()) {
            clientName = wxInfo.getMemberName();
        } else {
            clientName = wxInfo.getNickNameWx();
        }
        mTvPersonalProfileName.setText(clientName);
        // The placeholder and the error image are the same default avatar, so a missing or failed
        // URL still shows a rounded avatar; the 3 dp corner radius is converted to pixels.
        Glide.with(this)
                .load(wxInfo.getHeadAddress())
                .placeholder(AppResources.DrawableRes.default_round_corner_avatar)
                .error(AppResources.DrawableRes.default_round_corner_avatar)
                .transform(new RoundCornerGlideTransform(this, SystemUtil.dip2px(this, 3)))
                .dontAnimate()
                .into(mIvPersonalProfileAvatar);
        String sex = wxInfo.getSex();
        // The comparison ignores case. Empty or "unknown" hides the icon, "male" shows the man
        // icon, and any other value, such as "FEMALE" or "x", shows the woman icon.
        if (TextUtils.isEmpty(sex) || "UNKNOWN".equalsIgnoreCase(sex)) {
            mIvPersonalProfileGender.setVisibility(View.GONE);
        } else {
            if ("MALE".equalsIgnoreCase(sex)) {
                mIvPersonalProfileGender.setImageResource(AppResources.DrawableRes.man);
            } else {
                mIvPersonalProfileGender.setImageResource(AppResources.DrawableRes.woman);
            }
            mIvPersonalProfileGender.setVisibility(View.VISIBLE);
        }

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @OnClick(2131689766)
    public void onViewClicked() {
        // A chat opens and this page closes; a shop member who is not a gm member only gets a
        // toast; anyone else goes to the friend request screen.
        if (wxInfo != null) {
            if (wxInfo.isGmMbrFlag()) {
                ChatContentActivity.startChatContent(this, wxInfo.getNoWx());
                finish();
            } else {
                if (wxInfo.isShopMbrFlag()) {
                    ToastUtil.showShortToast(getString(AppResources.StringRes.error_other_friend_already));
                } else {
                    // The entity is attached only when the intent had extras; otherwise the
                    // request screen is started with a null bundle.
                    if (extras != null) {
                        FriendVerificationEntity friendVerificationEntity = new FriendVerificationEntity();
                        // The remark fields are copied exactly as typed and may be empty strings.
                        friendVerificationEntity.setMobile(mEtPersonalProfileRemarksPhone.getText().toString());
                        friendVerificationEntity.setNickRemark(mEtPersonalProfileRemarksName.getText().toString());
                        friendVerificationEntity.setNoWx(wxInfo.getNoWx());
                        friendVerificationEntity.setAlias(wxInfo.getAlias());
                        friendVerificationEntity.setScanId(wxInfo.getScanId());
                        friendVerificationEntity.setWxQrCode(wxInfo.getWxQrCode());
                        friendVerificationEntity.setNickNameWx(wxInfo.getNickNameWx());
                        friendVerificationEntity.setHeadAddress(wxInfo.getHeadAddress());
                        friendVerificationEntity.setSex(wxInfo.getSex());
                        extras.putParcelable("key_verification", friendVerificationEntity);
                    }

                    // Request code 11 must match the check in onActivityResult.
                    IntentUtil.startActivityForResultWithBundle(this, FriendVerificationActivity.class, extras, 11);
                }
            }
        } else {
            ToastUtil.showShortToastRes(AppResources.StringRes.load_data_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this page open.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing before unbinding stops a late remark result from writing into views that
        // unbind has just set to null.
        if (remarkDisposable != null) {
            remarkDisposable.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadRemarkInfo(final String uuid) {
        // The database query runs on an io thread and the result is delivered on the main thread.
        // Because RxJava 2 map may not return null, a missing contact arrives as an error at the
        // second consumer.
        remarkDisposable = Observable.just(uuid)
                .map(new Function<String, WxContactInfo>() {
                    @Override public WxContactInfo apply(String s) {
                        return ChatContactDaoManager.queryWxContactInfo(s);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WxContactInfo>() {
                    @Override public void accept(WxContactInfo wxContactInfo) {
                        if (wxContactInfo != null) {
                            // A non-empty local remark wins over getNickNameRemarkWx; for example,
                            // a local "" falls back to the other one.
                            if (!TextUtils.isEmpty(wxContactInfo.getNickNameRemarkLocal())) {
                                mEtPersonalProfileRemarksName.setText(wxContactInfo.getNickNameRemarkLocal());
                            } else {
                                mEtPersonalProfileRemarksName.setText(wxContactInfo.getNickNameRemarkWx());
                            }

                            // The phone is set only when it is non-empty, so an empty value leaves
                            // the field as it was.
                            if (!TextUtils.isEmpty(wxContactInfo.getMobile())) {
                                mEtPersonalProfileRemarksPhone.setText(wxContactInfo.getMobile());
                            }

                            // Once an existing contact's remark is shown, both fields stop taking
                            // focus so they cannot be edited.
                            mEtPersonalProfileRemarksName.setFocusable(false);
                            mEtPersonalProfileRemarksPhone.setFocusable(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        // Errors are only printed, so the remark fields stay empty and editable.
                        throwable.printStackTrace();
                    }
                });
    }
}
