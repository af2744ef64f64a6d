/*
 * Shows the cached current user's profile and lets the user edit name, email, gender and avatar,
 * then save the result. The right title button works as a toggle: the first tap unlocks the
 * fields, and each later tap starts the save chain. The chain uploads a newly picked photo if
 * there is one, then calls `updateUserProfile`, then `submitMerchantInfo`. The `MerchantView`
 * callbacks finish the flow: `onSuccess` writes the values into the cached `UserInfo` and closes
 * the screen, while `showError` reports a failure. The loading dialog opened at the start of the
 * chain stays up until a failing step or one of those callbacks dismisses it.
 */
package com.ixteren.chat.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.liuke.ListResponseCallback;
import com.liuke.entity.DealUserEntity;
import com.liuke.entity.FileEntity;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.ImageUploadApi;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.user.ImageSelectListActivity;
import com.ixteren.chat.user.account.merchant.MerchantContract;
import com.ixteren.chat.user.account.settings.ProfilePresenter;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.log.ValidationUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.common.widget.wheel.views.CustomWheelView;
import com.bellazo.common.widget.wheel.views.OnWheelChangedListener;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.WheelStringAdapter;
import com.bellazo.im.ui.widget.GlideRoundTransform;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.util.ViewStateUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity<ProfilePresenter, MerchantApi> implements MerchantContract.MerchantView{
    @BindView(R.id.view_title)
    IMTitleBar mViewTitle;
    @BindView(R.id.img_photo)
    ImageView mImgPhoto;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_mobile)
    TextView mEditMobile;
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.txt_sex)
    TextView mTxtSex;
    @BindView(R.id.edit_company)
    TextView mEditCompany;

    @BindView(R.id.edit_from_store)
    TextView mEditFromStore;
    @BindView(R.id.txt_account_permisson)
    TextView mTxtAccountPermisson;
    /**
     * Becomes true on the first right-button tap and is never reset here, so every later tap
     * saves.
     */
    private boolean editing = false;
    /**
     * Display strings loaded from a resource array; their order matches the wheel positions in
     * `showSexPicker`.
     */
    private String[] sexNames;
    private String name = "";
    private String email = "";
    private String areaCode = "";
    private String gender = "";
    private String area = "";
    /**
     * Starts as the cached avatar URL, is replaced by the upload result, and is then replaced
     * again by the server's `photoURI` before the final submit.
     */
    private String headAddress = "";
    private String selectedSex;
    /**
     * Set by the image compression callbacks; a non-null value makes the save path upload the
     * photo first.
     */
    private File photoFile;
    private CommonDialog sexPicker;
    /**
     * Object returned by `getCurrentUser` in `loadUserInfo`; `saveUserInfoLocally` changes it and
     * stores it back with `setCurrentUser`.
     */
    private UserInfo userInfo;

    @Override
    protected int createPresenter(){
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState){

    }


    @Override
    protected void initData(Bundle savedInstanceState){
        SystemUtil.hideSoftKeyboard(this);
        mViewTitle.setTextCenter(R.string.userinfo);
        mViewTitle.setTextRight(R.string.edit);
        mViewTitle.setOnClickLeftViewListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        mViewTitle.setOnClickRightTextListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (!editing){
                    mImgPhoto.setEnabled(true);
                    mEditName.setEnabled(true);
                    mEditName.setHint(R.string.hint_input_name);
                    mEditEmail.setEnabled(true);
                    mEditEmail.setHint(R.string.hint_input_email);
                    mTxtSex.setEnabled(true);
                    SystemUtil.showSoftKeyboard(UserInfoActivity.this, mEditName);
                    mEditName.setSelection(mEditName.getText().length());
                    mEditName.requestFocus();
                    mViewTitle.setTextRight(R.string.save);
                    editing = true;
                }else if (photoFile != null) {
                    // 先上传图片 再保存
                    uploadPhotoThenSave();
                } else {
                    // No new photo, so the existing `headAddress` is sent unchanged.
                    uploadName();
                }


            }
        });

        sexNames = getResources().getStringArray(R.array.sex_name);
        // The avatar stays unclickable until edit mode, so the image picker cannot open
        // beforehand.
        mImgPhoto.setEnabled(false);
        loadUserInfo();

    }


    private void loadUserInfo(){
        userInfo = MyApplication.getCurrentUser();
        headAddress = userInfo.getHeadAddress();
        // The same default round icon serves as both placeholder and error image; the transform
        // rounds every corner with radius 100.
        Glide.with(this)
                .load(headAddress)
                .error(R.mipmap.icon_photo_default_round)
                .placeholder(R.mipmap.icon_photo_default_round)
                .transform(new GlideRoundTransform(this, 100, GlideRoundTransform.CornerType.ALL))
                .into(mImgPhoto);
        mEditName.setText(userInfo.getMemberNameGuid());
        mEditMobile.setText(userInfo.getMobile());
        mEditEmail.setText(userInfo.getEmail());
        mEditFromStore.setText(userInfo.getShopName());
        // Turns the stored server value, such as "MALE", into the display text "男".
        mTxtSex.setText(convertGender(userInfo.getGender()));
        // `areaCode` is read only here and is later passed unchanged to `submitMerchantInfo`.
        areaCode = userInfo.getAreaCode();
        mTvArea.setText(userInfo.getAddress());
        mTxtAccountPermisson.setText(MyApplication.isShopMember() ? getString(R.string.shopper) : getString(R.string.guide));
        mEditCompany.setText(userInfo.getMemberNameMerchant());

    }

    /**
     * 性别 服务端取值与显示文字 互相转换
     */
    public static String convertGender(String gender){
        if (gender == null) return "未知";
        switch (gender.toUpperCase()){
            case "MALE":
                return "男";
            case "FEMALE":
                return "女";
            case "保密":
            case "UNKNOWN":
                return "未知";
            case "男":
                return "MALE";
            case "女":
                return "FEMALE";
            default:
                return "未知";
        }
    }

    @OnClick({R.id.img_photo, R.id.txt_sex})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.img_photo:
                // Request code 1001 is the one `onActivityResult` checks for the picker's
                // selection result.
                ImageSelectListActivity.startForResult(this, 0, 1, 1001);
                break;
            case R.id.txt_sex:
                // 选择性别
                showSexPicker();
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadPhotoThenSave(){
        // This dialog stays open through `uploadName` and `submitUserInfo`; every failure exit in
        // that chain dismisses it.
        LoadingDialog.show(this, R.string.loading, false);

        ImageUploadApi.uploadUserImage(ImCore.getUserInfo().getUser().getDealMember().getKuickUserId(), photoFile, new ListResponseCallback<FileEntity>(){

            @Override
            public void onSuccess(FileEntity entity){
                // The upload callback can arrive after the user has left, so results for a
                // finishing activity are dropped.
                if (!isFinishing()){
                    headAddress = entity.getUrl();
                    // An empty URL counts as a failed upload and stops the chain before any
                    // profile update.
                    if (TextUtils.isEmpty(headAddress)){
                        ToastUtil.showShortToastRes(R.string.error_upload_photo);
                        LoadingDialog.dismiss();
                    }else {
                        uploadName();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e){
                e.printStackTrace();
                LoadingDialog.dismiss();
                ToastUtil.showShortToastRes(R.string.error_upload_photo);
            }
        });

    }

    /**
     * 上传 昵称
     */
    private void uploadName(){
        // Validates the name before any network call. On the photo path, the photo has already
        // been uploaded when this check runs.
        name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtil.showShortToastRes(R.string.error_name_empty);
            LoadingDialog.dismiss();
            return;
        }
        int memberId = ImCore.getUserInfo().getUser().getDealMember().getKuickUserId();
        // Sends the name together with either the new uploaded URL or the old avatar URL,
        // depending on the path taken.
        getPresenter().updateUserProfile(memberId, name, headAddress, new ListResponseCallback<DealUserEntity>(){
            @Override
            public void onSuccess(DealUserEntity entity){
                // The server's returned URI replaces the local value, so the submit and the local
                // cache use what the server stored.
                headAddress = entity.getPhotoURI();
                submitUserInfo();
            }

            @Override
            public void onFailure(Call call, Exception e){
                e.printStackTrace();
                LoadingDialog.dismiss();
                ToastUtil.showShortToastRes(R.string.error_modify_fail);
            }
        });
    }

    private void submitUserInfo(){
        name = mEditName.getText().toString().trim();
        email = mEditEmail.getText().toString().trim();
        area = mTvArea.getText().toString().trim();
        // Converts display text back to the server value, so "女" becomes "FEMALE".
        gender = convertGender(mTxtSex.getText().toString().trim());

        // check
        if (TextUtils.isEmpty(name)){
            ToastUtil.showShortToastRes(R.string.error_name_empty);
            LoadingDialog.dismiss();
            return;
        }
        // Email is optional: an empty value skips validation and is submitted as empty.
        if (!TextUtils.isEmpty(email)){
            if (!ValidationUtil.isEmail(email)){
                ToastUtil.showShortToastRes(R.string.error_email);
                LoadingDialog.dismiss();
                return;
            }
        }

        LoadingDialog.show(this, R.string.loading, false);

        UserInfo user = MyApplication.getCurrentUser();


        LogUtil.logInfoWithTag("QQWWEE", "gender"+gender);

        // The province and city codes come from the cached user and cannot be edited here; the
        // outcome arrives through `onSuccess` or `showError`.
        getPresenter().submitMerchantInfo(MyApplication.getMemberNo(), name,
                                MyApplication.getCurrentUser().getMemberType(), email,

                                areaCode, user.getProvinceCode(),
                                user.getCityCode(), "", area, gender, headAddress);
    }

    /**
     * Runs only from `onSuccess`, after the server accepted the values. The name is written to
     * both name setters only when it is non-empty, while email, area, gender (in server form) and
     * avatar are always overwritten.
     */
    private void saveUserInfoLocally(){

        if (!TextUtils.isEmpty(name))
        {
            userInfo.setMemberNameShop(name);
            userInfo.setMemberNameGuid(name);
        }
        userInfo.setEmail( email);
        userInfo.setAddress( area);
        userInfo.setGender(gender);
        userInfo.setHeadAddress( headAddress);

        MyApplication.setCurrentUser(userInfo);
    }

    /**
     * 显示 性别 选择器
     */
    private void showSexPicker(){
        // Resets to the first entry on every open, because the value changes only when the wheel
        // moves; pressing complete without scrolling therefore picks that entry.
        selectedSex = sexNames[0];
        sexPicker = new CommonDialog(this, R.layout.view_wheel_default){
            @Override
            public void convertView(DialogViewHolder holder){
                CustomWheelView wheelView = (CustomWheelView)holder.getView().findViewById(R.id.wv_items);
                wheelView.setVisibleItems(5);
                wheelView.setViewAdapter(new WheelStringAdapter(UserInfoActivity.this, sexNames));
                wheelView.addChangingListener(new OnWheelChangedListener(){
                    @Override
                    public void onChanged(CustomWheelView wheel, int oldValue, int newValue){
                        selectedSex = sexNames[newValue];
                    }
                });

                // 完成
                holder.setOnClickListener(R.id.txt_complete, new View.OnClickListener(){

                    @Override
                    public void onClick(View v){
                        LogUtil.logInfoWithTag("qqwwee", " modifyUserInfo  mUserInfo" + userInfo.toString());
                        // Only the display text changes here; conversion to the server value
                        // happens in `submitUserInfo`.
                        mTxtSex.setText(selectedSex);
                        dismiss();
                    }
                });
                // 暂不
                holder.setOnClickListener(R.id.txt_think, new View.OnClickListener(){

                    @Override
                    public void onClick(View v){
                        dismiss();
                    }
                });
            }
        }.setFullWidth().setBottomAligned().setCancelable(true).setCanceledOnTouchOutside(true).show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtil.logInfoWithTag("dev", " data=" + (data == null));
        // A null `data` ends handling entirely, including the `super` call below.
        if (data != null){
            // This branch checks only the result code, not the request code; with no extras the
            // path stays empty and is still passed to `compressImage`.
            if (resultCode == 3){
                Bundle extras = data.getExtras();
                String imagePath = "";
                if (extras != null){
                    imagePath = extras.getString("filename");
                }
                ImageSelectListActivity.compressImage(this, imagePath, new ImageSelectListActivity.ImageFileCallback(){
                    @Override
                    public void onImageReady(File file){
                        photoFile = file;
                    }
                });

            }
            // Handles the picker started with request code 1001, using only the first selected
            // path.
            if (requestCode == 1001 && resultCode == 1000){
                Bundle extras = data.getExtras();
                if (extras != null){
                    ArrayList<String> imagePaths = extras.getStringArrayList("selected_image_path");
                    if (imagePaths != null && imagePaths.size() > 0){
                        ImageSelectListActivity.compressImage(this, imagePaths.get(0), new ImageSelectListActivity.ImageFileCallback(){
                            @Override
                            public void onImageReady(File file){
                                photoFile = file;
                                // A failed compression also sets `photoFile` to null, so a later
                                // save skips the upload.
                                if (file == null) {
                                    ToastUtil.showShortToastRes(R.string.get_image_error);
                                }
                            }
                        });
                    }

                }
            }

            // The preview is reloaded only when the compressed file exists on disk.
            if (requestCode == 0x000000cb && resultCode == RESULT_OK){
                if (photoFile != null && photoFile.exists()){
                    Glide.with(this).load(photoFile).dontAnimate().error(R.mipmap.icon_photo_default_round).placeholder(R.mipmap.icon_photo_default_round).transform(new GlideRoundTransform(this, 100, GlideRoundTransform.CornerType.ALL)).into(mImgPhoto);
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(){
        // Skips the local save and `finish` once the activity is already gone.
        if (!ViewStateUtils.isActivityGone(this)){
            // 保存本地资料
            saveUserInfoLocally();
            LoadingDialog.dismiss();
            finish();
        }
    }

    @Override
    public void showError(String message){
        if (!ViewStateUtils.isActivityGone(this)){
            LoadingDialog.dismiss();
            // Shows the server's message, or a generic modify-failed text when the message is
            // empty.
            ToastUtil.showShortToast(TextUtils.isEmpty(message) ? getString(R.string.error_modify_fail) : message);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Closes an open gender picker so its dialog does not outlive the activity.
        if (sexPicker != null) sexPicker.dismiss();
    }
}
