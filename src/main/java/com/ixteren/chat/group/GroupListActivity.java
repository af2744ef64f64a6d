/*
 * Shows the current merchant's client groups as a read-only list. When the screen's data is set
 * up, it fills in the title bar, makes the left view close the screen, and calls loadGroups.
 * loadGroups asks MerchantApi for the groups under the logged-in user's merchant number while a
 * loading dialog is shown. A successful, non-null reply goes to showGroups, which builds a
 * TypeInfoAdapter over it and attaches it to the bound RecyclerView. Any failure only shows a
 * toast with the callback's message.
 */
package com.ixteren.chat.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;

import java.util.List;

import okhttp3.Call;

/**
 * 客户分组
 */
@Deprecated
public class GroupListActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.recy_grouping)
    RecyclerView mRecyclerView;
    /**
     * Created anew on each successful load, and null until the first reply arrives.
     */
    private TypeInfoAdapter adapter;

    /**
     * Returns the layout resource that holds view_title and recy_grouping, the two ids the bound
     * fields are looked up by.
     */
    @Override
    protected int createPresenter() {
        return R.layout.activity_im_group_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewTitle.setTextCenter("客户分组");
        viewTitle.setTextRight("完成");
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

        loadGroups();
    }

    /**
     * Replaces both the layout manager and the adapter each time it runs, so a later load swaps in
     * a fresh list instead of adding to the old one.
     */
    private void showGroups(List<TypeInfo> data) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TypeInfoAdapter(this, R.layout.item_grouping, data);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 加载商户的分组列表
     */
    private void loadGroups() {
        // With no logged-in user nothing is requested and no dialog opens, so the list stays
        // empty.
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.queryMerchantInfo(userInfo.getMemberNoMerchant(), new OkHttpCallback<List<TypeInfo>>() {
                @Override
                public void onResponse(List<TypeInfo> info) {
                    LoadingDialog.dismiss();
                    if (isSuccess()) {
                        if (info != null) {
                            showGroups(info);
                        }
                    } else {
                        ToastUtil.showShortToast(getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    // The exception text and the callback's message are joined with no separator
                    // into one toast.
                    ToastUtil.showShortToast(e.getMessage() + getMessage());
                }
            });
        }
    }


}
