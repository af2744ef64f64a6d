/*
 * Lets the user edit a client's mobile number and save it to the merchant back end. start passes
 * in the current number and the client record. initData closes the screen if the record is
 * missing; otherwise it fills the editor and wires the save action, which checks the entry's
 * length before calling savePhone. savePhone posts a JSON body with only the mobile set, plus
 * identifying keys. On success it refreshes the contact with the new number and returns that
 * number to the caller with result code 200.
 */
package com.ixteren.chat.clientinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.external.actions.ExternalApi;

import okhttp3.Call;

/**
 * 描述：客户资料-修改手机号 <br>
 * <p>
 */
public class ModPhoneActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;

    private String phone;
    /**
     * Client record from the caller; its ids pick the record to update, and its name and
     * head-address fields feed the contact refresh.
     */
    private ClientDetail clientDetail;

    public static void start(Activity activity, int requestCode, String phone, ClientDetail clientDetail) {
        Intent intent = new Intent(activity, ModPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("i_data", clientDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int createPresenter() {
        // Returns this screen's layout resource id.
        return R.layout.activity_mod_phont;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            clientDetail = (ClientDetail) intent.getSerializableExtra("i_data");
        }
        if (clientDetail == null) {
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            // After finish, initData still returns normally, but the editor and the title bar
            // actions are left unset.
            this.finish();
        } else {
            editPhone.setText(phone);
            editPhone.setSelection(editPhone.getText().length());

            viewTitle.setTextCenter("修改手机号");
            viewTitle.setTextRight("保存");

            viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rePhone = editPhone.getText().toString().trim();
                    // An empty number is allowed, otherwise it must have 11 digits.
                    if (rePhone.length() != 11 && rePhone.length() !=0) {
                        // Only the length is tested, so any 11 characters pass, while 10 or 12
                        // characters are rejected here.
                        ToastUtil.showShortToast("手机号码格式不正确，请重新输入！");
                    } else {
                        // An empty entry passes the check as well and is sent as an empty mobile.
                        savePhone(editPhone.getText().toString().trim());
                    }

                }
            });

            viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    private void savePhone(final String phone) {
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            ClientDetail modClientDetail = new ClientDetail();
            // Only the mobile is set on this new object, so the body carries the new number plus
            // whatever a fresh ClientDetail serialises to, with the identity properties added
            // beside it.
            modClientDetail.setMobile(phone);
            Gson gson = new Gson();
            JsonObject object = gson.toJsonTree(modClientDetail).getAsJsonObject();

            object.addProperty("merchantNo", userInfo.getMemberNoMerchant());
            object.addProperty("memberNoGm", userInfo.getMemberNoGuid());
            // code comes from getCodePmBase and codePm from getCodePm; together with memberNo they
            // pick out the client, while the other three keys describe the signed-in user.
            object.addProperty("code", clientDetail.getCodePmBase());
            object.addProperty("codePm", clientDetail.getCodePm());
            object.addProperty("memberNo", clientDetail.getMemberNo());
            object.addProperty("noWxGm", userInfo.getNoWx());

            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.postJsonRequest(object, new OkHttpCallback<ClientDetail>() {

                @Override
                public void onResponse(ClientDetail data) {
                    LoadingDialog.dismiss();
                    if (isSuccess()) {
                        Intent intent = new Intent();
                        if (clientDetail!=null) {
                            // The contact refresh uses the new number but the record's stored
                            // account, nickname and head address.
                            ExternalApi.updateContactInfo(clientDetail.getMemberNo(),
                                    clientDetail.getNoWx(), clientDetail.getNickNameRemarkWx(),
                                    phone,
                                    clientDetail.getHeadAddress());
                        }
                        // The saved number goes back under i_data with result code 200. On a
                        // failed reply the screen stays open and shows the error.
                        intent.putExtra("i_data", phone);
                        setResult(200, intent);
                        finish();
                    }else{
                        ToastUtil.showShortToast(getErrorMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    // The dialog is closed before the toast, so a network failure leaves the
                    // editor usable for another try.
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast(e.getMessage() + getErrorMessage());
                }
            });

        }
    }
}
