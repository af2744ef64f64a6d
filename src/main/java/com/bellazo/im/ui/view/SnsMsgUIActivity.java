/*
 * Shows a paged list of social-feed messages with pull-to-refresh and load-more on scroll, driven
 * by a presenter. Every page request goes through loadPage to the presenter's setMsgRead, and
 * results come back through showSnsMessages or, on error, showMessage. A first page builds a fresh
 * adapter while later pages append to the current one, and empty results attach one shared empty
 * view. The activity is added to ActivityStack on create and removed on destroy.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.SnsMsgAdapter;
import com.bellazo.im.ui.contract.SnsMsgContract;
import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.im.ui.presenter.SnsMsgPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 朋友圈-消息列表
 */

public class SnsMsgUIActivity extends BaseAppCompatActivity implements SnsMsgContract.SnsMsgView{

    /**
     * Base-class hook; the SnsMsgPresenter made here is the one loadPage casts and calls.
     */
    @Override
    public PresenterMarker createPresenter() {
        return createSnsPresenter();
    }

    public SnsMsgContract.SnsMsgPresenter createSnsPresenter() {
        return new SnsMsgPresenter();
    }

    @Override
    public ViewMarker createView() {
        return getSnsView();
    }

    public SnsMsgContract.SnsMsgView getSnsView() {
        return this;
    }

    @BindView(R.id.ctb_title)
    IMTitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mResultRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefresh;
    /**
     * Inflated once in initView and moved onto each new adapter by attachEmptyView.
     */
    private View emptyView;
    /**
     * Replaced on every non-null first-page result, so code must read this field rather than keep
     * an older adapter.
     */
    private SnsMsgAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_sns_msg_ui);
        // Registered before binding; onDestroy removes the same entry.
        ActivityStack.addActivity(this,getClass());
        ButterKnife.bind(this);
        initView();
        // The spinner is shown before the first request; every path through showSnsMessages and
        // showMessage turns it off again.
        mRefresh.setRefreshing(true);
        loadPage(0,true);
    }

    /**
     * pageNo is an item offset, not a page index: onCreate and refresh pass 0, load-more passes
     * the current item count, e.g. 20 after one page of 20 items.
     */
    public void loadPage(int pageNo, boolean needRefresh){
        ((SnsMsgContract.SnsMsgPresenter) getPresenter()).setMsgRead(pageNo,needRefresh);
    }

    private void attachEmptyView() {
        // The one empty view is reused across adapters, so it is detached from its old parent
        // first; adding a view that still has a parent throws.
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        adapter.setEmptyView(emptyView);
    }

    private void initView() {
        // Inflated with no parent, so it starts detached.
        emptyView =  LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_empty_layout, null);
        TextView tipView = (TextView) emptyView.findViewById(AppResources.IdRes.tv_iiel_tip);
        tipView.setText(getText(AppResources.StringRes.error_no_data));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is ended before the offset-0 request, so a scroll cannot start paging
                // during the refresh.
                mRefresh.setRefreshing(true);
                adapter.loadMoreEnd(false);
                loadPage(0,true);
            }
        });
        mRefresh.setEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, AppResources.DrawableRes.divider_horizontal));
        mResultRv.addItemDecoration(divider);
        mResultRv.setLayoutManager(layoutManager);
        // Starts with an empty adapter that has load-more enabled until data arrives.
        setupAdapter(new ArrayList<SnsMsgEntity>(), true);
        mTitleBar.setTextCenter(getString(AppResources.StringRes.msg_list));
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsMsgUIActivity.this.finish();
            }
        });
    }

    private void setupAdapter(final ArrayList<SnsMsgEntity> result, boolean isNoData) {
        // Each call makes a new adapter with its own load-more listener instead of swapping data
        // in the old one.
        adapter = new SnsMsgAdapter(this, AppResources.LayoutRes.item_sns_msg, result);
        mResultRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //get more
                loadPage(adapter.getData().size(),false);
            }
        }, mResultRv);
        // Callers pass needRefresh here, so true enables load-more and false disables it.
        adapter.setEnableLoadMore(isNoData);
    }


    @Override
    public void showSnsMessages(ArrayList<SnsMsgEntity> snsMsgEntities, boolean needRefresh, boolean isFirstPage) {

        if (snsMsgEntities != null && snsMsgEntities.size() > 0) {
            // A first page replaces the adapter. A later page appends, and
            // loadMoreEnd(!needRefresh) ends paging when needRefresh is false.
            if (isFirstPage) {
                setupAdapter(snsMsgEntities, needRefresh);
            } else {
                adapter.addData((Collection) (snsMsgEntities));
                adapter.loadMoreEnd(!needRefresh);
                adapter.loadMoreComplete();
            }
        } else {
            // A null or empty result sets the empty view, on a new empty adapter for a first page.
            if (isFirstPage) {
                setupAdapter(new ArrayList<SnsMsgEntity>(), needRefresh);
            }
            attachEmptyView();
            adapter.loadMoreEnd(!needRefresh);
            adapter.loadMoreComplete();
        }
        mRefresh.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        // Any error toasts a non-empty message, shows the empty view, ends load-more with the
        // default argument and stops the spinner.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showShortToast(message);
        }
        attachEmptyView();
        mRefresh.setRefreshing(false);
        adapter.loadMoreEnd();
        adapter.loadMoreComplete();
    }

    public void openDetail(SnsMsgEntity item) {
        // Opens the personal circle page by the message's friends code, with an empty second
        // argument and the detail string as its title argument.
        CircleOfFriendsPersonalActivity.start4(this, "", getString(AppResources.StringRes.detail), item.getFriendsCode());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
