/*
 * Lists the contacts stored locally under one group and lets the user pick some of them to move to
 * another group. Contacts come from the local contact table, filtered by the signed-in user and
 * the group code, then narrowed to those with a usable chat id. The bottom button works in two
 * steps: first it turns on multi-select, then it hands the selection to GroupTypeListActivity and
 * closes. Adding members goes through AddMemberActivity for a result, after which the list reloads
 * and selection mode resets. The screen listens for socket messages between onCreate and
 * onDestroy.
 */
package com.bellazo.im.ui.view.grouping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.GroupMemberAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypeSelectActivity extends BaseAppCompatActivity implements WxContactListContract.WxContactListView, GroupMemberAdapter.SelectionLimiter, NettySocketManager.MessageListener {
    @BindView(R.id.recy_local_contact)
    RecyclerView mRecyLocal;
    @BindView(R.id.txt_empty_tip)
    TextView mEmptyText;
    @BindView(R.id.lin_group)
    LinearLayout mAddMember;
    @BindView(R.id.btn_share_send)
    Button btnShare;

    @BindView(R.id.tv_share_title)
    TextView mTitleText;
    private final String logTag = "TypeSelectActivity";
    /**
     * The signed-in user's member id, set in initData and reused when the list reloads after
     * members are added.
     */
    private String selfId = "";
    private List<WxContactInfo> contactList = new ArrayList<>();
    /**
     * Replaced with the adapter's selection on each confirm rather than kept across taps.
     */
    ArrayList<WxContactInfo> selectedContacts = new ArrayList<>();
    private GroupMemberAdapter memberAdapter;
    private IMTypeInfo typeInfo;

    @Override
    public ViewMarker createView() {
        return getView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createContactPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_type_select);
        ButterKnife.bind(this);
        ActivityStack.addActivity(this, getClass());
        // Pairs with removeListener in onDestroy, so the listener is registered only while the
        // activity exists.
        NettySocketManager.getInstance().addListener(this);

        initData();
    }

    /**
     * The group goes in as a Parcelable under chatroom_type, the key that initData reads.
     */
    public static void start(Context from, IMTypeInfo info) {
        Intent intent = new Intent(from, TypeSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatroom_type", info);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            typeInfo = intent.getParcelableExtra("chatroom_type");
        }

        if (typeInfo != null) {
            // A group without a code hides the add-member area, so members can only be added to
            // groups that have a code.
            if (TextUtils.isEmpty(typeInfo.getCode())) {
                mAddMember.setVisibility(View.GONE);
            }
            selfId = ImCore.getUserInfo().getMemberNoGuid();
            // An existing adapter is reused, so a second initData call keeps the same adapter.
            if (memberAdapter == null) {
                memberAdapter = new GroupMemberAdapter(this);
            }
            mRecyLocal.setLayoutManager(new LinearLayoutManager(this));
            mRecyLocal.setAdapter(memberAdapter);
            mTitleText.setText(typeInfo.getTypeName());

            memberAdapter.setLimiter(this);
            memberAdapter.setSelectionListener(new GroupMemberAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int count, SearchContactWrapWxContactEntity contactEntity) {
                    // With 3 selected, for example, the label becomes the confirm_choose format
                    // filled with "3"; at zero it falls back to the plain confirm text.
                    if (count > 0) {
                        String content = String.format(getResources().getString(AppResources.StringRes.confirm_choose), "" + count);
                        btnShare.setText(content);
                    } else {
                        btnShare.setText(AppResources.StringRes.confirm);
                    }
                    LogUtil.logInfoWithTag(logTag, "已选择的数量:" + count);
                }
            });
            // The button starts with the go-to-grouping label, and onChooseClick changes the label
            // as the mode changes.
            btnShare.setText(AppResources.StringRes.goto_grouping);

            loadContacts(selfId, true, typeInfo);
        } else {
            ToastUtil.showShortToast("缺省默认数据！");
            finish();
        }
    }

    /**
     * The first tap turns on multi-select and relabels the button; a later tap in multi-select
     * passes the chosen contacts on, or shows a toast when none are chosen.
     */
    @OnClick(R.id.btn_share_send)
    public void onChooseClick(View view) {
        if (memberAdapter.isMultiSelect()) {
            selectedContacts.clear();
            selectedContacts = memberAdapter.getSelectedContacts();
            if (!selectedContacts.isEmpty()) {

                // The screen closes right after starting the group picker, so the user does not
                // return here when that screen finishes.
                GroupTypeListActivity.start(this, selectedContacts, typeInfo);
                finish();
            } else {
                ToastUtil.showShortToast("请选择需要分组的客户");
            }
        } else {
            memberAdapter.setMultiSelect(true);
            btnShare.setText(AppResources.StringRes.confirm);
        }
    }

    @OnClick(R.id.txt_contact)
    public void onAddMember() {
        // Request code 1000 is the code that onActivityResult checks before reloading the list.
        AddMemberActivity.startForResult(this, 1000, typeInfo);
    }

    @OnClick(R.id.tv_share_back)
    public void onShareBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NettySocketManager.getInstance().removeListener(this);
    }

    /**
     * Reads the local table directly rather than through the presenter, matching contacts by owner
     * id and type code; a group with no code matches contacts whose code is the empty string.
     */
    private void loadContacts(String userId, boolean isFirstLoad, IMTypeInfo type) {
        if (TextUtils.isEmpty(type.getCode())) {
            contactList = ChatContactDaoManager.getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(userId), WxContactInfoDao.Properties.PmTypeCode.eq("")).list();
        } else {
            contactList = ChatContactDaoManager.getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(userId), WxContactInfoDao.Properties.PmTypeCode.eq(type.getCode())).list();
        }

        // keep only contacts that have a WeChat number and are not chat rooms
        Iterator<WxContactInfo> it = contactList.iterator();
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        while (it.hasNext()) {
            WxContactInfo contactInfo = it.next();
            if (TextUtils.isEmpty(contactInfo.getNoWx()) || contactInfo.getNoWx().endsWith("@chatroom")) {
                it.remove();
            }
        }

        // When filtering leaves nothing, the button is hidden too, so an empty group cannot enter
        // selection mode.
        if (contactList.size() <= 0) {
            btnShare.setVisibility(View.GONE);
            showEmptyState(true);
        } else {
            btnShare.setVisibility(View.VISIBLE);
            showEmptyState(false);
            // Both callers shown here pass true, so setContacts is the path they take.
            if (isFirstLoad) {
                memberAdapter.setContacts(contactList);
            } else {
                memberAdapter.updateContacts(contactList);
            }
        }
    }

    /**
     * Returns true in every case, so this screen puts no cap on how many contacts can be selected.
     */
    @Override public boolean canSelectMore() { return true; }

    @Override
    public void onMessage(MessageCode code, Object o) {
        LogUtil.logFormatted(logTag, "  GroupChatActivity   onReceiveData  " + o.toString());
    }

    @Override
    public void showContacts(List<WxContactInfo> dbContacts) {
        if (!isFinishing()) {
            if (dbContacts != null && dbContacts.size() > 0) {
                mEmptyText.setVisibility(View.GONE);
                mRecyLocal.setVisibility(View.VISIBLE);
                memberAdapter.updateContacts(dbContacts);
            } else {
                showEmptyState(true);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (!isFinishing()) {
            LoadingDialog.hideLoading();
            ToastUtil.showShortToastRes(AppResources.StringRes.error_search);
        }
    }

    public WxContactListContract.WxContactListPresenter createContactPresenter() {
        return new ContactSearchPresenter();
    }

    public WxContactListContract.WxContactListView getView() {
        return this;
    }

    private void showEmptyState(boolean show) {
        if (show) {
            mEmptyText.setVisibility(View.VISIBLE);
            mRecyLocal.setVisibility(View.GONE);
        } else {
            mEmptyText.setVisibility(View.GONE);
            mRecyLocal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (requestCode) {
                case 1000:
                    loadContacts(selfId, true, typeInfo);
                    memberAdapter.setMultiSelect(false);
                    btnShare.setText(AppResources.StringRes.goto_grouping);
                    break;

            }
        }
    }
}
