/*
 * Fetches the user's contact groups from the server and lists them through MemberCountAdapter,
 * under a title bar with back and done actions. onCreate registers the screen, binds views and
 * calls initTitleBar, which ends by starting loadGroups, so the request runs once per creation. A
 * successful response passes the list to showGroups, and errors only show a toast.
 */
package com.bellazo.im.ui.view.grouping;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.ActivityStack;

import java.util.List;

import okhttp3.Call;

public class GotoGroupActivity extends AppCompatActivity {
    @BindView(R.id.recy_grouping)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;

    /**
     * Replaced by a new instance on every showGroups call.
     */
    private MemberCountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this, getClass());
        setContentView(AppResources.LayoutRes.activity_im_group_list);
        ButterKnife.bind(this);
        initTitleBar();
    }

    protected void initTitleBar() {
        viewTitle.setTextCenter("客户分组");
        viewTitle.setTextLeft(AppResources.StringRes.back);
        viewTitle.setTextRight("完成");
        // getColor(int) is deprecated from API 23 but still returns the resource color.
        viewTitle.setTextLeftColor(getResources().getColor(AppResources.color.color_333333));
        viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load is started from title-bar setup, so it runs once in onCreate and not again when
        // the screen resumes.
        loadGroups();
    }

    private void showGroups(List<IMTypeInfo> chatTypeInfos) {
        // Sets a new layout manager and a new adapter on each call instead of updating existing
        // ones.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberCountAdapter(this, AppResources.LayoutRes.im_item_group_list, chatTypeInfos);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IMTypeInfo info = (IMTypeInfo) GotoGroupActivity.this.adapter.getData().get(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void loadGroups() {
        UserInfo2 userInfo = ImCore.getUserInfo();
        // With no logged-in user, it returns before the loading dialog is shown, so no dialog is
        // left open.
        if (userInfo == null) {
            return;
        }
        LoadingDialog.show(this, AppResources.StringRes.llib_loading, true);
        // Sends the merchant member number and the shop number.
        ImApi.findPmTypeIndex(userInfo.getMemberNoMerchant(), userInfo.getShopNo(), new OkHttpCallback<List<IMTypeInfo>>() {
            @Override
            public void onResponse(List<IMTypeInfo> chatTypeInfos) {
                LoadingDialog.dismiss();
                if (isSuccess()) {
                    // A successful response with a null list leaves the screen empty and shows no
                    // toast.
                    if (chatTypeInfos != null) {
                        showGroups(chatTypeInfos);
                    }
                } else {
                    ToastUtil.showShortToast(getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                // The toast joins the exception message with the response message.
                ToastUtil.showShortToast(e.getMessage() + getResponseMessage());
            }
        });
    }
}
