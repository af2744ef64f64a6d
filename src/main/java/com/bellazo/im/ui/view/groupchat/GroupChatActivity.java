/*
 * Lets the user pick contacts and create a group chat from them. The contact list comes from the
 * local contact store, or from ChatContactRepository when that store returns nothing. Typed text
 * switches the list to presenter search results, which arrive in showContacts.
 * SearchContactForShareAdapter holds the selection, and the changes it reports are mirrored into
 * headAdapter's horizontal strip of heads and into the confirm button's count; clicking a head
 * deselects that contact in the list. Confirming with two or more contacts opens a name dialog
 * that creates the chat room and finishes the activity.
 */
package com.bellazo.im.ui.view.groupchat;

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
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChooseContactHeadAdapter;
import com.bellazo.im.ui.adapter.SearchContactForShareAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.model.ChatContactModel;
import com.bellazo.im.ui.model.ChatContactRepository;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.utils.ContactConvertUtil;
import com.bellazo.im.ui.widget.FullyLinearLayoutManager;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择联系人并创建群聊
 */
public class GroupChatActivity extends BaseAppCompatActivity implements WxContactListContract.WxContactListView,
        SearchContactForShareAdapter.SelectionLimiter,NettySocketManager.MessageListener {
    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.edit_search_contact)
    EditText mEditText;
    @BindView(R.id.recy_local_contact)
    RecyclerView mRecyLocal;
    @BindView(R.id.txt_empty_tip)
    TextView mEmptyText;
    @BindView(R.id.rcy_choose_horizontal)
    RecyclerView mRecyHead;
    @BindView(R.id.btn_share_send)
    Button btnShare;
    /**
     * Owns the contact rows and the selection; getSelectedContacts is what onChooseClick and the
     * head click handler read.
     */
    private SearchContactForShareAdapter shareAdapter;
    /**
     * Shows the selected contacts as heads; its canAddMore answers canSelectMore for shareAdapter.
     */
    ChooseContactHeadAdapter headAdapter;
    private final String  TAG = "ShareChooseContentActivity";
    /**
     * Set in initViews from the member GUID and used as the owner key for the local contact query.
     */
    private String selfUserId="";
    private List<WxContactInfo> contacts=new ArrayList<>();
    /**
     * Reassigned in onChooseClick to the adapter's selected list, which is then passed to the
     * group name dialog.
     */
    List<WxContactInfo> selectedContacts=new ArrayList<WxContactInfo>();

    /**
     * The base activity calls these two hooks to pair this activity, as the contact list view,
     * with a ContactSearchPresenter.
     */
    @Override
    public ViewMarker createView() {
        return contactView();
    }
    @Override
    public PresenterMarker createPresenter() {
        return newPresenter();
    }

    /**
     * setContentView must come before ButterKnife.bind, and binding before initViews, because
     * initViews uses the bound views; the socket listener added here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_group_choose);

        ButterKnife.bind(this);
        ActivityStack.addActivity(this, getClass());
        NettySocketManager.getInstance().addListener(this);
        initViews();
    }

    private void initViews() {
        // ImCore.getUserInfo() is dereferenced without a check, so a logged-in user is required
        // here.
        this.selfUserId = ImCore.getUserInfo().getMemberNoGuid();
        if (shareAdapter == null) shareAdapter = new SearchContactForShareAdapter(GroupChatActivity.this);
        if (headAdapter == null) headAdapter = new ChooseContactHeadAdapter(GroupChatActivity.this);
        headAdapter.updateMaxCount(0);
        mRecyLocal.setLayoutManager(new LinearLayoutManager(this));
        mRecyLocal.setAdapter(shareAdapter);
        /**
         * 创建完成默认情况下是垂直列表显示
         */
        FullyLinearLayoutManager fullyLayoutManager = new FullyLinearLayoutManager(GroupChatActivity.this);
        fullyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyHead.setHasFixedSize(true);
        mRecyHead.setLayoutManager(fullyLayoutManager);
        mRecyHead.setAdapter(headAdapter);

        // Removing a head also deselects the same contact in the list, then the label is rebuilt
        // from the adapter's remaining count: with three selected, removing one shows
        // confirm_choose formatted with "2"; removing the last shows plain confirm and clears
        // selectedContacts.
        headAdapter.setHeadClickListener(new ChooseContactHeadAdapter.HeadClickListener() {
            @Override
            public void onHeadClick(View view, WxContactInfo wxContactInfo,int pos) {

                headAdapter.removeHeadAt(pos);

                shareAdapter.deselectContact(wxContactInfo);
                int curSize = shareAdapter.getSelectedContacts().size();
                if (curSize == 0){
                    btnShare.setText(AppResources.StringRes.confirm);
                    selectedContacts.clear();
                }else {
                    String s = String.format(GroupChatActivity.this.getResources().getString(AppResources.StringRes.confirm_choose), curSize+"");
                    btnShare.setText(s);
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
                if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
                    loadContacts(selfUserId,false);
                    mEmptyText.setVisibility(View.GONE);
                    mRecyLocal.setVisibility(View.VISIBLE);
                }else{
                    searchContacts();
                }
            }
        });

        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        // The adapter gets this activity as its SelectionLimiter, so canSelectMore below is what
        // it consults.
        shareAdapter.setSelectionLimiter(this);

        // A positive count writes the count into the label and shows the head strip; zero restores
        // the plain label but leaves the strip visible. When an entity is passed, its selected
        // flag decides whether its contact is added to or removed from the heads.
        shareAdapter.setOnSelectChangedListener(new SearchContactForShareAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int selectedCount, SearchContactWrapWxContactEntity searchContactWrapWxContactEntity) {
                if(selectedCount > 0) {
                    String s = String.format(GroupChatActivity.this.getResources().getString(AppResources.StringRes.confirm_choose), selectedCount+"");
                    btnShare.setText(s);
                    mRecyHead.setVisibility(View.VISIBLE);
                }else{
                    btnShare.setText(AppResources.StringRes.confirm);
                }
                if (searchContactWrapWxContactEntity !=null) {
                    if (searchContactWrapWxContactEntity.ismIsSelect())
                        headAdapter.addHead(searchContactWrapWxContactEntity.getmWxContactInfo());
                    else
                        headAdapter.removeHead(searchContactWrapWxContactEntity.getmWxContactInfo());
                }
                LogUtil.logInfoWithTag(TAG, "已选择的数量:" + selectedCount);
            }
        });
        // The first load passes isFirst true so results go through setContacts instead of
        // refreshContacts.
        loadContacts(selfUserId,true);
    }

    /**
     * [确认选择，创建群聊]
     */
    @OnClick(R.id.btn_share_send)
    public void onChooseClick(View view){

        selectedContacts.clear();
        selectedContacts = shareAdapter.getSelectedContacts();
        if (selectedContacts.size() > 1){
            showCreateGroupDialog(selectedContacts);
        }else {
            ToastUtil.showShortToast("不能选择少于2个联系人");
        }

    }

    /**
     * [返回]
     */
    @OnClick(R.id.tv_share_back)
    public void onShareBackClick(){
        finish();
    }

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing when the activity goes away.
     */
    private CommonDialog groupNameDialog;
    /**
     * The entered name is trimmed; a blank name keeps the dialog open with a toast, otherwise the
     * room is created from the trimmed name and members, the dialog is dismissed and the activity
     * finishes.
     */
    private void showCreateGroupDialog(final List<WxContactInfo> members) {
        groupNameDialog = new CommonDialog(this, LayoutRes.dialog_group_name) {
            @Override
            public void bindViews(final DialogViewHolder holder) {
                holder.setOnClickListener(IdRes.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        /**
                         * 创建群聊
                         */
                        EditText et_group_name = (EditText)holder.getContentView().findViewById(IdRes.et_group_name);
                        if(TextUtils.isEmpty(et_group_name.getText().toString().trim())){
                            ToastUtil.showShortToast("群名称不能为空！");
                        }else {
                            ContactConvertUtil.createChatRoom(et_group_name.getText().toString().trim(), members);
                            dismiss();
                            finish();
                        }
                    }
                });
                holder.setOnClickListener(IdRes.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the name dialog and unregisters the socket listener added in onCreate, so the
        // manager stops calling this activity.
        if (groupNameDialog != null)groupNameDialog.dismiss();

        NettySocketManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the local contacts for this user and WX number. When that is null or empty, the
     * repository fetches contacts for sharing and hands them to the adapter without the chatroom
     * filter below; on failure the empty tip shows unless the activity is finishing. isFirst picks
     * setContacts for the first load and refreshContacts afterwards.
     */
    private void loadContacts(String selfUserId,boolean isFirst) {
        contacts= ChatContactDaoManager.queryAllList(selfUserId, ImCore.getUserInfo().getNoWx());
        if (contacts == null || contacts.size() == 0){
            new ChatContactRepository(new ChatContactModel.Callback() {
                @Override
                public void success(List<WxContactInfo> data) {
                    if(shareAdapter != null) {
                        if (isFirst)shareAdapter.setContacts(data);
                        else shareAdapter.refreshContacts(data);
                    }
                }

                @Override
                public void fail(String msg) {
                    if (!isFinishing()) showEmptyTip();
                }
            }).getContactsForShare();
        }else {
            //不显示群聊
           Iterator<WxContactInfo> iter=contacts.iterator();
            while(iter.hasNext()){
                WxContactInfo data=iter.next();
                if (TextUtils.isEmpty(data.getNoWx()) || data.getNoWx().endsWith("@chatroom")){
                    iter.remove();
                }
            }
            if (isFirst)shareAdapter.setContacts(contacts);
            else shareAdapter.refreshContacts(contacts);
        }
    }

    /**
     * Search results from the presenter: a non-empty list refreshes the adapter and shows the
     * list, while null or empty shows the empty tip; nothing happens once the activity is
     * finishing.
     */
    @Override
    public void showContacts(List<WxContactInfo> wxWxContactInfos) {
        if (!isFinishing()) {
            if (wxWxContactInfos != null && wxWxContactInfos.size() > 0) {
                mEmptyText.setVisibility(View.GONE);
                mRecyLocal.setVisibility(View.VISIBLE);
                shareAdapter.refreshContacts(wxWxContactInfos);
            } else {
                showEmptyTip();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (!isFinishing()){
            LoadingDialog.dismiss();
            ToastUtil.showShortToastRes(StringRes.error_search);
        }
    }

    public WxContactListContract.WxContactListPresenter newPresenter(){
        return new ContactSearchPresenter();
    }

    public WxContactListContract.WxContactListView contactView(){
        return this;
    }
    private void searchContacts() {
        // The keyword is trimmed before the emptiness check, and the presenter is cast to the
        // contract type that newPresenter creates.
        String keyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToastRes(StringRes.hint_contact_search);
        } else {
            ((WxContactListContract.WxContactListPresenter) getPresenter()).searchContacts(keyword);
        }
    }


    /**
     * Swaps the list for the empty-state text; an empty query in afterTextChanged or a non-empty
     * showContacts swaps it back.
     */
    private void showEmptyTip() {
        mEmptyText.setVisibility(View.VISIBLE);
        mRecyLocal.setVisibility(View.GONE);
    }

    @Override
    public boolean canSelectMore() {
        return headAdapter.canAddMore();
    }

    @Override
    public void onMessage(MessageCode messageCode, Object o) {
        LogUtil.logFormatted("sheng", "  GroupChatActivity   onReceiveData  "+o.toString());
    }
}
