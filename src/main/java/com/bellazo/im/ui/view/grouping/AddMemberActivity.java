/*
 * Lets the user pick contacts from the local contact database and move them in one batch into the
 * contact type passed in by the caller, then hands the moved contacts back as the activity result.
 * startForResult packs the IMTypeInfo under "chatroom_type", and initData reads it back; without
 * it the screen closes at once. Two adapters share the selection: contactAdapter holds the full
 * list and typeSelectAdapter holds the strip of chosen heads, and each adapter's listener updates
 * the other and relabels the confirm button. Typing runs a presenter search whose results come
 * back through showContacts, and clearing the box reloads the local list. The confirm button calls
 * submitMembers, which updates the server, then the local database, then returns result code 200.
 */
package com.bellazo.im.ui.view.grouping;

import android.app.Activity;
import android.content.Intent;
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
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ImGreenDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.SearchContactForShareAdapter;
import com.bellazo.im.ui.adapter.TypeSelectAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.IMClientDetail;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.widget.FullyLinearLayoutManager;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 会话 - 增加成员到群组
 */
public class AddMemberActivity extends BaseAppCompatActivity<WxContactListContract.WxContactListPresenter, WxContactListContract.WxContactListView>
        implements WxContactListContract.WxContactListView, SearchContactForShareAdapter.SelectionLimiter, NettySocketManager.MessageListener {

    @BindView(R.id.btn_share_send)
    Button btnShare;
    @BindView(R.id.edit_search_contact)
    EditText mEditText;
    @BindView(R.id.recy_local_contact)
    RecyclerView mRecyLocal;
    @BindView(R.id.txt_empty_tip)
    TextView mEmptyText;
    @BindView(R.id.tv_share_title)
    TextView mTitleText;
    @BindView(R.id.rcy_choose_horizontal)
    RecyclerView mRecyHead;
    /**
     * Tag passed to LogUtil in the selection listener.
     */
    private final String TAG = "AddMemberActivity";
    private SearchContactForShareAdapter contactAdapter;
    /**
     * Strip of chosen heads; its canAddMore also answers canSelectMore, so it sets the selection
     * limit for the main list too.
     */
    TypeSelectAdapter typeSelectAdapter;
    private CommonDialog loadingDialog;
    /**
     * Target type read from the intent in initData; every later step assumes it is non-null.
     */
    private IMTypeInfo chatTypeInfo;
    /**
     * Current user's member number, used as the MemberNoGm filter in loadContacts.
     */
    private String memberNo = "";
    private List<WxContactInfo> contacts = new ArrayList<>();
    /**
     * Replaced with the adapter's selection on each confirm tap and passed to submitMembers.
     */
    ArrayList<WxContactInfo> selectedContacts = new ArrayList<>();

    @Override
    public WxContactListContract.WxContactListView createView() {
        return getContactView();
    }

    @Override
    public WxContactListContract.WxContactListPresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_add_member);
        ButterKnife.bind(this);
        // The Netty listener added here is removed in onDestroy, so the socket manager does not
        // keep a reference to a destroyed activity.
        ActivityStack.addActivity(this, getClass());
        NettySocketManager.getInstance().addListener(this);
        // Must run after ButterKnife.bind, because initData uses the bound views.
        initData();
    }

    /**
     * The caller receives result code 200 with the moved contacts under "chatroom_members", set in
     * returnResult.
     */
    public static void startForResult(Activity activity, int requestCode, IMTypeInfo chatTypeInfo) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatroom_type", chatTypeInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            chatTypeInfo = intent.getParcelableExtra("chatroom_type");
        }
        if (chatTypeInfo != null) {
            memberNo = ImCore.getUserInfo().getMemberNoGuid();
            if (contactAdapter == null) {
                contactAdapter = new SearchContactForShareAdapter(this);
            }
            if (typeSelectAdapter == null) {
                typeSelectAdapter = new TypeSelectAdapter(this);
            }

            // This limit is what canAddMore, and so canSelectMore, checks against.
            typeSelectAdapter.setLimit(0);

            mRecyLocal.setLayoutManager(new LinearLayoutManager(this));
            mRecyLocal.setAdapter(contactAdapter);

            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
            linearLayoutManager.setOrientation(0);
            mRecyHead.setHasFixedSize(true);
            mRecyHead.setLayoutManager(linearLayoutManager);
            mRecyHead.setAdapter(typeSelectAdapter);

            typeSelectAdapter.setOnHeadClickListener(new TypeSelectAdapter.OnHeadClickListener() {
                @Override
                public void onHeadClick(View view, WxContactInfo contact, int position) {
                    // Removes the head from the strip and deselects the same contact in the list,
                    // so both adapters stay in step before the count is read back.
                    typeSelectAdapter.removeContactAt(position);
                    contactAdapter.deselectContact(contact);
                    int count = contactAdapter.getSelectedContacts().size();
                    // With nothing left selected, the button shows the plain confirm text and the
                    // cached selection is dropped.
                    if (count == 0) {
                        btnShare.setText(AppResources.StringRes.confirm);
                        selectedContacts.clear();
                    } else {
                        // For example, with 3 contacts still selected, confirm_choose is formatted
                        // with the string "3".
                        String finalConfirm = String.format(getResources().getString(AppResources.StringRes.confirm_choose), "" + count);
                        btnShare.setText(finalConfirm);
                    }
                }
            });

            contactAdapter.setOnItemClickListener(new SearchContactForShareAdapter.OnItemClickListener() {
            });

            // 搜索框
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty or whitespace-only box reloads the local list with isInitLoad
                    // false, so the adapter refreshes rather than resets; any other text goes to
                    // the presenter search.
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        loadContacts(memberNo, false, chatTypeInfo);
                        mEmptyText.setVisibility(View.GONE);
                        mRecyLocal.setVisibility(View.VISIBLE);
                    } else {
                        searchContacts();
                    }
                }
            });

            mTitleText.setText(chatTypeInfo.getTypeName());

            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();

            // The list adapter calls canSelectMore on this activity before it allows another
            // selection.
            contactAdapter.setSelectionLimiter(this);

            contactAdapter.setOnSelectChangedListener(new SearchContactForShareAdapter.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int selected, SearchContactWrapWxContactEntity item) {
                    // The head strip is only made visible here; when the count drops to zero it
                    // keeps its current visibility and only the button label changes.
                    if (selected > 0) {
                        String finalConfirm = String.format(getResources().getString(AppResources.StringRes.confirm_choose), "" + selected);
                        btnShare.setText(finalConfirm);
                        mRecyHead.setVisibility(View.VISIBLE);
                    } else {
                        btnShare.setText(AppResources.StringRes.confirm);
                    }
                    // 更新头部ITEM
                    if (item != null) {
                        // Adds or removes the contact in the strip to match its new state, then
                        // scrolls to the strip's last item.
                        if (item.ismIsSelect()) {
                            typeSelectAdapter.addContact(item.getmWxContactInfo());
                            mRecyHead.scrollToPosition(typeSelectAdapter.getItemCount() - 1);
                        } else {
                            typeSelectAdapter.removeContact(item.getmWxContactInfo());
                            mRecyHead.scrollToPosition(typeSelectAdapter.getItemCount() - 1);
                        }
                    }
                    LogUtil.logInfoWithTag(TAG, "已选择的数量:" + selected);
                }
            });
            // The first load uses isInitLoad true, so the adapter receives the list through
            // setContacts.
            loadContacts(memberNo, true, chatTypeInfo);
        } else {
            // Without a type there is nothing to add members to, so the screen shows a toast and
            // closes.
            ToastUtil.showShortToast("缺省默认数据！");
            finish();
        }
    }

    @OnClick(2131689688)
    public void onChooseClick(View view) {
        selectedContacts.clear();
        // The field now points to the adapter's current selection, and that list is what gets
        // submitted.
        selectedContacts = contactAdapter.getSelectedContacts();
        if (!selectedContacts.isEmpty()) {
            submitMembers(chatTypeInfo, selectedContacts);
        } else {
            ToastUtil.showShortToast("请选择需要添加的客户");
        }
    }

    @OnClick(2131689686)
    public void onShareBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the socket listener removed, pairing with the registration
        // in onCreate.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        NettySocketManager.getInstance().removeListener(this);
    }

    /**
     * Queries this member's stored contacts, leaving out those already in the target type; with an
     * empty type code it leaves out contacts whose PmTypeCode is the empty string. For example,
     * with code "A", a contact whose PmTypeCode is "A" is excluded, and one whose NoWx is
     * "x@chatroom" is removed by the loop below. An empty result hides the confirm button and
     * shows the empty tip.
     */
    private void loadContacts(String memberNo, boolean isInitLoad, IMTypeInfo chatTypeInfo) {
        if (TextUtils.isEmpty(chatTypeInfo.getCode())) {
            contacts = ImGreenDaoManager.getInstance().getReadableDaoSession().getWxContactInfoDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(memberNo), WxContactInfoDao.Properties.PmTypeCode.notEq("")).list();
        } else {
            contacts = ImGreenDaoManager.getInstance().getReadableDaoSession().getWxContactInfoDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(memberNo), WxContactInfoDao.Properties.PmTypeCode.notEq(chatTypeInfo.getCode())).list();
        }
        // Removing through the Iterator avoids the ConcurrentModificationException that
        // list.remove would raise during a for-each loop.
        Iterator<WxContactInfo> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            WxContactInfo contact = iterator.next();
            // 去掉没有微信号的联系人和群聊
            if (TextUtils.isEmpty(contact.getNoWx()) || contact.getNoWx().endsWith("@chatroom")) {
                // remove()必须放在next()之后,不能连续调用
                iterator.remove();
            }
        }

        if (contacts.size() <= 0) {
            btnShare.setVisibility(View.GONE);
            showEmptyView(true);
        } else {
            showEmptyView(false);
            btnShare.setVisibility(View.VISIBLE);
            // setContacts is used for the first fill and refreshContacts for reloads after the
            // search box is cleared.
            if (isInitLoad) {
                contactAdapter.setContacts(contacts);
            } else {
                contactAdapter.refreshContacts(contacts);
            }
        }
    }

    /**
     * Receives presenter search results. Results that arrive after finish() are ignored, a null or
     * empty result shows the empty tip, and the confirm button's visibility is left as it was.
     */
    @Override
    public void showContacts(List<WxContactInfo> result) {
        if (this.isFinishing()) {
            return;
        }
        if (result != null && result.size() > 0) {
            mEmptyText.setVisibility(View.GONE);
            mRecyLocal.setVisibility(View.VISIBLE);
            contactAdapter.refreshContacts(result);
        } else {
            showEmptyView(true);
        }
    }

    /**
     * The message text is ignored; the user always sees the fixed error_search string, and the
     * shared loading dialog is closed.
     */
    @Override
    public void showMessage(String msg) {
        if (this.isFinishing()) {
            return;
        }
        LoadingDialog.dismiss();
        ToastUtil.showShortToastRes(AppResources.StringRes.error_search);
    }

    public WxContactListContract.WxContactListPresenter createSearchPresenter() {
        return new ContactSearchPresenter();
    }

    public WxContactListContract.WxContactListView getContactView() {
        return this;
    }

    /**
     * Reads the box again and trims it, so a whitespace-only query shows the hint toast instead of
     * reaching the presenter.
     */
    private void searchContacts() {
        String keyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToastRes(AppResources.StringRes.hint_contact_search);
        } else {
            getPresenter().searchContacts(keyword);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            mEmptyText.setVisibility(View.VISIBLE);
            mRecyLocal.setVisibility(View.GONE);
        } else {
            mEmptyText.setVisibility(View.GONE);
            mRecyLocal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canSelectMore() {
        return typeSelectAdapter.canAddMore();
    }

    /**
     * Only logs the message, and result must be non-null because toString is called on it.
     */
    @Override
    public void onMessage(MessageCode code, Object result) {
        LogUtil.logFormatted("ImDebug", "  GroupChatActivity   onReceiveData  " + result.toString());
    }

    /**
     * Joins each contact's getNewCodePm with commas and then drops the trailing comma, so codes
     * "a" and "b" become "a,b". A null type returns before the loading dialog is shown.
     */
    private void submitMembers(final IMTypeInfo chatTypeInfo, final ArrayList<WxContactInfo> members) {
        if (chatTypeInfo == null) {
            return;
        }
        LoadingDialog.show(this, AppResources.StringRes.llib_loading, true);
        StringBuffer ids = new StringBuffer();
        for (WxContactInfo contactInfo : members) {
            ids.append(contactInfo.getNewCodePm());
            ids.append(",");
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }

        ImApi.changePmTypeAppBatch(chatTypeInfo.getTypeName(), chatTypeInfo.getCode(), ids.toString(), new OkHttpCallback<IMClientDetail>() {
            @Override
            public void onResponse(IMClientDetail entity) {
                LoadingDialog.dismiss();
                // isSuccess is the response's own status; transport errors come through onFailure
                // instead.
                if (isSuccess()) {
                    // 更新联系人所属分组
                    ChatContactDaoManager.updateContractGroupType(members, chatTypeInfo);
                    returnResult(members);
                } else {
                    ToastUtil.showShortToast(getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                // The toast joins the exception message with the response message.
                ToastUtil.showShortToast(e.getMessage() + getResponseMessage());
            }
        });
    }

    private void returnResult(ArrayList<WxContactInfo> members) {
        // 返回修改类型数据
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatroom_members", members);
        intent.putExtras(bundle);
        // The result code is 200, not RESULT_OK, so the caller must compare against 200.
        setResult(200, intent);
        finish();
    }
}
