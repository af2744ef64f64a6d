/*
 * Shows a paged list of members to claim, loaded through GuideClaimPresenter, and lets the user
 * claim one member, cancel a claim, or check several and claim them in one batch. Loads start on
 * resume, when the fragment becomes visible, after claim results and on socket messages. Each
 * trigger sets refreshing first, and loadData and showClaimList read it to decide between
 * replacing the list from offset 0 and appending the next page of 30. The presenter answers
 * through the ClaimView callbacks, which return early once the activity is gone.
 */
package com.ixteren.chat.claimo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixteren.chat.R;
import com.bellazo.common.mvpbase.view.BaseMvpFragment;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.StatusViewHelper;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimNotify;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimResponse;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;

import okhttp3.Call;

public class ClientClaimFragment extends BaseMvpFragment<GuideClaimPresenter, MemberApi> implements ClaimAdapter.ClaimListener,
        ClaimAdapter.ChoiceListener, ClaimContract.ClaimView, NettySocketManager.MessageListener {


    /**
     * Kept so onDestroyView can dismiss a confirmation that is still showing.
     */
    private CommonDialog confirmDialog;

    private View rootView;

    /**
     * True while rows are checkable. The bottom bar tap sets it, a successful batch claim clears
     * it, and it is passed to the adapter on each setData.
     */
    private boolean batchMode = false;
    @BindView(R.id.ll_claim_more)
    RelativeLayout mLlClaimMore;
    @BindView(R.id.recycler_client_claim)
    RecyclerView mRecyclerClientClaim;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * True means the next load restarts at offset 0 and replaces the list; false means it appends
     * the page after loadedCount. Callers set it before calling loadData.
     */
    private boolean refreshing = true;
    /**
     * Offset sent in the most recent request; copied to loadedCount once its page arrives.
     */
    private int offset;
    /**
     * Offset of the last page received, not a row count. Example: a first page requested at 0
     * leaves it at 0, a load-more then requests 30 and leaves it at 30, and the next load-more
     * requests 60.
     */
    private int loadedCount = 0;
    private ClaimAdapter adapter;
    /**
     * Status string sent with every list request; only the value "false", in any case, shows the
     * claim-more bar.
     */
    private String claimStatus = "false";
    /**
     * Shows the loading overlay on refresh loads until the first page arrives, then showClaimList
     * turns it off.
     */
    private boolean showLoading = true;
    /**
     * Rows shown so far; the adapter receives this same list on each setData.
     */
    private ArrayList<GuideMemberClaim> claims = new ArrayList<>();

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_claim, null);
        if (rootView != null) {
            // Binding must happen before initView, which uses the bound views.
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }


    private void initView() {
        // Registered here and removed in onDestroyView, so socket messages reach onMessage only
        // while the view exists.
        NettySocketManager.getInstance().addListener(this);
        StatusViewHelper.with(this).attach(rootView.findViewById(StatusViewHelper.STATUS_VIEW_ID), null);
        adapter = new ClaimAdapter(getContext(), this);
        adapter.setClaimListener(this);
        mRecyclerClientClaim.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerClientClaim.setAdapter(adapter);

        // Pull-to-refresh is off; the layout only drives load-more, which appends the next page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshing = false;
                loadData();
            }
        });

        setClaimMoreVisible(claimStatus.equalsIgnoreCase("false") ? true : false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page.
        refreshing = true;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshing = true;
            loadedCount = 0;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until initView runs, so a visibility change before the view exists does
        // not trigger a load.
        if (isVisibleToUser && adapter != null) {
            refreshing = true;
            loadedCount = 0;
            loadData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (adapter != null) {
            adapter.clearData();
            // Set to null so setUserVisibleHint skips loading once the view is gone.
            adapter = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
        StatusViewHelper.release(this);

        NettySocketManager.getInstance().removeListener(this);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Computes the request offset from refreshing and loadedCount, then asks the presenter for 30
     * rows. The result comes back through showClaimList or showListError.
     */
    public void loadData() {
        offset = 0;
        if (refreshing) {
            loadedCount = 0;
            if (showLoading) {
                StatusViewHelper.with(this).showLoading();
            }
        } else {
            // Next page: with loadedCount at 30 the request starts at 60.
            offset = loadedCount + 30;
        }
        getPresenter().loadClaims(claimStatus, offset, 30);
    }

    /**
     * isInit true replaces the rows, or shows the empty state when the page is empty. False
     * appends the rows and ends the load-more spinner; an empty appended page leaves the list as
     * it is.
     */
    private void appendClaims(ArrayList<GuideMemberClaim> list, boolean isInit) {
        StatusViewHelper.with(this).hide();
        if (isInit) {
            claims.clear();
            if (list != null && list.size() > 0) {
                claims.addAll(list);
                adapter.setData(claims, batchMode);
            } else {
                showListState(true);
            }
        } else {
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(true);
            }

            if (list != null && list.size() > 0) {
                claims.addAll(list);
                adapter.setData(claims, batchMode);
            }
        }
    }

    /**
     * Joins the ids with commas, so ["a","b"] becomes "a,b", and sends them as one claim request;
     * a null or empty list sends nothing.
     */
    private void claimUsers(ArrayList<String> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < arrayList.size(); i++) {
                builder.append(arrayList.get(i));

                if (i + 1 != arrayList.size()) {
                    builder.append(",");
                }
            }
            getPresenter().claimMember(builder.toString());
        }
    }

    /**
     * The title shows count through the check_claim_format string. Confirming shows the loading
     * dialog, which onBatchClaimSuccess or onBatchClaimFailed dismisses, and claims the adapter's
     * checked ids.
     */
    private void showConfirmDialog(int count) {
        confirmDialog = new CommonDialog(getContext(), R.layout.dialog_default_sure) {
            @Override
            public void bindView(DialogViewHolder viewHolder) {
                viewHolder.setText(R.id.tv_title, String.format(getString(R.string.check_claim_format), count));
                viewHolder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(getActivity(), R.string.llib_loading, true);
                        dismissDialog();// 关闭对话框
                        claimUsers(adapter.getChoiceList());
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();// 关闭对话框
                    }
                });
            }
        }.cancelable(false).outsideCancelable(false).showDialog();
    }

    private void setClaimMoreVisible(boolean show) {
        mLlClaimMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClaimList(PageInfo<GuideMemberClaim> claims) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A null page leaves the screen as it is.
        if (claims != null) {
            int total = claims.getTotal();
            // refreshing is read here, after the response, to decide between replacing and
            // appending.
            appendClaims(claims.getRows(), refreshing);
            loadedCount = offset;
            // Load-more stays on only when a full page of 30 came back and at least one more page
            // lies past it. Example with a total of 75: offsets 0 and 30 each return 30 rows and
            // keep it on; offset 60 returns 15 rows and turns it off.
            mRefreshLayout.setEnableLoadMore(loadedCount < total && claims.getRows() != null && claims.getRows().size() >= 30 && loadedCount + 30 < total);
            // Later refreshes keep the current rows on screen without the loading overlay.
            setShowLoading(false);
        }
    }

    @Override
    public void showListError(String errorMsg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A failed refresh replaces the list with the retry state; a failed load-more only stops
        // its spinner.
        if (refreshing) {
            showListState(false);
        } else {
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onBatchClaimSuccess() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        LoadingDialog.dismiss();
        // setBatchMode only updates the bar and the adapter, so the field is cleared separately.
        setBatchMode(false);
        batchMode = false;
        refreshing = true;
        ToastUtil.showShortToastRes(R.string.batch_claim_success);
        loadData();
    }

    @Override
    public void onBatchClaimFailed(String errorMsg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        LoadingDialog.dismiss();
        ToastUtil.showShortToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.request_fail) : errorMsg);
    }

    @Override
    public void onChecked() {
        // Highlights the bottom bar through state 3.
        updateBottomState(3);
    }

    @Override
    public void onAllUnchecked() {
        // Returns the bar to its unselected look through state 2.
        updateBottomState(2);
    }

    /**
     * true shows the no-data message with no button; false shows the load-failed message with a
     * reload button that repeats loadData.
     */
    private void showListState(boolean showNoData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        StatusViewHelper.with(this).hide();
        if (showNoData) {
            StatusViewHelper.with(this).setImage(R.mipmap.icon_empty_data);
            StatusViewHelper.with(this).setMessage(R.string.error_no_data);
            StatusViewHelper.with(this).hideButton();
        } else {
            StatusViewHelper.with(this).setImage(R.mipmap.icon_empty_data);
            StatusViewHelper.with(this).setMessage(R.string.load_failed);
            StatusViewHelper.with(this).setButtonText(R.string.llib_reload);
            StatusViewHelper.with(this).setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch is reached only after a failed refresh, which leaves refreshing
                    // true, so the retry reloads from offset 0.
                    loadData();
                }
            });
        }
        StatusViewHelper.with(this).show();
    }

    @BindView(R.id.rl_bottom_view)
    RelativeLayout mBottomMore;
    @BindView(R.id.txt_check_more)
    TextView mTxtCheckMore;

    Unbinder unbinder;

    @OnClick(R.id.rl_bottom_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom_view:
                // The first tap only turns on check mode; later taps submit the checked rows.
                if (!batchMode) {
                    batchMode = true;
                    setBatchMode(true);
                    return;
                }

                // 提交认领
                String claimStr = mTxtCheckMore.getText().toString();
                // Submits only when the bar shows the batch_claim text and at least one row is
                // checked; the checked count appears in the confirmation.
                if (claimStr.contains(getString(R.string.batch_claim)) && adapter != null) {
                    if (adapter.countChecked() > 0) {
                        showConfirmDialog(adapter.countChecked());
                    } else {
                        ToastUtil.showShortToast(getString(R.string.place_chack_you_person));
                    }
                }
                break;

        }
    }


    private void setBatchMode(boolean isBatch) {
        updateBottomState(isBatch ? 2 : 1);
        adapter.setCheckMode(isBatch);
    }

    /**
     * States 1 and 2 both show grey, unselected batch_claim text; state 3 selects the bar and
     * turns the text white. Other values change nothing.
     */
    private void updateBottomState(int state) {
        if (state == 1) {
            mTxtCheckMore.setText(R.string.batch_claim);
            mTxtCheckMore.setTextColor(getResources().getColor(R.color.color_666666));
            mBottomMore.setSelected(false);
        } else if (state == 2) {
            mTxtCheckMore.setText(R.string.batch_claim);
            mBottomMore.setSelected(false);
            mTxtCheckMore.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (state == 3) {
            mTxtCheckMore.setText(R.string.batch_claim);
            mBottomMore.setSelected(true);
            mTxtCheckMore.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * IM消息通知
     */
    @Override
    public void onMessage(MessageCode messageCode, Object data) {
        // Claim notifications and a successful personal claim reload the first page; a failed
        // personal claim shows the server message if it has one.
        if (messageCode == MessageCode.MemberClaimedNotify) {
            refreshing = true;
            loadData();
        } else if (messageCode == MessageCode.MemberClaimResponse) {    // 个人认领成员结果
            // data is cast according to the message code, so each code must carry the matching
            // payload type.
            MemberClaimResponse response = (MemberClaimResponse) data;
            if (response != null) {

                if (response.isResult()) {  // 认领成功
                    refreshing = true;
                    loadData();
                } else {    // 认领失败提示
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.showShortToast(message);
                    }
                }

            }
        } else if (messageCode == MessageCode.MemberClaimNotify) {
            MemberClaimNotify memberClaimNotify = (MemberClaimNotify) data;
            if (memberClaimNotify != null) {
                refreshing = true;
                loadData();
            }
        }

    }

    /**
     * 个人认领
     */
    @Override
    public void claimMember(String wxMemberId) {
        // The presenter's batch result callbacks dismiss this loading dialog, since a single claim
        // goes through the same batch path.
        LoadingDialog.show(getActivity(), R.string.llib_loading, true);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(wxMemberId);
        claimUsers(arrayList);
    }

    @Override
    public void cancelClaim(String wxId, String wxMemberId, String memberNo, String noWxSession) {
        StatusViewHelper.with(this).showLoading();
        // The callbacks reach StatusViewHelper through this fragment, so the overlay shown above
        // is hidden on both success and error.
        MemberApi.submitGmRecord(wxId, wxMemberId, memberNo, new OkHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                StatusViewHelper.with(ClientClaimFragment.this).hide();
                if (isSuccess()) {  // 取消成功
                    // Local session and contact records for the member are removed on a background
                    // executor, and the list reload starts without waiting for that work.
                    ExecutorUtil.execute2(new Runnable() {
                        @Override
                        public void run() {
                            ChatSessionDaoManager.deleteCurrentWxSession(noWxSession, wxMemberId);
                            ChatContactDaoManager.delWxContactInfo(wxMemberId);
                        }
                    });
                    refreshing = true;
                    loadData();
                } else {  // 取消失败
                    ToastUtil.showShortToast("取消认领失败！");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("取消认领失败！" + e.getMessage());
                StatusViewHelper.with(ClientClaimFragment.this).hide();
            }
        });
    }
}
