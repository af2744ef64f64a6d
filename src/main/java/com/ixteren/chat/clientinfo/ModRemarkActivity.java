/*
 * Lets the user edit a client's remark name and save it to the server. start opens the screen for
 * a result, passing the current remark and a ClientDetail. initData fills the edit box and wires
 * the title bar: the right text saves and the left view closes. saveRemark posts a JSON request
 * that combines the new remark, the logged-in user's identifiers and the client's codes. On
 * success it updates the local contact info and returns the remark to the caller under "i_data"
 * with result code 200.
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
import com.bellazo.common.okhttp.callback.ResultCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.external.actions.ExternalApi;

import okhttp3.Call;

/**
 * 客户详情--修改备注名称
 */

public class ModRemarkActivity extends BaseActivity {

    private String remark;   //原备注名称
    /**
     * Client from the intent; its codes and member number identify which client the save request
     * changes, and without it the screen closes at once.
     */
    private ClientDetail clientDetail;   //客户信息

    /**
     * The caller receives the reply in onActivityResult under its requestCode. The saved remark
     * comes back as a String under "i_data", while the same key carries a ClientDetail on the way
     * in.
     */
    public static void start(Activity activity, int requestCode, String remark, ClientDetail clientDetail) {
        Intent intent = new Intent(activity, ModRemarkActivity.class);
        intent.putExtra("remark", remark);
        intent.putExtra("i_data", clientDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.edit_remark)
    EditText editRemark;


    @Override
    protected int createPresenter() {
        return R.layout.activity_mod_remark;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            remark = intent.getStringExtra("remark");
            clientDetail = (ClientDetail) intent.getSerializableExtra("i_data");
        }
        if (clientDetail == null) {
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            finish();
            return;
        }
        editRemark.setText(remark);
        // Places the cursor after the existing text so typing appends to it.
        editRemark.setSelection(editRemark.getText().length());
        viewTitle.setTextCenter("修改备注");
        viewTitle.setTextRight("保存");
        viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding whitespace is trimmed; an empty string is still sent.
                String result = editRemark.getText().toString().trim();  //保存
                saveRemark(result);
            }
        });
        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
    /**
     * 修改客户资料
     */
    private void saveRemark(final String result) {
        //注：备注名称 对应 微信联系昵称name   通过 clientDetail.setNickNameRemarkWx(result); 传值
        UserInfo memberInfo = MyApplication.getCurrentUser();
        // With no logged-in user, nothing is sent and the screen stays open.
        if (memberInfo != null) {
            // A fresh ClientDetail carrying only the new remark forms the JSON base. This local
            // shadows the clientDetail field, so the identifying values below are read through
            // this.clientDetail.
            ClientDetail clientDetail = new ClientDetail();
            clientDetail.setNickNameRemarkWx(result);
            JsonObject baseJson = new Gson().toJsonTree(clientDetail).getAsJsonObject();
            baseJson.addProperty("merchantNo", memberInfo.getMemberNoMerchant());
            baseJson.addProperty("memberNoGm", memberInfo.getMemberNoGuid());
            // The request's "code" property takes the client's codePmBase, while "codePm" takes
            // codePm.
            baseJson.addProperty("code", this.clientDetail.getCodePmBase());
            baseJson.addProperty("codePm", this.clientDetail.getCodePm());
            baseJson.addProperty("memberNo", this.clientDetail.getMemberNo());
            baseJson.addProperty("noWxGm", memberInfo.getNoWx());
            LoadingDialog.showLoading(this, R.string.llib_loading, true);
            MerchantApi.postJsonRequest(baseJson, new ResultCallback<ClientDetail>() {
                @Override
                public void onResponse(ClientDetail obj) {
                    LoadingDialog.hideLoading();
                    // Checks the callback's success flag, so receiving a response alone does not
                    // mean the remark was saved.
                    if (isSuccess()) {   //成功
                        Intent intent = new Intent();
                        if (ModRemarkActivity.this.clientDetail != null) {
                            // Keeps the local contact record in step, swapping in the new remark
                            // while passing the client's other details unchanged.
                            ExternalApi.updateContactInfo(ModRemarkActivity.this.clientDetail.getMemberNo(),
                                    ModRemarkActivity.this.clientDetail.getNoWx(),
                                    result,
                                    ModRemarkActivity.this.clientDetail.getMobile(),
                                    ModRemarkActivity.this.clientDetail.getHeadAddress());
                        }
                        intent.putExtra("i_data", result);
                        // 200 is not Activity.RESULT_OK (-1), so the caller must compare the
                        // result code against 200.
                        setResult(200, intent);
                        ModRemarkActivity.this.finish();
                    } else {
                        ToastUtil.showShortToast(getMsg());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.hideLoading();
                    // The toast joins the exception text with the callback message.
                    ToastUtil.showShortToast(e.getMessage() + getMsg());
                }
            });
        }

    }


}
