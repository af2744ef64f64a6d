/*
 * Shows the user's contact groups and opens TypeSelectActivity for the group tapped. loadGroups
 * runs on every onResume and when the empty tip is tapped, so the list is fetched again whenever
 * the screen comes back into view. The first successful load creates the adapter, and later loads
 * pass the new list to that same adapter. An empty list, a failed server status or a failed
 * request all show the empty tip, so the user can tap it to retry.
 */
package com.bellazo.im.ui.view.grouping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.widget.IMTitleBar;

import java.util.List;

import okhttp3.Call;

/**
 * 会话 - 设置分组
 */
public class GroupListActivity extends AppCompatActivity {
    @BindView(R.id.recy_grouping)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_title)
    IMTitleBar viewTitle;
    @BindView(R.id.txt_empty_tip)
    TextView emptyView;

    private MemberCountAdapter adapter;

    /**
     * Plain start with no extras; the screen gets everything it needs from ImCore.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this, getClass());
        setContentView(AppResources.LayoutRes.activity_im_group_list);
        ButterKnife.bind(this);
        initTitleBar();
    }

    protected void initTitleBar() {
        viewTitle.setTextCenter("分组");
        viewTitle.setTextLeft(AppResources.StringRes.back);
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
        // The empty tip doubles as a retry button for a failed or empty load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroups();
            }
        });
    }

    /**
     * Runs on the first resume after onCreate as well, so onCreate does not load anything itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
    }

    private void showGroups(List<IMTypeInfo> chatTypeInfos) {
        // The adapter, layout manager and click listener are set up once; later loads only replace
        // the data.
        if (adapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MemberCountAdapter(this, AppResources.LayoutRes.im_item_group_list, chatTypeInfos);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the group from the adapter's current data, so it reflects the latest
                    // setNewData list.
                    IMTypeInfo info = (IMTypeInfo) GroupListActivity.this.adapter.getData().get(position);
                    if (info != null) {
                        TypeSelectActivity.start(GroupListActivity.this, info);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(chatTypeInfos);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadGroups() {
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo == null) {
            return;
        }
        LoadingDialog.show(this, AppResources.StringRes.llib_loading, true);
        // Unlike GotoGroupActivity, which sends the shop number, this request sends the member
        // GUID as its second argument.
        ImApi.findPmTypeIndex(userInfo.getMemberNoMerchant(), userInfo.getMemberNoGuid(), new OkHttpCallback<List<IMTypeInfo>>() {
            @Override
            public void onResponse(List<IMTypeInfo> chatTypeInfos) {
                LoadingDialog.dismiss();
                if (isSuccess()) {
                    // A null or empty list shows the empty tip instead of the list.
                    if (chatTypeInfos != null && chatTypeInfos.size() > 0) {
                        showEmptyView(false);
                        showGroups(chatTypeInfos);
                    } else {
                        showEmptyView(true);
                    }
                } else {
                    // A failed server status shows the server's message and then the empty tip, so
                    // the user can retry.
                    ToastUtil.showShortToast(getResponseMessage());
                    showEmptyView(true);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                ToastUtil.showShortToast(e.getMessage() + getResponseMessage());
                showEmptyView(true);
            }
        });
    }
}
