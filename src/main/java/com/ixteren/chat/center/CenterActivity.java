/*
 * Lists the merchant's action center activities and opens each one in WebViewActivity. initViews
 * reads the source flag, registers with ChatEventHub and sets up the list; initData asks the
 * presenter for the activities, and the results arrive through showActionCenters and
 * showReadCounts. When the screen was opened from a chat, a tapped item is remembered and its
 * share is counted on the hub's next onStarted.
 */
package com.ixteren.chat.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.im.ChatEventHub;
import com.liuke.entity.ActivityReadCountEntity;
import com.liuke.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动中心：活动列表，点击打开活动页面；从聊天打开时（lj_work_intent_from 为 1）页面可分享，
 * 分享发出后记一次分享
 */
public class CenterActivity extends BaseActivity<CenterPresenter, CenterApi>
        implements CenterContract.CenterView, OnActionCenterClickListener, ChatEventHub.ChatEventListener {

    private ActionCenterAdapter adapter;

    /**
     * Value 1 marks an opening from a chat, which makes pages shareable; any other value,
     * including the default 0, does not.
     */
    private int fromSource = 0;

    /**
     * The item whose page was opened last, until its share is counted.
     */
    private ActionCenter openedItem;

    @Override
    protected int createPresenter() {
        // Returns the layout resource of this screen.
        return R.layout.activity_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fromSource = getIntent().getIntExtra("lj_work_intent_from", fromSource);
        // Registered here and removed in onDestroy so the hub stops calling a finished screen.
        ChatEventHub.getInstance().addListener(this);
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
            // Without a current user nothing is requested and the list stays empty.
            getPresenter().loadActionCenters(user.getMemberNoMerchant());
        }
    }

    @Override
    public void showError(String msg) {
        // The presenter's message is ignored; a fixed load-failed text is shown instead.
        ToastUtil.showShortToastRes(R.string.load_failed);
    }

    @Override
    public void showActionCenters(ArrayList<ActionCenter> collectResult) {
        // A null result keeps whatever the adapter already shows.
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
        // Only shareable openings are remembered, so onStarted counts nothing for pages opened
        // outside a chat.
        openedItem = fromSource == 1 ? actionCenter : null;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key_url", actionCenter.getLinkUrl());
        intent.putExtra("key_title", actionCenter.getTitle());
        intent.putExtra("key_share", fromSource == 1);
        intent.putExtra("key_share_dec", actionCenter.getDescription());
        // The image URL is plain concatenation: an upload URL of /upload/ and an image address of
        // img/a.png give /upload/img/a.png.
        intent.putExtra("key_image_url", MyApplication.getCurrentUser().getUploadUrl() + actionCenter.getShowImgAddr());
        startActivity(intent);
    }

    @Override
    public void onStarted() {
        UserInfo user = MyApplication.getCurrentUser();
        if (openedItem != null && user != null) {
            // Reports the share with the merchant number and the remembered page's link id.
            CenterApi.verifyCode(user.getMemberNoMerchant(), openedItem.getLinkId());
            // The page's share is counted; a later share (a card, from a chat) is not the page's.
            openedItem = null;
        }
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatEventHub.getInstance().removeListener(this);
    }
}
