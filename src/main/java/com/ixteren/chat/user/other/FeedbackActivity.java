/*
 * Lets the signed-in user type feedback and send it as a message to the merchant. Typing toggles
 * the commit button. A click hides the keyboard, shows a loading dialog and passes the trimmed
 * text, with merchant and member identifiers from the current user, to FeedbackPresenter. The
 * presenter answers through onSuccess, which toasts and closes the screen, or through showError,
 * which keeps the screen open so the user can retry.
 */
package com.ixteren.chat.user.other;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.ixteren.chat.user.other.presenter.FeedbackPresenter;
import com.ixteren.chat.user.other.contract.FeedbackContract;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.mvp.util.ViewStateUtils;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter, MerchantApi> implements FeedbackContract.FeedbackView {

    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Supplies the activity_feedback layout id to the base class.
     */
    @Override
    protected int createPresenter() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Sets up the title bar's back arrow, which just finishes the screen, and the watcher that
     * gates the commit button.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        viewTitle.setTextCenter(R.string.feedback);
        viewTitle.setLeftImageResource(R.mipmap.ic_header_back);
        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Commit stays enabled while the box holds at least one non-whitespace character;
                // the text is trimmed on submit.
                btnCommit.setEnabled(editable.toString().trim().length() > 0);
            }
        });
    }

    @Override
    public void onSuccess() {
        // The request may complete after the activity has gone; the UI is then left untouched.
        if (!ViewStateUtils.isActivityGone(this)) {
            LoadingDialog.dismiss();
            ToastUtil.showShortToastRes(R.string.commit_success);
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        if (!ViewStateUtils.isActivityGone(this)) {
            LoadingDialog.dismiss();
            // An empty message falls back to the generic commit_fail text. FeedbackPresenter sends
            // an empty string on transport failure, so that case shows the generic text.
            ToastUtil.showShortToast(TextUtils.isEmpty(msg) ? getString(R.string.commit_fail) : msg);
        }
    }

    /**
     * The loading dialog shown here is dismissed only by onSuccess or showError. For a shop member
     * the receiver fields come from the shop getters, and otherwise from the Guid getters; the
     * merchant fields are used in both cases.
     */
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        SystemUtil.hideSoftKeyboard(this);
        LoadingDialog.showLoading(this, R.string.wait_and_loading, false);
        UserInfo currentUser = MyApplication.getCurrentUser();
        boolean isShopMember = MyApplication.isShopMember();
        getPresenter().submitFeedback(currentUser.getMemberNoMerchant(), currentUser.getMemberNameMerchant(),
                isShopMember ? currentUser.getMemberNoShop() : currentUser.getMemberNoGuid(),
                isShopMember ? currentUser.getMemberNameShop() : currentUser.getMemberNameGuid(),
                currentUser.getMemberType(),
                editFeedback.getText().toString().trim());
    }
}
