/*
 * Lets the user move one client into another of the merchant's groups and reports the choice back
 * to the caller. start launches the screen for a result, with the ClientDetail under "i_data".
 * initData reads it back, wires the title bar and calls loadGroups, which fetches the groups and
 * has GroupingAdapter tick the client's current one. The right-hand "完成" text returns at once when
 * the chosen group is already the client's. Otherwise it goes through saveGroup, which posts the
 * change, updates the local contact record and then returns. The chosen IMTypeInfo is handed back
 * as a Parcelable under "i_data" with result code 200.
 */
package com.ixteren.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.clientinfo.ClientDetail;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.view.grouping.IMTypeInfo;

import java.util.List;

import okhttp3.Call;

/**
 * 设置客户分组
 */
public class GroupingActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.recy_grouping)
    RecyclerView mRecyclerView;
    /**
     * Null until the group list has loaded, so taps on the right-hand text before then do nothing.
     */
    private GroupingAdapter adapter;
    /**
     * The client being regrouped: its pmTypeCode marks the current group, and its codes and member
     * number identify the client in the save request.
     */
    private ClientDetail clientDetail;

    /**
     * The extra is read back with getSerializableExtra, so both sides must use the key "i_data".
     * The caller receives the outcome in onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, ClientDetail detail) {
        Intent intent = new Intent(activity, GroupingActivity.class);
        intent.putExtra("i_data", detail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int createPresenter() {
        return R.layout.activity_grouping;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            clientDetail = (ClientDetail) intent.getSerializableExtra("i_data");
        }
        // Without client data there is nothing to preselect or save, so the screen closes before
        // any listener or request is set up.
        if (clientDetail == null) {
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            finish();
        } else {

            viewTitle.setTextCenter("客户分组");
            viewTitle.setTextRight("完成");
            viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        IMTypeInfo typeInfo = adapter.getSelected();
                        // 尚未选中任何分组
                        if (typeInfo == null) {
                            return;
                        }
                        // Example: a client in group "A" who keeps "A" ticked gets the result
                        // straight away with no request, while choosing "B" sends the change to
                        // the server first.
                        if (typeInfo.getCode().equals(clientDetail.getPmTypeCode())) {
                            returnResult(typeInfo);
                        } else {
                            saveGroup(typeInfo);
                        }
                    }
                }
            });
            viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            loadGroups();
        }
    }

    /**
     * Only selectedType's code is used; GroupingAdapter compares it with each row's code to tick
     * the matching checkbox.
     */
    private void showGroups(List<IMTypeInfo> data, IMTypeInfo selectedType) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupingAdapter(this, R.layout.item_grouping, data, selectedType.getCode());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 加载商户的分组列表，并选中客户当前的分组
     */
    private void loadGroups() {
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.queryMerchantInfo(userInfo.getMemberNoMerchant(), new OkHttpCallback<List<IMTypeInfo>>() {
                @Override
                public void onResponse(List<IMTypeInfo> info) {
                    LoadingDialog.dismiss();
                    if (isSuccess()) {
                        if (info != null) {

                            // Built from the client's current group name and code, so the list
                            // opens with that group ticked.
                            IMTypeInfo defaultType = new IMTypeInfo();
                            defaultType.setTypeName(clientDetail.getPmTypeName());
                            defaultType.setCode(clientDetail.getPmTypeCode());
                            showGroups(info, defaultType);

                        }
                    } else {
                        ToastUtil.showShortToast(getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast(e.getMessage() + getMessage());
                }
            });
        }
    }

    /**
     * 保存分组信息
     */
    private void saveGroup(IMTypeInfo newType) {
        // With no logged-in user nothing is sent and the screen stays open.
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            LoadingDialog.show(this, R.string.llib_loading, true);
            // Only pmTypeCode is set here, and Gson leaves out null fields by default, so the body
            // holds the new group code plus the identifiers added below.
            ClientDetail newData = new ClientDetail();
            newData.setPmTypeCode(newType.getCode());
            JsonObject jo = new Gson().toJsonTree(newData).getAsJsonObject();
            jo.addProperty("merchantNo", userInfo.getMemberNoMerchant());
            jo.addProperty("memberNoGm", userInfo.getMemberNoGuid());
            jo.addProperty("code", clientDetail.getCodePmBase());
            jo.addProperty("codePm", clientDetail.getCodePm());
            jo.addProperty("memberNo", clientDetail.getMemberNo());
            jo.addProperty("noWxGm", userInfo.getNoWx());
            MerchantApi.postJsonRequest(jo, new OkHttpCallback<ClientDetail>() {
                @Override
                public void onResponse(ClientDetail clientResult) {
                    LoadingDialog.dismiss();
                    // On failure the screen stays open with the selection kept, so the user can
                    // press the right-hand text again.
                    if (isSuccess()) {
                        // 更新到本地数据库
                        ChatContactDaoManager.updateContractInfoByMember(clientDetail.getMemberNo(), newType);
                        returnResult(newType);
                    } else {
                        ToastUtil.showShortToast(getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    ToastUtil.showShortToast(e.getMessage() + getMessage());
                }
            });
        }
    }

    /**
     * The caller must test for result code 200. The IMTypeInfo travels back as a Parcelable,
     * unlike the Serializable ClientDetail that came in.
     */
    private void returnResult(IMTypeInfo newType) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("i_data", newType);
        data.putExtras(bundle);
        setResult(200, data);
        finish();
    }

}
