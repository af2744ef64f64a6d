/*
 * Shows a paged list of programs and returns the one the user picks to the activity that started
 * it. ProgramListPresenter is created through ProgramContract; loadFirstPage and loadPage call it,
 * and it answers through showPrograms or showMessage. Tapping an item opens a confirm dialog;
 * confirming sets result code 301 with the program under "chat_program" and finishes. The activity
 * is registered in ActivityStack from onCreate until onDestroy.
 */
package com.bellazo.im.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.ProgramAdapter;
import com.bellazo.im.ui.contract.ProgramContract;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.presenter.ProgramListPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramsListActivity extends BaseAppCompatActivity implements ProgramContract.ProgramView {

    @BindView(R.id.ctb_title)
    CustomTitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mResultRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefresh;

    private ProgramAdapter adapter;
    private View emptyView;

    @Override
    public ViewMarker createView() {
        return getView();
    }

    /**
     * The casts in loadFirstPage and loadPage assume getPresenter returns the ProgramPresenter
     * built here.
     */
    @Override
    public PresenterMarker createPresenter() {
        return createProgramPresenter();
    }

    public ProgramContract.ProgramPresenter createProgramPresenter() {
        return new ProgramListPresenter();
    }

    public ProgramContract.ProgramView getView() {
        return this;
    }

    /**
     * The caller gets result code 301 with the chosen program under "chat_program" for this
     * request code.
     */
    public static void start(Activity activity, int requestCode) {
        IntentUtil.startActivityForResult(activity, ProgramsListActivity.class, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_program_list);

        ActivityStack.addActivity(this, getClass());

        ButterKnife.bind(this);

        initView();
        // Stops the refresh spinner before the first request starts.
        mRefresh.setRefreshing(false);
        loadFirstPage();
    }

    public void loadFirstPage() {
        ((ProgramContract.ProgramPresenter) getPresenter()).setProgramFavorite(0, true);
    }

    /**
     * Called with the number of items already loaded, for example 20 after one page of 20, and
     * false instead of the true that loadFirstPage passes.
     */
    public void loadPage(int pageSize) {
        ((ProgramContract.ProgramPresenter) getPresenter()).setProgramFavorite(pageSize, false);
    }

    private void initView() {
        // Inflated once and reused as the empty view by both showPrograms and showMessage.
        emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_empty_layout, null);
        TextView errorText = (TextView) emptyView.findViewById(AppResources.IdRes.tv_iiel_tip);
        errorText.setText(getText(AppResources.StringRes.error_no_data));

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        // With refreshing disabled, the listener set above cannot be started by a swipe.
        mRefresh.setEnabled(false);

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        // Orientation 1 is vertical, and the divider drawable is taken from a color resource.
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(this, 1);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(this, AppResources.ColorRes.divider_horizontal));
        mResultRv.addItemDecoration(mItemDecoration);
        mResultRv.setLayoutManager(llManager);
        adapter = new ProgramAdapter(this, AppResources.LayoutRes.item_program, new ArrayList<ProgramEntity>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // The null check skips a position that has no item.
                ProgramEntity program = adapter.getItem(position);
                if (program != null) {
                    showSendDialog(program);
                }
            }
        });
        mResultRv.setAdapter(adapter);

        // loads the next page, starting after the items already shown
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (adapter != null) {
                    loadPage(adapter.getData().size());
                }
            }
        }, mResultRv);

        mTitleBar.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mTitleBar.setTextLeft(AppResources.StringRes.back);
        mTitleBar.setTextCenter(getString(AppResources.StringRes.program_list));
        int bitmapColor = getResources().getColor(AppResources.color.color_333333);
        mTitleBar.setTextLeftColor(bitmapColor);
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showPrograms(List<ProgramEntity> programList, boolean hasMore, boolean isClearAll) {
        // A non-empty page either replaces the list or is appended to it; a null or empty page
        // only sets the empty view and leaves the shown items in place.
        if (programList != null && programList.size() > 0) {
            if (isClearAll) {
                adapter.setNewData(programList);
            } else {
                adapter.addData((Collection) programList);
            }
        } else {
            adapter.setEmptyView(emptyView);
        }
        mRefresh.setRefreshing(false);
        // More pages are offered only while hasMore is true.
        adapter.loadMoreEnd(!hasMore);
        // Clears the adapter's loading state so that the next scroll to the bottom can request
        // another page.
        adapter.loadMoreComplete();
    }

    /**
     * The failure path shows the message if there is one, then ends load-more, so no further page
     * is requested after an error.
     */
    @Override
    public void showMessage(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showShortToast(tip);
        }
        adapter.setEmptyView(emptyView);
        mRefresh.setRefreshing(false);
        adapter.loadMoreEnd();
        adapter.loadMoreComplete();
    }

    private void showSendDialog(final ProgramEntity program) {
        // Confirming returns the program and closes the list; cancelling only closes the dialog,
        // so another item can be picked.
        CommonDialog dialog = new CommonDialog(this, AppResources.LayoutRes.dialog_send_program) {
            @Override
            public void bindViews(DialogViewHolder holder) {
                holder.setOnClick(AppResources.IdRes.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("chat_program", program);
                        intent.putExtras(bundle);
                        // The result code 301 and the key "chat_program" must match what the
                        // calling activity reads.
                        setResult(301, intent);
                        finish();
                    }
                });
                holder.setOnClick(AppResources.IdRes.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
            }
        };
        dialog.cancelable(true).canceledOnTouchOutside(true).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the stack does not keep a destroyed
        // activity.
        ActivityStack.removeActivity(this);
    }

}
