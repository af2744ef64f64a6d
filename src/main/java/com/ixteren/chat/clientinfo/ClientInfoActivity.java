/*
 * Fetches one customer's detail for the logged-in user and fills the profile rows from it. It
 * keeps that single ClientDetail as shared state: editor screens receive it, and onActivityResult
 * writes their results back into it. initData reads the contact extra and starts loadClientDetail,
 * whose callback stores the result and runs showDetail, which in turn calls refreshName for the
 * header. Each row tap opens an editor under a fixed request code: 100 phone, 200 remark, 300
 * data, 400 labels, 500 grouping. Results for 100, 200, 300 and 500 are mapped back to their row
 * and field.
 */
package com.ixteren.chat.clientinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.group.GroupingActivity;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.ResultCallback;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.external.actions.ChatAction;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.view.CircleOfFriendsPersonalActivity;
import com.bellazo.im.ui.view.grouping.IMTypeInfo;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimedNotify;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Profile screen for one WeChat contact. It needs a WxContactInfo extra and loads the full detail
 * from the server. Each field is edited in a child screen. The screen closes itself when a
 * claim-cancelled notification matches the logged-in user and this customer.
 */
public class ClientInfoActivity extends BaseActivity implements NettySocketManager.MessageListener {


    @BindView(R.id.view_title)
    IMTitleBar viewTitle;
    @BindView(R.id.iv_client_icon)
    ImageView ivClientIcon;
    @BindView(R.id.tv_client_name)
    TextView tvName;
    @BindView(R.id.tv_client_wx_no)
    TextView tvWxNo;
    @BindView(R.id.tv_client_wx_nick)
    TextView tvWxNick;
    /**
     * Despite the tv prefix this is an ImageView that holds the gender icon.
     */
    @BindView(R.id.tv_client_sex)
    ImageView tvSex;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    /**
     * Shows clientDetail.getRemark(), while tvRemark shows nickNameRemarkWx.
     */
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.time_line)
    TextView timeLine;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;

    /**
     * Null until a load succeeds. Each editor tap checks it and closes the screen if it is still
     * null, e.g. a tap while the request is still running.
     */
    private ClientDetail clientDetail;
    /**
     * Last group returned by the grouping screen; its code reaches clientDetail only on the next
     * group-row tap.
     */
    private IMTypeInfo groupInfo;
    /**
     * Set once from the intent. Its memberNo and noWx count for this customer over the loaded
     * detail, and onMessage also compares against it.
     */
    private WxContactInfo wxContactInfo;
    /**
     * Same reference as clientDetail.getLabels() after a load; passed unchanged to the labels
     * screen, even when null.
     */
    private ArrayList<MyLabel> labels;

    /**
     * Supplies the layout resource id rather than a presenter.
     */
    @Override
    protected int createPresenter() {
        return R.layout.activity_client_info;
    }


    /**
     * A null contact reaches initData as a missing extra, which shows a toast and closes the
     * screen.
     */
    public static void start2(Context context, WxContactInfo wxContactInfo) {
        Intent intent = new Intent(context, ClientInfoActivity.class);
        intent.putExtra("WxContactInfo", wxContactInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration here and removal in onDestroy tie the listener to this instance's lifetime.
        super.onCreate(savedInstanceState);
        // 注册监听事件
        NettySocketManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消监听事件
        NettySocketManager.getInstance().removeListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            wxContactInfo = (WxContactInfo) intent.getSerializableExtra("WxContactInfo");
        }

        // finish() does not return, so the title bar below is still set up before the screen
        // closes.
        if (wxContactInfo == null) {
            ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
            finish();
        } else {
            // 访问服务器的信息
            loadClientDetail(wxContactInfo.getMemberNo());
        }

        // 设置标题栏
        viewTitle.setTextCenter("客户资料");
        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing when no user is logged in: no dialog, no toast, and the rows stay empty.
     * Otherwise it shows a loading dialog and queries the member with the user's getMemberNoGuid
     * and getNoWx values.
     */
    private void loadClientDetail(String memberNo) {

        UserInfo userInfo = MyApplication.getCurrentUser();

        if (userInfo != null) {
            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.submitMemberGm(memberNo, userInfo.getMemberNoGuid(), userInfo.getNoWx(), new ResultCallback<ClientDetail>() {
                @Override
                public void onSuccess(ClientDetail clientDetail) {

                    LoadingDialog.dismiss();

                    // isSuccess() and getResultMessage() come from the callback; a false result
                    // only shows the message, and clientDetail stays null.
                    if (isSuccess()) {

                        // Copied in before showDetail, which prefers the alias over noWx for the
                        // account line.
                        clientDetail.setAlias(wxContactInfo.getAlias());

                        // Stored before display because refreshName and the click handlers read
                        // this field, not the parameter.
                        ClientInfoActivity.this.clientDetail = clientDetail;
                        showDetail(clientDetail);
                    } else {
                        ToastUtil.showShortToast(getResultMessage());
                    }
                }

                // clientDetail stays null here too, so later editor taps close the screen.
                @Override
                public void onError(Call call, Exception e) {
                    // 异常处理
                    e.printStackTrace();
                    // 取消加载框
                    LoadingDialog.dismiss();
                    // 弹出提示
                    ToastUtil.showShortToast(e.getMessage() + getResultMessage());
                }
            });
        }

    }

    private void showDetail(ClientDetail clientDetail) {

        if (clientDetail == null) {
            return;
        }

        // Corners are rounded by 3dp converted to pixels for this device.
        Glide.with(this).load(clientDetail.getHeadAddress())
                .dontAnimate()
                .placeholder(R.mipmap.guide_claim_client_default_head)
                .error(R.mipmap.guide_claim_client_default_head)
                .transform(new RoundCornerGlideTransform(this, SystemUtil.dip2px(this, 3)))
                .into(ivClientIcon);
        tvRemark.setText(clientDetail.getNickNameRemarkWx());
        tvPhone.setText(clientDetail.getMobile());
        tvGroup.setText(clientDetail.getTypeName());
        tvData.setText(clientDetail.getRemark());
        // 标签用逗号拼接显示
        labels = clientDetail.getLabels();
        // Example: labels A and B give "A,B". The trailing comma is removed only if something was
        // appended, so an empty list sets empty text.
        if (labels != null) {
            StringBuilder sb = new StringBuilder();
            for (MyLabel label : labels) {
                sb.append(label.getLabelName()).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tvLabel.setText(sb.toString());
        }
        refreshName();
        String noWx = clientDetail.getNoWx();
        // A non-empty alias replaces noWx on the account line.
        if (!TextUtils.isEmpty(clientDetail.getAlias())) {
            noWx = clientDetail.getAlias();
        }
        tvWxNo.setText(noWx);
        tvWxNick.setText(clientDetail.getNickNameWx());
        // Matching both the English constants and the localized strings lets either form pick an
        // icon; null and any other value hide it.
        String sex = SystemUtil.convertGender(clientDetail.getSex());
        if ("MALE".equals(sex) || getString(R.string.man_string).equals(sex)) {
            tvSex.setVisibility(View.VISIBLE);
            tvSex.setImageResource(R.mipmap.man);
        } else if ("FEMALE".equals(sex) || getString(R.string.woman_string).equals(sex)) {
            tvSex.setVisibility(View.VISIBLE);
            tvSex.setImageResource(R.mipmap.woman);
        } else{
            tvSex.setVisibility(View.GONE);
        }
    }

    /**
     * The header falls back in order: nickNameRemarkWx, then memberName, then nickNameWx. An empty
     * remark with a set memberName shows memberName, and a null clientDetail leaves the header as
     * it is.
     */
    private void refreshName() {

        String name = "";
        if (clientDetail != null) {
            name = clientDetail.getNickNameRemarkWx();

            if (TextUtils.isEmpty(name)) {
                name = clientDetail.getMemberName();
            }

            if (TextUtils.isEmpty(name)) {
                name = clientDetail.getNickNameWx();
            }

            tvName.setText(name);
        }

    }


    /**
     * The remark, phone, group and data rows first copy the contact's memberNo into clientDetail.
     * The labels row skips the null check, and the moments and send-message rows use only
     * wxContactInfo.
     */
    @OnClick({R.id.rel_remark, R.id.rel_phone, R.id.rel_group, R.id.rel_label, R.id.rel_data, R.id.time_line, R.id.tv_photo, R.id.tv_send_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_remark: //修改备注
                if (clientDetail != null) {
                    clientDetail.setMemberNo(wxContactInfo.getMemberNo());
                    // Request code 200 must match its case in onActivityResult; the row's trimmed
                    // text is passed as the starting value.
                    ModRemarkActivity.start(this, 200, tvRemark.getText().toString().trim(), clientDetail);
                } else {
                    ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
                    finish();
                }
                break;
            case R.id.rel_phone: // 修改手机号
                if (clientDetail != null) {
                    clientDetail.setMemberNo(wxContactInfo.getMemberNo());
                    ModPhoneActivity.start(this, 100, tvPhone.getText().toString().trim(), clientDetail);
                } else {
                    ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
                    finish();
                }
                break;

            case R.id.rel_group: // 分组
                if (clientDetail != null) {
                    clientDetail.setMemberNo(wxContactInfo.getMemberNo());
                    if (groupInfo != null) {
                        clientDetail.setPmTypeCode(groupInfo.getCode());
                    }
                    // The grouping screen returns an IMTypeInfo under request 500.
                    GroupingActivity.start(this, 500, clientDetail);
                } else {
                    ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
                    finish();
                }

                break;

            case R.id.rel_label: // 标签
                // labels may still be null here, e.g. before the load finishes.
                LabelsActivity.start(this,400,labels);
                break;

            case R.id.rel_data: // 修改资料
                if (clientDetail != null) {
                    clientDetail.setMemberNo(wxContactInfo.getMemberNo());
                    ModInfoActivity.start(this, 300, tvData.getText().toString().trim(), clientDetail);
                } else {
                    ToastUtil.showShortToast("客户资料缺省，请稍后重试！");
                    finish();
                }
                break;


            case R.id.time_line:
                if (wxContactInfo != null) {
                    String displayName = ContactNameUtil.getDisplayName(wxContactInfo);
                    // The display name comes from the contact, not from the loaded detail, so this
                    // works before a load completes.
                    CircleOfFriendsPersonalActivity.start4(this, wxContactInfo.getNoWx(),  displayName, "");
                }

                break;

            case R.id.tv_send_msg:
                if(wxContactInfo!=null){
                    ChatAction.openChat(this,wxContactInfo.getNoWx());
                     // The profile closes once the chat is opened.
                     finish();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are dropped, and resultCode is not checked. Every editor
        // returns its value in the "i_data" extra, kept in clientDetail for the next editor.
        if (data != null) {
            switch (requestCode) {
                case 100: // 获取修改手机号的结果
                    String phone = data.getStringExtra("i_data");
                    tvPhone.setText(phone);
                    // Not null-checked: the editors for these codes open only after onViewClicked
                    // has found clientDetail non-null.
                    clientDetail.setMobile(phone);
                    break;

                case 200: // 获取修改备注的结果
                    String remark = data.getStringExtra("i_data");
                    tvRemark.setText(remark);
                    clientDetail.setNickNameRemarkWx(remark);
                    // Header text before the change, compared with the new remark so identical
                    // text is not set again.
                    String name = tvName.getText().toString();

                    // 如果为空，要取回原来的名称
                    if (TextUtils.isEmpty(remark)) {
                        // Stores "" even when the result was null, then rebuilds the header;
                        // clearing a remark reverts the header to memberName or nickNameWx.
                        clientDetail.setNickNameRemarkWx("");
                        refreshName();
                    } else {
                        if (!remark.equals(name)) {
                            tvName.setText(remark);
                        }
                    }

                    break;

                case 300: // 获取修改客户资料结果
                    String data1 = data.getStringExtra("i_data");
                    tvData.setText(data1);
                    clientDetail.setRemark(data1);
                    break;

                case 500:
                    // A null result leaves the row text unchanged but clears this.groupInfo, so
                    // the next group-row tap leaves pmTypeCode as it is.
                    IMTypeInfo groupInfo = data.getParcelableExtra("i_data");
                    this.groupInfo = groupInfo;
                    if (groupInfo != null) {
                        tvGroup.setText(groupInfo.getTypeName());
                    }
                    break;
            }
        }

    }

    /**
     * Only the cancel-claim code is handled, and both the user's account number and the member
     * number must match; a cancel for another customer of the same user is ignored.
     */
    @Override
    public void onMessage(MessageCode msgcode, Object o) {

        // 被取消认领后的通知
        if (MessageCode.MemberCancelClaimedNotify == msgcode) {
            MemberClaimedNotify notify = (MemberClaimedNotify) o;
            // The account number comes from ImCore's user, not from MyApplication.getCurrentUser,
            // which the load uses.
            String noWx = ImCore.getUserInfo().getNoWx();
            // 判断是否这个客户
            if (noWx.equals(notify.getNoWxGm()) && wxContactInfo.getMemberNo().equals(notify.getMemberNo())) {
                ToastUtil.showShortToastRes(R.string.have_cancel_claim);
                finish();
            }
        }
    }

}
