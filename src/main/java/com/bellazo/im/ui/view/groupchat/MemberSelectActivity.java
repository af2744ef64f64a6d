/*
 * Lets the user pick contacts to add to, or remove from, a group chat. The "chatroom_type" extra
 * sets the mode: 1 adds, 2 removes. In remove mode the candidates are the members passed in the
 * intent. In add mode they come from the local contact database, with a remote fetch as fallback.
 * The local and remote lists, and the search results, pass through filterForMode before reaching
 * the list adapter. Selection changes in the list are copied into a horizontal strip of avatar
 * heads, and that strip's limit caps further selection through canSelectMore. On success the
 * confirm button returns the chosen people as GroupMemberInfo under "chatroom_members" with
 * RESULT_OK.
 */
package com.bellazo.im.ui.view.groupchat;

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
import com.bellazo.im.api.ImApi;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChooseContactHeadAdapter;
import com.bellazo.im.ui.adapter.SearchContactForShareAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.GroupMemberInfo;
import com.bellazo.im.ui.entity.SearchContactWrapWxContactEntity;
import com.bellazo.im.ui.model.ChatContactModel;
import com.bellazo.im.ui.model.ChatContactRepository;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.utils.ContactConvertUtil;
import com.bellazo.im.ui.widget.FullyLinearLayoutManager;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectActivity extends BaseAppCompatActivity<WxContactListContract.WxContactListPresenter, WxContactListContract.WxContactListView>
        implements WxContactListContract.WxContactListView, SearchContactForShareAdapter.SelectionLimiter {

    @BindView(R.id.rcy_choose_horizontal)
    RecyclerView mRecyHead;
    private final String TAG  = "ShareChooseContentActivity";
    /**
     * Empty until initViews fills it from the logged-in user. It is then used as the key for the
     * local contact query.
     */
    private String selfUserId = "";
    @BindView(R.id.recy_local_contact)
    RecyclerView mRecyLocal;
    // 无联系人提示
    @BindView(R.id.txt_empty_tip)
    TextView mEmptyText;

    // 搜索输入窗口
    @BindView(R.id.edit_search_contact)
    EditText mEditText;
    ChooseContactHeadAdapter headAdapter;
    private List<WxContactInfo> contacts = new ArrayList<WxContactInfo>();
    List<WxContactInfo> selectedContacts = new ArrayList<WxContactInfo>();
    private SearchContactForShareAdapter shareAdapter; // 通讯录适配器
    @BindView(R.id.btn_share_send)
    Button btnShare;

    /**
     * chatRoomNo, chatType and groupMembers come from the launching intent. They stay at their
     * defaults when there is no intent.
     */
    private String chatRoomNo;
    private int chatType;
    private ArrayList<GroupMemberInfo> groupMembers;

    @Override
    public WxContactListContract.WxContactListPresenter createPresenter() {
        return new ContactSearchPresenter();
    }

    @Override
    public WxContactListContract.WxContactListView createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixteren.chat.R.layout.activity_group_choose);
        ButterKnife.bind(this);

        ActivityStack.addActivity(this, getClass());

        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            chatRoomNo = intent.getStringExtra("chatroom_no");
            // Defaults to add mode (1) when the extra is absent.
            chatType = intent.getIntExtra("chatroom_type", 1);
            // May be null. Remove mode then loads nothing, and isGroupMember treats nobody as a
            // member.
            groupMembers = intent.getParcelableArrayListExtra("chatroom_members");
        }
    }

    private void initViews() {
        selfUserId = ImCore.getUserInfo().getMemberNoGuid();
        if (shareAdapter == null) {
            shareAdapter = new SearchContactForShareAdapter(this);
        }
        if (headAdapter == null) {
            headAdapter = new ChooseContactHeadAdapter(this);
        }
        // The head strip's limit is set to the size of the passed member list, or 0 when none was
        // passed. The list adapter checks this limit through canSelectMore.
        if (groupMembers != null) {
            headAdapter.updateMaxCount(groupMembers.size());
        } else {
            headAdapter.updateMaxCount(0);
        }
        mRecyLocal.setLayoutManager(new LinearLayoutManager(this));
        //设置recyclerAdapter
        mRecyLocal.setAdapter(shareAdapter);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyHead.setHasFixedSize(true);
        mRecyHead.setLayoutManager(linearLayoutManager);
        mRecyHead.setAdapter(headAdapter);
        // Tapping a head removes it from the strip and deselects the same contact in the list. The
        // button title is then rebuilt from the list's count, not from the strip.
        headAdapter.setHeadClickListener(new ChooseContactHeadAdapter.HeadClickListener() {
            @Override
            public void onHeadClick(View view, WxContactInfo wxContactInfo, int position) {
                headAdapter.removeHeadAt(position);
                shareAdapter.deselectContact(wxContactInfo);
                int selectedNum = shareAdapter.getSelectedContacts().size();
                if (selectedNum == 0) {
                    btnShare.setText(com.ixteren.chat.R.string.confirm);
                    selectedContacts.clear();
                } else {
                    // Example: with 3 still selected, the confirm_choose string is formatted with
                    // "3".
                    String btnTitle = String.format(getResources().getString(com.ixteren.chat.R.string.confirm_choose), "" + selectedNum);
                    btnShare.setText(btnTitle);
                }
            }
        });
        shareAdapter.setOnItemClickListener(new SearchContactForShareAdapter.OnItemClickListener() {
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A blank or whitespace-only query reloads the candidates with replace false,
                // which calls refreshContacts. It also hides the empty tip that a failed search
                // may have left showing.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    loadContacts(selfUserId, false);
                    mEmptyText.setVisibility(View.GONE);
                    mRecyLocal.setVisibility(View.VISIBLE);
                } else {
                    searchContacts();
                }
            }
        });
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // The limiter is set before the first load, so selection is capped from the start.
        shareAdapter.setSelectionLimiter(this);
        shareAdapter.setOnSelectChangedListener(new SearchContactForShareAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int selectedCount, SearchContactWrapWxContactEntity entity) {
                // A count of 0 resets the button title but leaves the head strip visible.
                if (selectedCount > 0) {
                    String btnTitle = String.format(getResources().getString(com.ixteren.chat.R.string.confirm_choose), "" + selectedCount);
                    btnShare.setText(btnTitle);
                    mRecyHead.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setText(com.ixteren.chat.R.string.confirm);
                }
                // A null entity means only the count changed, so the heads are left as they are.
                if (entity != null){
                    if (entity.ismIsSelect()){
                        headAdapter.addHead(entity.getmWxContactInfo());
                    }else {
                        headAdapter.removeHead(entity.getmWxContactInfo());
                    }
                }
                LogUtil.logInfoWithTag(TAG, "已选择的数量:" + selectedCount);
            }
        });
        // The first load passes replace true, so the adapter gets setContacts. Later reloads from
        // the search box use refreshContacts.
        loadContacts(selfUserId, true);
    }

    /**
     * nameType 1 joins the noWx ids and any other value joins the member names, separated by
     * commas. The trailing comma is then removed. Example: contacts a and b give "a,b", and an
     * empty list gives "".
     */
    private String joinMemberNames(List<WxContactInfo> contacts, int nameType) {
        StringBuffer sb = new StringBuffer();
        for (WxContactInfo contact : contacts) {
            if (nameType == 1) {
                sb.append(contact.getNoWx());
            } else {
                sb.append(contact.getMemberName());
            }
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void addFriends() {
        LogUtil.logFormatted("ShareChooseContentActivity", "已选择的数量:" +
                shareAdapter.getSelectedContacts().size());
        // Both joined strings come from this one list in the same order, so the id and the name at
        // each comma position belong to the same contact.
        final List<WxContactInfo> selectedContacts = shareAdapter.getSelectedContacts();
        if (selectedContacts != null && selectedContacts.size() > 0) {
            String userNames = joinMemberNames(selectedContacts, 1);
            String nickNames = joinMemberNames(selectedContacts, 2);
            // Not cancelable. Both the fail and the success callbacks dismiss it.
            LoadingDialog.show(MemberSelectActivity.this, com.ixteren.chat.R.string.loading, false);
            String token = ImCore.getUserInfo().getNoWx();
            ImApi.addChatRoomMember(chatRoomNo, token, userNames, nickNames, new OkHttpCallback() {
                @Override
                public void fail(okhttp3.Call call, Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("好友添加失败");
                    LoadingDialog.dismiss();
                }

                @Override
                public void success(Object object) {
                    LoadingDialog.dismiss();
                    // When the server reports failure, the callback's message is shown and the
                    // screen stays open, so the user can retry.
                    if (isSuccess()) {
                        ToastUtil.showShortToast("好友添加成功");
                        Intent intent = new Intent();
                        ArrayList<GroupMemberInfo> removedMembers = new ArrayList<>();
                        // The selected contacts are converted to GroupMemberInfo so the caller
                        // receives the same type it passed in.
                        for (WxContactInfo selectedContact : selectedContacts) {
                            removedMembers.add(ContactConvertUtil.toGroupMember(selectedContact));
                        }
                        intent.putExtra("chatroom_members", removedMembers);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(getMessage());
                    }
                }
            });
        } else {
            ToastUtil.showShortToast("请至少选中一个好友");
        }
    }
    /**
     * Mirrors addFriends but calls the delete endpoint without a token. No loading dialog is shown
     * before the request, and both callbacks still call dismiss.
     */
    private void removeMembers() {
        LogUtil.logFormatted("ShareChooseContentActivity", "已选择的数量:" +
                shareAdapter.getSelectedContacts().size());
        final List<WxContactInfo> selectedContacts = shareAdapter.getSelectedContacts();
        if (selectedContacts != null && selectedContacts.size() > 0) {
            String userNames = joinMemberNames(selectedContacts, 1);
            String nickNames = joinMemberNames(selectedContacts, 2);
            ImApi.delChatRoomMember(chatRoomNo, userNames, nickNames, new OkHttpCallback() {
                @Override
                public void fail(okhttp3.Call call, Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("好友移除失败");
                    LoadingDialog.dismiss();
                }

                @Override
                public void success(Object object) {
                    LoadingDialog.dismiss();
                    if (isSuccess()) {
                        ToastUtil.showShortToast("好友移除成功");
                        Intent intent = new Intent();
                        ArrayList<GroupMemberInfo> removedMembers = new ArrayList<>();
                        for (WxContactInfo selectedContact : selectedContacts) {
                            removedMembers.add(ContactConvertUtil.toGroupMember(selectedContact));
                        }
                        intent.putExtra("chatroom_members",removedMembers);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(getMessage());
                    }
                }
            });
        } else {
            ToastUtil.showShortToast("请至少选中一个好友");
        }
    }

    /**
     * Uses the list adapter's selection, not the head strip. chatType 1 adds, 2 removes, and any
     * other value only logs. Both inner methods read and check the selection again.
     */
    @OnClick(R.id.btn_share_send)
    public void onChooseClick(View view) {
        selectedContacts.clear();
        selectedContacts = shareAdapter.getSelectedContacts();
        if (!selectedContacts.isEmpty()) {
            if (chatType == 1) {
                addFriends();
            } else if (chatType == 2) {
                removeMembers();
            }
            LogUtil.logFormatted(TAG, "  onChooseClick  selectedContacts= +selectedContacts" + selectedContacts.size());
        } else {
            ToastUtil.showShortToast("请选择需要分享的联系人");
        }

    }

    /**
     * 返回
     */
    @OnClick(R.id.tv_share_back)
    public void onShareBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The selfUserId parameter hides the field of the same name. replace picks setContacts for the
     * first fill and refreshContacts for later reloads.
     */
    private void loadContacts(String selfUserId, final boolean replace) {
        if (chatType == 2) {
            // In remove mode the passed members are converted to contacts. They are handed
            // straight to the adapter, without filterForMode.
            if (this.groupMembers != null) {
                List<WxContactInfo> memberList = new ArrayList<>();
                for (GroupMemberInfo member : this.groupMembers) {
                    memberList.add(ContactConvertUtil.toContactInfo(member));
                }
                if (replace) {
                    shareAdapter.setContacts(memberList);
                } else {
                    shareAdapter.refreshContacts(memberList);
                }
            }
        } else {
            // The local query is keyed by this user's id and the user's noWx. The result replaces
            // the contacts field.
            contacts = ChatContactDaoManager.queryAllList(selfUserId, ImCore.getUserInfo().getNoWx());
            if (contacts == null || contacts.size() == 0) {
                // With nothing stored locally, contacts are fetched asynchronously. That result
                // is filtered the same way for chatrooms and existing members before use.
                new ChatContactRepository(new ChatContactModel.Callback() {
                    @Override
                    public void success(List<WxContactInfo> contacts) {
                        // The activity may be gone by the time the async result arrives, so an
                        // adapter that was never created is skipped.
                        if (shareAdapter != null) {
                            contacts = filterForMode(contacts);
                            if (replace) {
                                shareAdapter.setContacts(contacts);
                            } else {
                                shareAdapter.refreshContacts(contacts);
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        if (!isFinishing()) showEmptyTip();
                    }
                }).getContactsForShare();
            } else {
                contacts = filterForMode(contacts);
                if (replace) {
                    shareAdapter.setContacts(contacts);
                } else {
                    shareAdapter.refreshContacts(contacts);
                }
            }
        }

    }
    /**
     * Receives search results from the presenter. The results are filtered by mode and always
     * merged through refreshContacts. An empty result switches to the empty tip, and nothing
     * happens once the activity is finishing.
     */
    @Override
    public void showContacts(List<WxContactInfo> contacts) {
        if (!isFinishing()) {
            contacts = filterForMode(contacts);
            if (contacts != null && contacts.size() > 0) {
                mEmptyText.setVisibility(View.GONE);
                mRecyLocal.setVisibility(View.VISIBLE);
                shareAdapter.refreshContacts(contacts);
            } else {
                showEmptyTip();
            }
        }
    }

    /**
     * The incoming text is ignored, and a fixed search-error string is shown.
     */
    @Override
    public void showMessage(String msg) {
        if (!isFinishing()) {
            LoadingDialog.dismiss();
            ToastUtil.showShortToastRes(com.ixteren.chat.R.string.error_search);
        }
    }

    private void searchContacts() {
        String searchKey = mEditText.getText().toString().trim();
        // afterTextChanged only calls this with non-blank text. The hint toast covers any other
        // caller.
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtil.showShortToastRes(com.ixteren.chat.R.string.hint_contact_search);
        } else {
            getPresenter().searchContacts(searchKey);
        }
    }
    private void showEmptyTip() {
        mEmptyText.setVisibility(View.VISIBLE);
        mRecyLocal.setVisibility(View.GONE);
    }

    /**
     * Remove mode keeps the group's members. Add mode keeps contacts with a non-empty id that is
     * not a chat room and not already a member (a member userName equal to the contact's noWx).
     */
    private List<WxContactInfo> filterForMode(List<WxContactInfo> list) {
        List<WxContactInfo> result = new ArrayList<>();
        // A null input yields an empty list, so callers can check size without a null test.
        if (list == null) {
            return result;
        }
        for (WxContactInfo contact : list) {
            String noWx = contact.getNoWx();
            boolean member = isGroupMember(noWx);
            if (chatType == 2) {
                if (member) {
                    result.add(contact);
                }
            } else if (!TextUtils.isEmpty(noWx) && !noWx.endsWith("@chatroom") && !member) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Linear scan using exact, case-sensitive equals against each member's userName. A null id or
     * a missing member list returns false.
     */
    private boolean isGroupMember(String noWx) {
        if (groupMembers == null || noWx == null) {
            return false;
        }
        for (GroupMemberInfo member : groupMembers) {
            if (noWx.equals(member.getUserName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * The decision is delegated to the head strip, so the strip's limit (set in initViews) governs
     * how many contacts can be picked.
     */
    @Override
    public boolean canSelectMore() {
        return headAdapter.canAddMore();
    }
}
