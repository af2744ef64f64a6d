/*
 * Lists GroupChatMemberEntity rows page by page and opens ChatContentActivity with the tapped
 * row's chat room name. onCreate binds views, builds the adapter and asks the presenter for the
 * first page. The presenter answers through showMembers or showMessage, which fill the adapter and
 * reset the refresh and load-more state. Scrolling to the end asks for further pages through the
 * adapter's load-more listener. The activity is registered with ActivityStack from onCreate until
 * onDestroy.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.contract.GroupChatMemberContract;
import com.bellazo.im.ui.adapter.GroupChatMemberAdapter;
import com.bellazo.im.ui.presenter.GroupChatListPresenter;
import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 群聊界面
 */
public class GroupChatListActivity extends BaseAppCompatActivity implements GroupChatMemberContract.GroupChatMemberView {

    @BindView(R.id.recycler)
    RecyclerView mResultRv;
    @BindView(R.id.ctb_title)
    IMTitleBar mTitleBar;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Inflated once in initViews and handed to the adapter whenever a reply brings no rows or
     * reports an error.
     */
    private View emptyView;

    private GroupChatMemberAdapter adapter;

    @Override
    public ViewMarker createView() {
        return getViewImpl();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createPresenter4();
    }

    public GroupChatMemberContract.GroupChatMemberPresenter createPresenter4() {
        return new GroupChatListPresenter();
    }



    @Override
    public void showMembers(List<GroupChatMemberEntity> members, boolean hasMore, boolean isFirstPage) {
        // Page one replaces the adapter's rows and later pages are appended; a null or empty list
        // only sets the empty view and leaves any rows already shown in place.
        if (members != null && members.size() > 0) {
            if (isFirstPage) {
                adapter.setNewData(members);
            } else {
                adapter.addData((Collection) members);
            }

        } else {
            adapter.setEmptyView(emptyView);
        }

        // Runs for data and no-data replies alike, so the spinner started in onCreate stops and
        // the adapter leaves its loading state whatever came back.
        mRefresh.setRefreshing(false);
        adapter.loadMoreEnd(!hasMore);
        adapter.loadMoreComplete();
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message only skips the toast; the empty view, spinner and load-more
        // state are still reset, and loadMoreEnd is called with no argument.
        if (!TextUtils.isEmpty(message))
        ToastUtil.showShortToast(message);
        adapter.setEmptyView(this.emptyView);
        mRefresh.setRefreshing(false);
        adapter.loadMoreEnd();
        adapter.loadMoreComplete();
    }

    public GroupChatMemberContract.GroupChatMemberView getViewImpl() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_group_chat);
        ActivityStack.addActivity(this, getClass());
        ButterKnife.bind(this);
        initViews();
        // Pull-to-refresh is disabled in initViews, so the spinner is turned on by hand to show
        // that the first load is running.
        mRefresh.setRefreshing(true);
        loadFirstPage();
    }

    //加载第一页数据
    public void loadFirstPage() {
        ((GroupChatMemberContract.GroupChatMemberPresenter)getPresenter()).selectMember(0, true);
    }

    public void loadPage(int pageIndex) {
        ((GroupChatMemberContract.GroupChatMemberPresenter)getPresenter()).selectMember(pageIndex, false);
    }

    private void initViews() {

        //空布局
        this.emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_empty_layout, null);
        TextView tvEmptyTip = (TextView) emptyView.findViewById(AppResources.IdRes.tv_iiel_tip);
        //暂无数据
        tvEmptyTip.setText(getText(AppResources.StringRes.error_no_data));

        // The listener reloads page one, but the layout is disabled right after, so pulling does
        // nothing while it stays disabled.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        //禁用下拉刷新
        mRefresh.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mResultRv.setLayoutManager(layoutManager);
        adapter = new GroupChatMemberAdapter(this, AppResources.LayoutRes.item_group_chat_member, new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupChatMemberEntity member = GroupChatListActivity.this.adapter.getItem(position);
                if (member != null) {
                    ChatContentActivity.startChatContent(GroupChatListActivity.this, member.getChatRoomName());
                }
            }
        });
        mResultRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (adapter != null) {
                    // Passes the number of rows already loaded rather than a page number; with 20
                    // rows shown, the presenter receives 20 with isFirstPage false.
                    loadPage(adapter.getData().size());
                }
            }
        }, mResultRv);

        mTitleBar.setTextCenter(getString(AppResources.StringRes.message_group));
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the stack stops holding this screen once it is
        // destroyed.
        ActivityStack.removeActivity(this);
    }
}
