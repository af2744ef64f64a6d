package com.ixteren.chat.center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.liuke.entity.ActivityReadCountEntity;
import com.liuke.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动中心：活动列表，点击打开活动页面
 */
public class CenterActivity extends BaseActivity<CenterPresenter, CenterApi>
        implements CenterContract.CenterView, OnActionCenterClickListener {

    private ActionCenterAdapter adapter;

    @Override
    protected int createPresenter() {
        return R.layout.activity_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.view_title);
        titleBar.setTextCenter(R.string.action_center);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActionCenterAdapter(new ArrayList<ActionCenter>(), this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo user = MyApplication.getCurrentUser();
        if (user != null) {
            getPresenter().loadActionCenters(user.getMemberNoMerchant());
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showShortToastRes(R.string.load_failed);
    }

    @Override
    public void showActionCenters(ArrayList<ActionCenter> collectResult) {
        if (collectResult != null) {
            adapter.setNewData(collectResult);
        }
    }

    @Override
    public void showReadCounts(List<ActivityReadCountEntity> readCounts) {
        adapter.setReadCounts(readCounts);
    }

    @Override
    public void onActionCenterClick(ActionCenter actionCenter) {
        WebViewActivity.startWithUrlAndTitle(this, actionCenter.getLinkUrl(), actionCenter.getTitle());
    }
}
