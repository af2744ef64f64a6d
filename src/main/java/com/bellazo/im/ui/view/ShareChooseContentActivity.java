/*
 * Lets the user pick contacts to receive a shared item, read from the launching intent, and sends
 * it to them after a confirm dialog. Contacts come from the local contact store, or from a
 * repository request when the store has none; typed text goes to the presenter's search instead,
 * and its results are shown through showContacts. Selection is kept in shareAdapter, which is
 * given this activity as its SelectionLimiter, so chooseHeadAdapter decides whether more may be
 * picked. Each selection change is mirrored into the horizontal head list and the send button's
 * count. The shareSent flag lets onDestroy tell a completed send from a screen left without one.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.router.ShareRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChooseContactHeadAdapter;
import com.bellazo.im.ui.adapter.SearchContactForShareAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.entity.ShareEntity;
import com.bellazo.im.ui.model.ChatContactModel;
import com.bellazo.im.ui.model.ChatContactRepository;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.widget.FullyLinearLayoutManager;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.util.ViewStateUtils;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 分享选择联系人界面
 */

public class ShareChooseContentActivity extends BaseAppCompatActivity implements WxContactListContract.WxContactListView,
        SearchContactForShareAdapter.SelectionLimiter {
    private final String tag = "ShareChooseContentActivity";

    /**
     * Empty until initView fills it from the logged-in user; it is the key for the local contact
     * query.
     */
    private String currentUserCode = "";
    /**
     * Replaced on every loadContacts call with whatever the local store returned, which may be
     * null.
     */
    private List<WxContactInfo> searchResult = new ArrayList<>();
    /**
     * Package-visible; refilled from the adapter's selection on each send tap and cleared when the
     * last head is removed.
     */
    List<WxContactInfo> selectContact = new ArrayList<>();
    private SearchContactForShareAdapter shareAdapter;
    //已选联系人头像的adapter
    ChooseContactHeadAdapter chooseHeadAdapter;

    @BindView(R.id.btn_share_send)
    Button btnShare;
    @BindView(R.id.edit_search_contact)
    EditText mEditText;
    @BindView(R.id.recy_local_contact)
    RecyclerView mRecyLocal;
    @BindView(R.id.txt_empty_tip)
    TextView mEmptyText;

    @BindView(R.id.rcy_choose_horizontal)
    RecyclerView mRecyHead;

    //要分享的详情
    private ShareEntity shareEntity;
    //是否已分享
    private boolean shareSent;
    /**
     * Kept in a field only so onDestroy can dismiss a dialog that is still showing.
     */
    private CommonDialog shareDialog;

    /**
     * Base-class hook; the ContactSearchPresenter made here is the one that later receives
     * searchContacts calls.
     */
    @Override
    public PresenterMarker createPresenter() {
        return createContactPresenter();
    }

    /**
     * Pairs the presenter with this activity as its view.
     */
    @Override
    public ViewMarker createView() {
        return getContactView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is built. On a fresh instance the field is still null, so the
        // intent extra is read first; onRestoreInstanceState runs after onCreate and can then
        // overwrite it from saved state.
        loadShareEntity();
        setContentView(AppResources.LayoutRes.activity_share_choose);
        ButterKnife.bind(this);
        initView();
    }

    private void loadShareEntity() {
        // Only a null field falls back to the intent; if the extra is absent the entity stays null
        // and showShareDialog later just logs.
        if (shareEntity == null) {
            shareEntity = getIntent().getParcelableExtra("im_share_entity");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, and only when present, so a restore
        // without it leaves the key missing.
        if (shareEntity != null) {
            outState.putParcelable("im_share_entity", shareEntity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces whatever onCreate read from the intent; a bundle saved without the key
            // gives null here.
            shareEntity = savedInstanceState.getParcelable("im_share_entity");
        }
    }

    private void initView() {

        // Needs a logged-in user; the member code scopes every local contact query this screen
        // makes.
        currentUserCode = ImCore.getUserInfo().getMemberNoGuid();
        // The null checks reuse an existing adapter, and with it the current selection, instead of
        // building a new one.
        if (shareAdapter == null) {
            shareAdapter = new SearchContactForShareAdapter(this);
        }
        if (chooseHeadAdapter == null) {
            chooseHeadAdapter = new ChooseContactHeadAdapter(this);
        }
        mRecyLocal.setLayoutManager(new LinearLayoutManager(this));
        mRecyLocal.setAdapter(shareAdapter);

        //已选联系人的横向头像列表
        FullyLinearLayoutManager headManager = new FullyLinearLayoutManager(this);
        // The head strip uses a FullyLinearLayoutManager turned horizontal, so selected avatars
        // sit in one row above the list.
        headManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyHead.setHasFixedSize(true);
        mRecyHead.setLayoutManager(headManager);
        mRecyHead.setAdapter(chooseHeadAdapter);
        chooseHeadAdapter.setHeadClickListener(new ChooseContactHeadAdapter.HeadClickListener() {
            @Override
            public void onHeadClick(View v, WxContactInfo chooseContact, int position) {
                // The head is removed first and the same contact is then cleared in the list
                // adapter, so the count read next already reflects it. With two selected and one
                // tapped, size is 1 and the button reads 发送(1); at 0 it goes back to the default
                // label.
                chooseHeadAdapter.removeHeadAt(position);
                shareAdapter.deselectContact(chooseContact);
                int size = shareAdapter.getSelectedContacts().size();
                if (size == 0) {
                    btnShare.setText(AppResources.StringRes.send_election);
                    selectContact.clear();
                } else {
                    String selectText = "发送" + "(" + size + ")";
                    btnShare.setText(selectText);
                }
            }
        });
        shareAdapter.setOnItemClickListener(new SearchContactForShareAdapter.OnItemClickListener() {

        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field and trims it, so whitespace-only input counts as empty and
                // restores the full list instead of searching.
                String inputText = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    //搜索框为空时，显示全部联系人
                    loadContacts(currentUserCode, false);
                    mEmptyText.setVisibility(View.GONE);
                    mRecyLocal.setVisibility(View.VISIBLE);
                } else {
                    // searchContacts trims the text again and passes it to the presenter; this
                    // view's showContacts and showMessage are the methods that display search
                    // results and errors.
                    searchContacts();
                }
            }
        });
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Set before any contacts load, so the limit already applies to the first selection.
        shareAdapter.setSelectionLimiter(this);
        shareAdapter.setOnSelectChangedListener(new SearchContactForShareAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int selectedCount, SearchContactWrapWxContactEntity wrapedContactInfo) {
                // The button shows the count, e.g. 3 selected gives 发送(3). This is the only place
                // the head strip's visibility is set, so once shown it stays visible at a count of
                // 0.
                if (selectedCount > 0) {
                    String selectText = "发送" + "(" + selectedCount + ")";
                    btnShare.setText(selectText);
                    mRecyHead.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setText(AppResources.StringRes.send_election);
                }
                // A null wrapper updates only the count; otherwise the head list follows the
                // wrapper's selected flag, adding the contact on select and removing it on
                // deselect.
                if (wrapedContactInfo != null) {
                    WxContactInfo contactInfo = wrapedContactInfo.getmWxContactInfo();
                    if (wrapedContactInfo.ismIsSelect()) {
                        chooseHeadAdapter.addHead(contactInfo);
                    } else {
                        chooseHeadAdapter.removeHead(contactInfo);
                    }

                }
                LogUtil.logInfoWithTag(tag, "已选择的数量:" + selectedCount);
            }
        });
        // First load passes true, so the adapter's setContacts receives the list.
        loadContacts(currentUserCode, true);
    }

    /**
     * The selection is read from shareAdapter at tap time, so it includes every select and
     * deselect so far; an empty selection shows a toast instead of the dialog.
     */
    @OnClick(2131689688)
    public void onChooseClick(View v) {
        selectContact.clear();
        selectContact = shareAdapter.getSelectedContacts();
        if (!selectContact.isEmpty()) {
            showShareDialog(selectContact);
        } else {
            ToastUtil.showShortToast("请选择需要分享的联系人");
        }
    }

    /**
     * Leaves without sending; shareSent is still false, so onDestroy then passes the entity to
     * ShareRouter.sendShare.
     */
    @OnClick(2131689686)
    public void onShareBackClick() {
        finish();
    }

    /**
     * 发送给好友
     *
     * @param contactList 选中的联系人
     */
    private void showShareDialog(final List<WxContactInfo> contactList) {
        // With no entity from the intent or saved state, only a log line is written and no dialog
        // appears.
        if (shareEntity == null) {
            LogUtil.logInfoWithTag(tag, "分享的实体为空");
        } else {
            shareDialog = new CommonDialog(this, AppResources.LayoutRes.dialog_default_sure) {
                @Override
                public void bindViews(DialogViewHolder holder) {
                    holder.setOnClickListener(AppResources.IdRes.tv_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm the dialog closes first. The share runs inside map on an
                            // IO thread, then the result waits 200 ms before it is delivered on
                            // the main thread.
                            dismissDialog();
                            Observable.just(ShareChooseContentActivity.this.shareEntity).map(new Function<ShareEntity, Object>() {
                                @Override
                                public Object apply(ShareEntity entity) {
                                    // Reads the entity from the field, not the emitted value;
                                    // contactList is the list captured when the dialog was built.
                                    ChatUtils.shareToContacts(ShareChooseContentActivity.this.shareEntity, contactList);
                                    return entity;
                                }
                            }).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) {
                                            // Set before the context check, so onDestroy treats
                                            // the share as sent even when this screen can no
                                            // longer be shown.
                                            ShareChooseContentActivity.this.shareSent = true;
                                            if (!ViewStateUtils.isContextGone(ShareChooseContentActivity.this)) {
                                                // Only a still-live activity opens the share route
                                                // and then moves to ChatMainActivity, finishing this
                                                // screen.
                                                ShareRouter.openShare(ShareChooseContentActivity.this,
                                                        ShareChooseContentActivity.this.shareEntity);
                                                IntentUtil.startActivityAndFinish(ShareChooseContentActivity.this, ChatMainActivity.class);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Any exception thrown by shareToContacts ends up
                                            // here; shareSent stays false, so a later finishing
                                            // onDestroy still calls sendShare.
                                            LogUtil.logInfoWithTag(tag, "分享失败:" + throwable);
                                            if (!ViewStateUtils.isContextGone(ShareChooseContentActivity.this)) {
                                                ToastUtil.showShortToast("分享失败");
                                            }
                                        }
                                    });
                        }
                    });
                    holder.setOnClickListener(AppResources.IdRes.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                }
            }.cancelable(true).canceledOnTouchOutside(true).showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishing without a successful send still hands the entity to ShareRouter.sendShare.
        if (!shareSent && isFinishing()) {
            // isFinishing separates leaving for good from a configuration change, so a rotation
            // does not trigger sendShare.
            ShareRouter.sendShare(this, shareEntity);
        }
        // Dismissed so a dialog still on screen does not outlive the activity's window.
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadContacts(String wxCode, final boolean isUpdateHeader) {
        // Local store first; a null or empty result falls back to the repository, whose
        // getContactsForShare takes no user code.
        searchResult = ChatContactDaoManager.queryAllList(wxCode);
        if (searchResult == null || searchResult.size() == 0) {
            ChatContactRepository repository = new ChatContactRepository(new ChatContactModel.Callback() {
                @Override
                public void success(List<WxContactInfo> data) {
                    // The adapter is null-checked because the callback may run late;
                    // isUpdateHeader picks setContacts for the first load and refreshContacts
                    // after the search box is cleared.
                    if (shareAdapter != null) {
                        if (isUpdateHeader) {
                            shareAdapter.setContacts(data);
                        } else {
                            shareAdapter.refreshContacts(data);
                        }
                    }
                }

                @Override
                public void fail(String errorMsg) {
                    LogUtil.logInfoWithTag(tag, "加载联系人失败:" + errorMsg);
                    // A failed load shows the empty text unless the screen is finishing; success
                    // never changes visibility here.
                    if (!isFinishing()) {
                        showEmptyView();
                    }
                }
            });
            repository.getContactsForShare();
        } else {
            if (isUpdateHeader) {
                shareAdapter.setContacts(searchResult);
            } else {
                shareAdapter.refreshContacts(searchResult);
            }
        }
    }

    @Override
    public void showContacts(List<WxContactInfo> contactInfoList) {
        // Results that arrive after finishing are dropped; a null or empty list hides the list and
        // shows the empty text.
        if (isFinishing()) {
            return;
        }
        if (contactInfoList != null && contactInfoList.size() > 0) {
            mEmptyText.setVisibility(View.GONE);
            mRecyLocal.setVisibility(View.VISIBLE);
            shareAdapter.refreshContacts(contactInfoList);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void showMessage(String message) {
        // The message argument is not shown; after closing any loading dialog a fixed search-error
        // string is toasted instead.
        if (isFinishing()) {
            return;
        }
        LoadingDialog.dismissLoading();
        ToastUtil.showShortToastRes(AppResources.StringRes.error_search);
    }

    public WxContactListContract.WxContactListPresenter createContactPresenter() {
        return new ContactSearchPresenter();
    }

    public WxContactListContract.WxContactListView getContactView() {
        return this;
    }

    /**
     * 查询联系人
     */
    private void searchContacts() {
        String inputText = mEditText.getText().toString().trim();
        // Empty input shows the search hint toast rather than reaching the presenter.
        if (TextUtils.isEmpty(inputText)) {
            ToastUtil.showShortToastRes(AppResources.StringRes.hint_contact_search);
        } else {
            ((WxContactListContract.WxContactListPresenter) getPresenter()).searchContacts(inputText);
        }
    }

    /**
     * Reverse of the visible-list state set in showContacts and when the search box is cleared.
     */
    private void showEmptyView() {
        mEmptyText.setVisibility(View.VISIBLE);
        mRecyLocal.setVisibility(View.GONE);
    }


    /**
     * SelectionLimiter answer, delegated so that chooseHeadAdapter alone decides whether another
     * contact may be picked.
     */
    @Override
    public boolean canSelectMore() {
        return chooseHeadAdapter.canAddMore();
    }
}
