/*
 * Shows a chat room's members and lets the user add members, remove members or leave the room. The
 * room number and name come from the launch intent. loadMembers fetches the members from ImApi,
 * moves the current user first, sets chatRoomName from the first member, and overrides one
 * member's avatar and nickname with local terminal data. The grid shows the members through
 * GroupMemberAdapter2, whose add and remove actions open MemberSelectActivity with request codes 1
 * and 2; onActivityResult merges the returned list. Leaving is confirmed in a dialog, then calls
 * dismissChatRoom, deletes the local session and contact, and returns to ChatMainActivity.
 */
package com.bellazo.im.ui.view.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.SearchContactForShareAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.entity.GroupMemberInfo;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 组成员信息
 */
public class GroupInfoActivity extends BaseAppCompatActivity implements WxContactListContract.WxContactListView,
        SearchContactForShareAdapter.SelectionLimiter,GroupMemberAdapter2.OnMemberActionListener{
    @BindView(R.id.gr_group_member)
    CustomerGridView mGroupMember;
    @BindView(R.id.tv_group_name)
    TextView mGroupName;
    @BindView(R.id.btn_group_confirm)
    Button mConfirm;
    private final String  TAG = "GroupInfoActivity";
    private GroupMemberAdapter2 memberAdapter;
    private CommonDialog deleteDialog;
    /**
     * Room number from the "chatroom_no" extra, used for the member query and to delete the local
     * session.
     */
    private String chatRoomNo;
    private String groupName;
    /**
     * Read from the first loaded member and null until members load; add and remove do nothing
     * while it is empty, and exitGroup sends it as is.
     */
    private String chatRoomName;

    @Override
    public ViewMarker createView() {
        return contactView();
    }
    @Override
    public PresenterMarker createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_group_info);
        ButterKnife.bind(this);
        readIntentExtras();
        loadMembers();
        initAdapter();
    }
    /**
     * 读取启动Bundle参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            chatRoomNo = intent.getStringExtra("chatroom_no");
            groupName = intent.getStringExtra("chatroom_name");
            mGroupName.setText(groupName);
        }
    }
    private void loadMembers() {
        // The loading dialog is closed in both onResponse and onError.
        LoadingDialog.show(this, StringRes.loading, true);
        String selfUserId = ImCore.getUserInfo().getNoWx();
        ImApi.findChatRoomMember(chatRoomNo,selfUserId , new OkHttpCallback<ArrayList<GroupMemberInfo>>(){
            @Override
            public void onResponse(ArrayList<GroupMemberInfo> memberInfos) {
                LoadingDialog.dismiss();
                if (isSuccess()) {
                    if (memberInfos != null && memberInfos.size() > 0){
                        //把自己放到第一位
                        int selfPos=0;
                        String selfUserNo=ImCore.getUserInfo().getMemberNoGuid();
                        for (int i = 0; i < memberInfos.size(); i++) {
                            String memberNo= memberInfos.get(i).getMemberNoGm();
                            if (!TextUtils.isEmpty(memberNo) && memberNo.equals(selfUserNo)){
                                selfPos=i;
                                break;
                            }
                        }
                        if (selfPos>0){
                            GroupMemberInfo selfInfo =  memberInfos.remove(selfPos);
                            memberInfos.add(0,selfInfo);
                        }
                        //设置部分数据为自己客户端的
                        GroupMemberInfo mainInfo=memberInfos.get(0);
                        chatRoomName=mainInfo.getChatRoomName();
                        // Only the first member whose user name equals its own noWxZk gets the
                        // logged-in terminal's avatar and nickname; the loop stops there.
                        Iterator<GroupMemberInfo> iter=memberInfos.iterator();
                        while(iter.hasNext()){
                            GroupMemberInfo data=iter.next();
                            String account=data.getUserName();
                            String noWx=data.getNoWxZk();
                            if (!TextUtils.isEmpty(account) && account.equals(noWx)){
                                UserInfo2 info2=ImCore.getUserInfo();
                                data.setHeadUrl(info2.getTerminal().getHeadAddress());
                                data.setNickName(info2.getTerminal().getWxNickname());
                                break;
                            }
                        }
                    }
                    // Runs on every successful response, so an empty result clears the grid.
                    memberAdapter.clear();
                    memberAdapter.addMembers(memberInfos);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                exception.printStackTrace();
                LoadingDialog.dismiss();
            }
        });
    }

    private void initAdapter() {
        memberAdapter = new GroupMemberAdapter2(new ArrayList<GroupMemberInfo>(), this,2);
        // The adapter reports add, remove and member clicks to this activity through
        // OnMemberActionListener.
        memberAdapter.setOnMemberActionListener(this);
        mGroupMember.setAdapter(memberAdapter);
    }

    @OnClick(R.id.btn_group_confirm)
    public void onChooseClick(View view){

        switch (view.getId()){
            case R.id.gr_group_member:

                break;
        }
    }

    /**
     * [退出群聊]
     */
    @OnClick(R.id.lin_bottom)
    public void disMissMemberClick(){
        showDeleteDialog();
    }

    /**
     * [返回]
     */
    @OnClick(R.id.tv_share_back)
    public void onShareBackClick(){
        finish();
    }

    private void showDeleteDialog() {
        // Confirm dismisses the dialog before starting exitGroup; cancel only dismisses.
        deleteDialog = new CommonDialog(this, LayoutRes.dialog_del) {
            @Override
            public void bindViews(final DialogViewHolder holder) {
                holder.setOnClickListener(IdRes.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                        exitGroup();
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
        // Dismisses a still-open exit dialog so it does not outlive the activity.
        if (deleteDialog != null)deleteDialog.dismiss();
    }

    @Override
    public void showContacts(List<WxContactInfo> wxWxContactInfos) {
        if (!isFinishing()) {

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

    @Override
    public boolean canSelectMore() {
        return true;
    }

    @Override
    public void onAddClick(List<GroupMemberInfo> data) {
        if (!TextUtils.isEmpty(chatRoomName)){
            Intent intent = new Intent(this, MemberSelectActivity.class);
            intent.putExtra("chatroom_type", 1);
            intent.putExtra("chatroom_no", chatRoomName);
            intent.putParcelableArrayListExtra("chatroom_members",  memberAdapter.getMembers());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onMemberClick(List<GroupMemberInfo> data) {

    }

    @Override
    public void onRemoveClick(List<GroupMemberInfo> data) {
        if (!TextUtils.isEmpty(chatRoomName)){
            Intent intent = new Intent(this, MemberSelectActivity.class);
            intent.putExtra("chatroom_type", 2);
            intent.putExtra("chatroom_no", chatRoomName);
            ArrayList<GroupMemberInfo> list=memberAdapter.getMembers();
            ArrayList<GroupMemberInfo> arrayList=new ArrayList<>();
            for (int i = 1; i < list.size(); i++) {
                arrayList.add(list.get(i));
            }
            intent.putParcelableArrayListExtra("chatroom_members",arrayList);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == 1){//添加成员
                ArrayList<GroupMemberInfo> members =
                        data.getParcelableArrayListExtra("chatroom_members");
                if (memberAdapter != null)memberAdapter.addMembers(members);
            }else if (requestCode == 2){//删除成员
                ArrayList<GroupMemberInfo> members =
                        data.getParcelableArrayListExtra("chatroom_members");
                if (memberAdapter != null) {
                    ArrayList<GroupMemberInfo> oldList=memberAdapter.getMembers();
                    Iterator<GroupMemberInfo> iterator = oldList.iterator();
                    while (iterator.hasNext()){
                        GroupMemberInfo old=iterator.next();
                        for (GroupMemberInfo newRemove:members){
                            if (newRemove.getUserName().equals(old.getUserName()))iterator.remove();
                        }
                    }
                    memberAdapter.setMembers(oldList);
                }
            }
        }
    }
    private void exitGroup() {
        // Leaves the room named by chatRoomName. On success the local session is deleted by the
        // user's member GUID and chatRoomNo, the contact entry by chatRoomName, and
        // ChatMainActivity is started with clear-top. Failures show a toast, which includes the
        // server's error message when the response is unsuccessful.
        LoadingDialog.show(this, StringRes.loading, true);
        ImApi.dismissChatRoom(chatRoomName, new OkHttpCallback() {
            @Override
            public void onResponse(Object data) {
                LoadingDialog.dismiss();
                if (isSuccess()) {
                    ToastUtil.showShortToast("删除并退出群聊成功");
                    ChatSessionDaoManager.delete(ImCore.getUserInfo().getMemberNoGuid(),chatRoomNo);
                    ChatContactDaoManager.delWxContactInfo(chatRoomName);
                    IntentUtil.startActivityClearTop((Context) GroupInfoActivity.this, ChatMainActivity.class);
                } else {
                    ToastUtil.showShortToast("删除并退出群聊失败" + getErrorMessage());
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                exception.printStackTrace();
                LoadingDialog.dismiss();
                ToastUtil.showShortToast("删除并退出群聊失败");
            }
        });
    }
}
