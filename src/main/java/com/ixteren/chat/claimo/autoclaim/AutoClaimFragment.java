/*
 * Shows a paged list of member claims whose query flags, bottom button and batch action are chosen
 * by the claimType read from the arguments (0, 1 or 2). Requests go from requestClaimPage to the
 * presenter, and results come back in onPageLoaded and pass through updateList into the shared
 * claims list and the adapter. Refresh, load-more, becoming visible, claim success and socket
 * messages all trigger reloads. A select mode, toggled by the bottom button, lets the user check
 * rows and then claim them through the presenter or cancel them through MemberApi, after which
 * local chat records are deleted in the background.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.GuideMemberClaim;
import com.ixteren.chat.claimo.base.BaseClaimFragment;
import com.ixteren.chat.claimo.base.MemberApi;
import com.ixteren.chat.claimo.base.PageInfo;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.EmptyViewHelper;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.manager.ChatContactManger;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimNotify;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimResponse;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimedNotify;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AutoClaimFragment extends BaseClaimFragment<AutoClaimPresenter, MemberApi> implements
        AutoClaimAdapter.ClaimListener, AutoClaimAdapter.SelectionListener, AutoClaimContract.AutoClaimView
        , NettySocketManager.MessageListener {

    @BindView(R.id.recycler_client_claim)
    RecyclerView mRecyclerClientClaim;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.txt_check_more)
    TextView mTxtCheckMore;
    @BindView(R.id.ll_claim_more)
    RelativeLayout mLlClaimMore;
    /**
     * Set in onCreateView and released in onDestroyView, which relies on the view having been
     * inflated and bound.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_bottom_view)
    RelativeLayout mBottomMore;
    @BindView(R.id.ck_select_all)
    CheckBox mSelectAllCb;
    private AutoClaimAdapter adapter;
    private View rootView;
    private CommonDialog dialog;
    /**
     * True after the bottom button puts the list into check mode; it is handed to
     * adapter.setClaims on every list update so new pages keep the same mode, and callers reset it
     * themselves because setSelectMode does not touch it.
     */
    private boolean selectMode = false;
    /**
     * 0, 1 or 2 from the arguments, defaulting to 0 when none are set; it picks the query flags in
     * requestClaimPage, the layout in updateBottomBar and which dialog the bottom button opens.
     */
    private int claimType;
    /**
     * Rows accumulated across pages: cleared on a page-0 update, appended to on load-more, and
     * passed whole to the adapter each time.
     */
    private ArrayList<GuideMemberClaim> claims = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one newInstance writes.
            claimType = getArguments().getInt("i_client_link_key");
        }
        // Inflated without a parent; the root is kept for the empty-view lookup in initView.
        rootView = inflater.inflate(R.layout.fragment_auto_claim, null);
        if (rootView != null) {
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * Puts the type in the arguments bundle so claimType is restored when the system recreates the
     * fragment.
     */
    public static AutoClaimFragment newInstance(int type) {
        AutoClaimFragment fragment = new AutoClaimFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("i_client_link_key", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        // Registered here and removed in onDestroyView, so onMessage reloads only while the view
        // exists.
        NettySocketManager.getInstance().addListener(this);
        // Attaches the empty-state helper to the layout's container; updateList and showEmptyView
        // switch it between content and empty.
        EmptyViewHelper.with(this).attach(rootView.findViewById(EmptyViewHelper.CONTAINER_ID), null);
        adapter = new AutoClaimAdapter(getContext(), this);
        adapter.setClaimListener(this);
        mRecyclerClientClaim.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerClientClaim.setAdapter(adapter);
        // The adapter gets the type before any page arrives.
        adapter.setMode(claimType);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the adapter's current page with isUpdate false, so updateList
                // appends instead of replacing, and skips the loading dialog since the footer
                // shows progress.
                requestClaimPage(adapter.getPage(), false, false);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 0 without the dialog; the header is closed
                // again in onPageLoaded or onLoadFailed.
                loadClaims(false);
            }
        });
        mSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so calling setChecked from code does not
                // check or uncheck every row.
                if (buttonView.isPressed()) {
                    if (adapter != null) {
                        adapter.checkAll(isChecked);
                    }
                }
            }
        });
        // The bottom bar is sized before the first load is requested.
        updateBottomBar(claimType);
        loadClaims(false);
    }

    /**
     * Always page 0 with isUpdate true, which replaces the whole list; showLoading decides whether
     * the blocking dialog appears.
     */
    private void loadClaims(boolean showLoading) {
        requestClaimPage(0, true, showLoading);
    }

    /**
     * Maps claimType to the presenter's flags and always asks for 20 rows: 0 gives ("false",
     * false), 1 gives ("true", false), 2 gives ("true", true); any other value keeps the ("false",
     * false) defaults.
     */
    private void requestClaimPage(int page, boolean isUpdate, boolean showLoading) {
        String cancelClaim = "false";
        boolean isOfficalRecommend = false;
        switch (claimType) {
            case 0:
                cancelClaim = "false";
                isOfficalRecommend = false;
                break;
            case 1:
                cancelClaim = "true";
                isOfficalRecommend = false;
                break;
            case 2:
                cancelClaim = "true";
                isOfficalRecommend = true;
                break;
        }
        getPresenter().loadPage(cancelClaim, page, isUpdate, isOfficalRecommend, 20, showLoading);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            // The check keeps a second reload from opening a dialog over one already shown.
            if (!LoadingDialog.isShowing()) {
                LoadingDialog.show(getActivity(), R.string.llib_loading, true);
            }
        } else {
            LoadingDialog.dismiss();
        }
    }

    /**
     * The adapter is null before onCreateView and after onDestroyView, so a visibility change
     * outside that window sends no request; the first load is already made by initView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (adapter != null) {
                loadClaims(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound view fields are null after this, so later callbacks must not reach the views.
        unbinder.unbind();
        if (adapter != null) {
            adapter.release();
            // Nulling the adapter lets later callbacks, such as the batch-cancel success, skip UI
            // work through their null checks.
            adapter = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Closes a loading dialog a pending request may have left open.
        showLoading(false);
        NettySocketManager.getInstance().removeListener(this);
    }

    /**
     * isUpdate true replaces the list; false appends and closes the load-more footer. Example: 20
     * rows held plus a 15-row page with isUpdate false gives 35 rows in the adapter.
     */
    private void updateList(ArrayList<GuideMemberClaim> claimList, boolean isUpdate) {
        LogUtil.logInfoWithTag("zjs", "  update   ==" + isUpdate);
        if (isUpdate) {
            claims.clear();
            if (claimList != null && claimList.size() > 0) {
                EmptyViewHelper.with(this).showContent();//显示内容
                claims.addAll(claimList);
                adapter.setClaims(claims, selectMode);
            } else {
                // An empty or null first page shows the no-data view, which has no retry button.
                showEmptyView(true);
            }
        } else {
            // Runs before the emptiness check, so an empty page still closes the footer.
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(true);
            }
            if (claimList != null && claimList.size() > 0) {
                claims.addAll(claimList);
                adapter.setClaims(claims, selectMode);
            }
        }
    }

    /**
     * Joins the codes with commas, e.g. ["a", "b", "c"] becomes "a,b,c", and passes them to the
     * presenter's checkClaim with true; a null or empty list sends no request.
     */
    private void requestCancelWx(ArrayList<String> noWxGm) {
        if (noWxGm != null && noWxGm.size() > 0) {
            StringBuilder sBuilder = new StringBuilder("");
            for (int i = 0; i < noWxGm.size(); i++) {
                sBuilder.append(noWxGm.get(i));
                if (i + 1 != noWxGm.size()) {
                    sBuilder.append(",");
                }
            }
            getPresenter().checkClaim(sBuilder.toString(), true);
        }
    }

    /**
     * Stored in the dialog field so onDestroyView can dismiss it; back and outside taps are
     * disabled, so only the two buttons close it.
     */
    private void showClaimConfirmDialog(final int clientSize) {
        dialog = new CommonDialog(getContext(), R.layout.dialog_default_sure) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(R.id.tv_title, String.format(AutoClaimFragment.this.getString(R.string.check_claim_format), clientSize));
                holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // Reads the checked codes at the moment of the tap, not when the dialog
                        // opened.
                        requestCancelWx(adapter.getCheckedCodes());
                    }
                });
                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }.setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    private void showCancelClaimDialog(final int clientSize) {
        dialog = new CommonDialog(getContext(), R.layout.dialog_default_sure) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(R.id.tv_title, String.format(AutoClaimFragment.this.getString(R.string.cancel_claim_format), clientSize));
                holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // Hands over the checked rows themselves, because cancelClaimBatch needs
                        // both their wx number and member number.
                        cancelClaimBatch(adapter.getCheckedClaims());
                    }
                });
                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }.setCancelable(false).setCanceledOnTouchOutside(false).show();
    }


    /**
     * Converts dp to pixels with rounding: at density 1.5, 53 dp gives (int)(79.5 + 0.5) = 80 px
     * and 20 dp gives (int)(30 + 0.5) = 30 px.
     */
    private void updateBottomBar(int claimType) {
        switch (claimType) {
            case 0://显示批量认领
                mTxtCheckMore.setText(R.string.batch_claim);
                mLlClaimMore.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlClaimMore.getLayoutParams();
                layoutParams.height = (int) (53 * getResources().getDisplayMetrics().density + 0.5f);
                mLlClaimMore.setLayoutParams(layoutParams);
                break;
            case 1://不显示按钮
                // INVISIBLE keeps the bar in layout, so type 1 keeps a 20 dp gap instead of
                // removing the space.
                mLlClaimMore.setVisibility(View.INVISIBLE);
                int height = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLlClaimMore.getLayoutParams();
                layoutParams2.height = height;
                mLlClaimMore.setLayoutParams(layoutParams2);
                break;
            case 2://显示批量取消认领
                mTxtCheckMore.setText(R.string.batch_cancel_claim);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mLlClaimMore.getLayoutParams();
                layoutParams3.height = (int) (53 * getResources().getDisplayMetrics().density + 0.5f);
                mLlClaimMore.setLayoutParams(layoutParams3);
                mLlClaimMore.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Results arriving after the activity finishes are dropped. The third flag turns load-more on
     * or off, and the refresh header is closed even when pageInfo is null.
     */
    @Override
    public void onPageLoaded(PageInfo<GuideMemberClaim> pageInfo, boolean isUpdate, boolean totalCount) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pageInfo != null) {
                updateList(pageInfo.getRows(), isUpdate);
            }
            mRefreshLayout.setEnableLoadMore(totalCount);
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Ends both indicators as failed; the list and empty view are left as they were.
     */
    @Override
    public void onLoadFailed(String error) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onClaimSuccess() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // setSelectMode restyles the button and the adapter, and the field is reset separately
            // because setSelectMode does not change it.
            setSelectMode(false);
            selectMode = false;
            ToastUtil.showShortToastRes(R.string.batch_claim_success);
            loadClaims(true);
        }
    }

    @Override
    public void onClaimFailed(String error) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showShortToast(TextUtils.isEmpty(error) ? getString(R.string.request_fail) : error);
        }
    }

    /**
     * These adapter callbacks only restyle the bottom button; selectMode is not changed, so the
     * next bottom tap still follows the current mode.
     */
    @Override
    public void onSelected() {
        updateBottomButton(true);
    }

    @Override
    public void onAllDeselected() {
        updateBottomButton(false);
    }

    /**
     * true shows the no-data message without retry; false shows a load-failed message whose retry
     * button reloads page 0 with the dialog.
     */
    private void showEmptyView(boolean isNoData) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            EmptyViewHelper.with(this).showContent();//显示内容
            if (isNoData) {
                EmptyViewHelper.with(this).setImage(R.mipmap.icon_empty_data);//图片
                EmptyViewHelper.with(this).setMessage(R.string.error_no_data);//显示文字
                EmptyViewHelper.with(this).hideRetryButton();
            } else {
                EmptyViewHelper.with(this).setImage(R.mipmap.icon_empty_data);//图片
                EmptyViewHelper.with(this).setMessage(R.string.load_failed);//显示文字
                EmptyViewHelper.with(this).setRetryText(R.string.llib_reload);//显示重试按钮
                EmptyViewHelper.with(this).setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadClaims(true);
                    }
                });
            }
            EmptyViewHelper.with(this).showEmpty();//显示EmptyView
        }
    }

    /**
     * The first tap enters select mode; the next opens the claim (type 0) or cancel (type 2)
     * confirmation with the checked count, or shows a pick-someone toast when nothing is checked.
     * For type 1 the second tap does nothing.
     */
    @OnClick(R.id.rl_bottom_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom_view:
                if (!selectMode) {
                    selectMode = true;
                    setSelectMode(true);
                } else {
                    if (adapter != null) {
                        if (adapter.countChecked() > 0) {
                            if (claimType == 0) {
                                showClaimConfirmDialog(adapter.countChecked());
                            } else if (claimType == 2) {
                                showCancelClaimDialog(adapter.countChecked());
                            }
                        } else {
                            if (claimType == 0) {
                                ToastUtil.showShortToast(getString(R.string.place_chack_you_person));
                            } else if (claimType == 2) {
                                ToastUtil.showShortToast(getString(R.string.place_chack_you_cancel_person));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Restyles the bottom button and switches the adapter's check boxes; the adapter must be
     * non-null, and keeping selectMode in step is the caller's job.
     */
    private void setSelectMode(boolean isSelectMode) {
        updateBottomButton(isSelectMode);
        adapter.setCheckMode(isSelectMode);
    }

    /**
     * Type 1 is left untouched. In select mode the label becomes the confirm text in white and the
     * bar is marked selected; otherwise it reverts to the batch label and its normal colour.
     */
    private void updateBottomButton(boolean isSelectMode) {
        switch (claimType) {
            case 0: //认领
                if (isSelectMode) {
                    mTxtCheckMore.setText(R.string.sure);
                    mBottomMore.setSelected(true);
                    mTxtCheckMore.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTxtCheckMore.setText(R.string.batch_claim);
                    mBottomMore.setSelected(false);
                    mTxtCheckMore.setTextColor(getResources().getColor(R.color.color_666666));
                }
                break;
            case 2://取消认领
                if (isSelectMode) {
                    mTxtCheckMore.setText(R.string.sure);
                    mBottomMore.setSelected(true);
                    mTxtCheckMore.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTxtCheckMore.setText(R.string.batch_cancel_claim);
                    mBottomMore.setSelected(false);
                    mTxtCheckMore.setTextColor(getResources().getColor(R.color.color_666666));
                }
                break;
        }
    }

    /**
     * Each code carries a different payload, so data is cast only after matching the code. A
     * cancel notice reloads only when its getNoWxGm equals ImCore's current noWx; a claimed notice
     * always reloads; a claim response reloads on success or toasts its non-empty message; a claim
     * notice reloads when its payload is non-null.
     */
    @Override
    public void onMessage(MessageCode code, Object data) {
        if (code == MessageCode.MemberCancelClaimedNotify) {//取消认领回调
            MemberClaimedNotify notify = (MemberClaimedNotify) data;
            if (ImCore.getInstance().getNoWx().equals(notify.getNoWxGm())) {
                loadClaims(true);
            }
        } else if (code == MessageCode.MemberClaimedNotify) {//认领回调：刷新认领信息
            loadClaims(true);
        } else if (code == MessageCode.MemberClaimResponse) {

            MemberClaimResponse ress = (MemberClaimResponse) data;
            if (ress != null) {
                if (ress.isResult()) {
                    loadClaims(true);
                } else {
                    String res2 = ress.getMessage();
                    if (!TextUtils.isEmpty(res2)) {
                        ToastUtil.showShortToast(res2);
                    }
                }
            }
        } else if (code == MessageCode.MemberClaimNotify) {
            MemberClaimNotify pMemberClaimNotify = (MemberClaimNotify) data;
            if (pMemberClaimNotify != null) {
                loadClaims(true);
            }
        }
    }

    /**
     * A single-row claim reuses the batch path with a one-element list, which joins to the bare
     * code with no comma.
     */
    @Override
    public void onClaim(String noWxGm) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(noWxGm);
        requestCancelWx(strings);
    }

    /**
     * Cancels one member's claim straight through MemberApi rather than the presenter. On success
     * the member's local session, messages and contact are deleted in the background and the list
     * reloads; on a failed result or a transport error the dialog closes and a toast is shown.
     */
    @Override
    public void onClaimWithWx(final String guid, final String memberNoWx, final String cancelNoWx, final String memberNo) {
        showLoading(true);
        MemberApi.submitGmRecord(guid, memberNoWx, cancelNoWx, new OkHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isSuccess()) {
                    // The deletes run on the executor; the reload below does not wait for them.
                    ExecutorUtil.execute2(new Runnable() {
                        @Override
                        public void run() {
                            ChatSessionDaoManager.deleteCurrentWxSession(memberNo, memberNoWx);
                            ChatContentDaoManager.deleteByNoWx(memberNoWx);
                            ChatContactDaoManager.delWxContactInfo(memberNoWx);
                            ChatContactManger.getInstance().update();
                        }
                    });

                    // Nothing here dismisses the loading dialog opened above; that is left to the
                    // reload.
                    loadClaims(true);
                } else {
                    showLoading(false);
                    ToastUtil.showShortToast("取消认领失败！");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("取消认领失败！" + e.getMessage());
                showLoading(false);
            }
        });

    }

    /**
     * Builds two comma lists in step: rows (w1, m1) and (w2, m2) give "w1,w2" for wx numbers and
     * "m1,m2" for member numbers. Only the wx list is sent; the member list is kept for the local
     * deletes after success.
     */
    private void cancelClaimBatch(List<GuideMemberClaim> selectedClaim) {
        showLoading(true);
        final StringBuffer memberNoSb = new StringBuffer();
        final StringBuffer memberGuidSb = new StringBuffer();
        for (GuideMemberClaim item : selectedClaim) {
            memberNoSb.append(item.getNoWx()).append(",");
            memberGuidSb.append(item.getMemberNo()).append(",");
        }
        // Both buffers grow together, so one length check is enough to trim both trailing commas;
        // with no rows selected both stay empty.
        if (memberNoSb.length() > 0) {
            memberNoSb.deleteCharAt(memberNoSb.length() - 1);
            memberGuidSb.deleteCharAt(memberGuidSb.length() - 1);
        }
        // The first argument is the current user's member guid and the third the current user's wx
        // number, in the same guid and cancel-wx positions onClaimWithWx uses.
        final String memberNo = ImCore.getInstance().getMemberNoGuid();
        final String cancelNoWx = MyApplication.getCurrentUser().getNoWx();
        MemberApi.submitGmRecord(memberNo, memberNoSb.toString(), cancelNoWx, new OkHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isSuccess()) {
                    // Reset even if the view is gone; the UI calls are skipped once onDestroyView
                    // has nulled the adapter.
                    selectMode = false;
                    if (adapter != null) {
                        setSelectMode(false);
                        loadClaims(true);
                    }
                    ExecutorUtil.execute2(new Runnable() {
                        @Override
                        public void run() {
                            // Index i of one array pairs with index i of the other because both
                            // lists were appended in the same loop.
                            String[] split = memberNoSb.toString().split(",");
                            String[] strings = memberGuidSb.toString().split(",");
                            for (int i = 0; i < split.length; i++) {
                                String memberNoWx = split[i];
                                String memberGuid = strings[i];
                                ChatSessionDaoManager.deleteCurrentWxSession(memberGuid, memberNoWx);
                                ChatContentDaoManager.deleteByNoWx(memberNoWx);
                                ChatContactDaoManager.delWxContactInfo(memberNoWx);
                            }
                            // Contacts are refreshed once after all rows are deleted, not per row.
                            ChatContactManger.getInstance().update();
                        }
                    });
                } else {
                    showLoading(false);
                    ToastUtil.showShortToast("取消认领失败！");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("取消认领失败！" + e.getMessage());
                showLoading(false);
            }
        });
    }
}
