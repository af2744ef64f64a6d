/*
 * Lets the user edit a client's supplementary remark text and save it to the merchant back end.
 * start passes in the current text and the client record. initData closes the screen at once if
 * the record is missing; otherwise it fills the editor and wires the title bar's save action to
 * saveInfo. saveInfo posts a JSON body built from a fresh ClientDetail that holds only the remark,
 * plus identifying keys. On success it refreshes the contact entry and returns the trimmed text to
 * the caller with result code 200.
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
 * 描述：客户资料-补充 <br>
 * <p>
 */
public class ModInfoActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.edit_info)
    EditText editInfo;

    private String info;

    /**
     * Client record from the caller; its ids choose the record to update, and its fields feed the
     * contact refresh after a save.
     */
    private ClientDetail clientDetail;

    public static void start(Activity activity, int requestCode, String info,ClientDetail clientDetail) {
        Intent intent = new Intent(activity, ModInfoActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("i_data", clientDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int createPresenter() {
        return R.layout.activity_mod_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            info = intent.getStringExtra("info");
            // The client record is read as a Serializable extra under i_data, matching how start
            // stores it.
            clientDetail = (ClientDetail) intent.getSerializableExtra("i_data");
        }
        if (clientDetail==null){
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            this.finish();
        } else {
            editInfo.setText(info);
            // Puts the cursor at the end of the prefilled text.
            editInfo.setSelection(editInfo.getText().length());

            viewTitle.setTextCenter("补充资料");
            viewTitle.setTextRight("保存");

            viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed before saving, so surrounding whitespace reaches neither
                    // the server nor the caller.
                    saveInfo(editInfo.getText().toString().trim());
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


    private void saveInfo(final String info) {
        // With no signed-in user, a save click does nothing and the screen stays open.
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            // Only the remark is set on this new object, so the body carries the new remark plus
            // whatever a fresh ClientDetail serialises to, with the identity properties added next
            // to it.
            ClientDetail modClientDetail = new ClientDetail();
            modClientDetail.setRemark(info);
            Gson gson = new Gson();
            JsonObject object = gson.toJsonTree(modClientDetail).getAsJsonObject();

            // merchantNo, memberNoGm and noWxGm come from the signed-in user, while code, codePm
            // and memberNo pick out the client; code takes getCodePmBase, not getCodePm.
            object.addProperty("merchantNo", userInfo.getMemberNoMerchant());
            object.addProperty("memberNoGm", userInfo.getMemberNoGuid());
            object.addProperty("code", clientDetail.getCodePmBase());
            object.addProperty("codePm", clientDetail.getCodePm());
            object.addProperty("memberNo", clientDetail.getMemberNo());
            object.addProperty("noWxGm", userInfo.getNoWx());

            // Shown only after the body is built; both callbacks dismiss it.
            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.postJsonRequest(object, new OkHttpCallback<ClientDetail>() {

                @Override
                public void onResponse(ClientDetail data) {
                    LoadingDialog.dismiss();
                    if (isSuccess()) {
                        Intent intent = new Intent();
                        if (clientDetail!=null) {
                            // The contact refresh reuses the record's stored mobile, nickname and
                            // head address, since only the remark changes here.
                            ExternalApi.updateContactInfo(clientDetail.getMemberNo(),
                                    clientDetail.getNoWx(), clientDetail.getNickNameRemarkWx(),
                                    clientDetail.getMobile(),
                                    clientDetail.getHeadAddress());
                        }
                        // The saved text goes back under i_data with result code 200. On a failed
                        // reply the screen stays open and shows the error.
                        intent.putExtra("i_data", info);
                        setResult(200, intent);
                        finish();
                    }else{
                        ToastUtil.showShortToast(getErrorMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast(e.getMessage() + getErrorMessage());
                }
            });

        }
    }
}
