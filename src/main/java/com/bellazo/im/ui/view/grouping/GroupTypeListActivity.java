/*
 * Lets the user move a batch of contacts into another group. It receives the contacts and their
 * current group as intent extras, fetches the user's group list from the server, and shows that
 * list with the current group preselected. Tapping the right-hand title action reads the adapter's
 * selection, and choosing the same code returns at once. Otherwise the contacts' codes are sent in
 * one batch request, the local contact table is updated on success, and the chosen group is
 * returned as a Parcelable result before the screen closes.
 */
package com.bellazo.im.ui.view.grouping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.IMClientDetail;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupTypeListActivity extends AppCompatActivity {

    /**
     * Both view fields are filled by ButterKnife.bind in onCreate, so they are null until then.
     */
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.recy_grouping)
    RecyclerView mRecyclerView;
    /**
     * The contacts to regroup and their current group, read from the extras in initData; if either
     * is missing, the screen closes.
     */
    private ArrayList<WxContactInfo> groupContacts;
    /**
     * Created only after the group list loads, so it stays null while the request is running or
     * after it fails.
     */
    private SelectableTypeAdapter typeAdapter;
    private IMTypeInfo typeInfo;

    /**
     * Both values travel as Serializable extras under the keys that initData reads back, so
     * renaming a key here means renaming it there too.
     */
    public static void start(Activity from, ArrayList<WxContactInfo> members, IMTypeInfo type) {
        Intent intent = new Intent(from, GroupTypeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", members);
        bundle.putSerializable("i_data", type);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_im_grouping);
        ButterKnife.bind(this);
        ActivityStack.addActivity(this, getClass());
        initData();
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            typeInfo = (IMTypeInfo) intent.getSerializableExtra("i_data");
            groupContacts = (ArrayList<WxContactInfo>) intent.getSerializableExtra("group");
        }
        // A missing extra, such as a launch that bypasses start(), ends in a toast and finish
        // instead of a half-built screen.
        if (typeInfo != null && groupContacts != null) {
            viewTitle.setTextCenter(typeInfo.getTypeName());
            viewTitle.setTextRight("完成");
            viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before the group list has loaded does nothing, because the adapter
                    // does not exist yet.
                    if (typeAdapter != null) {
                        IMTypeInfo type = typeAdapter.getSelectedType();
                        // an unchanged group needs no request to the server
                        if (type.getCode().equals(typeInfo.getCode())) {
                            returnResult(type);
                        } else {
                            submitGroupType(type);
                        }
                    }
                }
            });
            viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Loading starts only after the title listeners are set, and the list appears only
            // once the server answers.
            loadGroupTypes();
        } else {
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            finish();
        }


    }

    /**
     * Called from the network callback, so each successful load replaces the adapter and resets
     * the selection to curr.
     */
    private void setupList(List<IMTypeInfo> types, IMTypeInfo curr) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new SelectableTypeAdapter(this, AppResources.LayoutRes.item_im_grouping, types, curr);
        mRecyclerView.setAdapter(typeAdapter);
    }

    /**
     * Without a signed-in user no request is made, so the list stays empty and the done action
     * does nothing.
     */
    private void loadGroupTypes() {
        UserInfo2 user = ImCore.getUserInfo();
        if (user != null) {
            LoadingDialog.showLoading(this, AppResources.StringRes.llib_loading, true);

            ImApi.inqueryMemberGroupInfo(user.getMemberNoMerchant(), new OkHttpCallback<List<IMTypeInfo>>() {
                @Override
                public void onSuccess(List<IMTypeInfo> result) {
                    LoadingDialog.hideLoading();
                    // isSuccess and getResultMessage come from the callback base and report the
                    // server's own status, which is separate from the transport errors handled in
                    // onError.
                    if (isSuccess()) {
                        if (result != null) {
                            // A fresh object carrying only the current name and code serves as the
                            // initial selection; the adapter matches rows by code and swaps in the
                            // list's own object when that row is drawn.
                            IMTypeInfo type = new IMTypeInfo();
                            type.setTypeName(typeInfo.getTypeName());
                            type.setCode(typeInfo.getCode());
                            setupList(result, type);
                        }
                    } else {
                        ToastUtil.showShortToast(getResultMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.hideLoading();
                    ToastUtil.showShortToast(e.getMessage() + getResultMessage());
                }

            });

        }
    }

    /**
     * Sends every contact in groupContacts to the target group in one call; a null target does
     * nothing.
     */
    private void submitGroupType(final IMTypeInfo to) {
        if (to != null) {
            LoadingDialog.showLoading(this, AppResources.StringRes.llib_loading, true);

            // Joins the contacts' codes with commas and drops the final comma, so codes a, b and c
            // become "a,b,c"; an empty contact list leaves an empty string.
            StringBuffer buffer = new StringBuffer();
            for (WxContactInfo info : groupContacts) {
                buffer.append(info.getNewCodePm());
                buffer.append(",");
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }


            ImApi.changePmTypeAppBatch(to.getTypeName(), to.getCode(), buffer.toString(), new OkHttpCallback<IMClientDetail>() {
                @Override
                public void onSuccess(IMClientDetail result) {
                    LoadingDialog.hideLoading();
                    if (isSuccess()) {
                        // update db;
                        ChatContactDaoManager.updateContractGroupType(groupContacts, to);
                        // The local table changes before the result is returned, so code that
                        // reads contacts after this screen closes sees the new group; on failure
                        // neither step happens and the screen stays open.
                        returnResult(to);
                    } else {
                        ToastUtil.showShortToast(getResultMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.hideLoading();
                    ToastUtil.showShortToast(e.getMessage() + getResultMessage());
                }

            });
        }
    }

    /**
     * Puts the group under the same i_data key as the incoming extra, but as a Parcelable, then
     * sets result code 200 and closes the screen.
     */
    private void returnResult(IMTypeInfo result) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("i_data", result);
        it.putExtras(bundle);
        setResult(200, it);
        finish();
    }
}
