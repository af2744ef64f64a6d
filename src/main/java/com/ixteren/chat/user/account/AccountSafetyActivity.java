/*
 * Shows the signed-in user's account details and handles logout. `initData` fills the title bar,
 * the mobile number and the `getNoWx` value, using the "unbind" text when that value is empty.
 * Logout shuts down the messaging layer, clears the cached user and returns to `MainActivity`.
 */
package com.ixteren.chat.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixteren.chat.MainActivity;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.external.actions.ExternalApi;

public class AccountSafetyActivity extends BaseActivity{
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.txt_mobile)
    TextView txtMobile;

    @BindView(R.id.txt_wxNo)
    TextView mTxtWxNo;

    @Override
    protected int createPresenter(){
        return R.layout.activity_account_safety;
    }

    @Override
    protected void initViews(Bundle savedInstanceState){

    }

    @Override
    protected void initData(Bundle savedInstanceState){
        viewTitle.setTextCenter(R.string.account_and_safe);
        viewTitle.setLeftImageResource(R.mipmap.ic_header_back);
        viewTitle.setOnClickLeftViewListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // Reads the cached user from `MyApplication`, so a user must already be set when this
        // screen opens.
        txtMobile.setText(MyApplication.getCurrentUser().getMobile());
        String noWx = MyApplication.getCurrentUser().getNoWx();
        mTxtWxNo.setText(TextUtils.isEmpty(noWx) ? getString(R.string.unbind) : noWx);

    }


    /**
     * Only the logout button is bound here; the switch leaves room for more ids sharing this
     * handler.
     */
    @OnClick(R.id.btn_logout)
    public void onViewClicked(View view){
        switch (view.getId()) {
            //退出登录
            case R.id.btn_logout:
                // Logout and database close happen before the cached user is cleared, so
                // `ExternalApi` shuts down while the session still exists; `MainActivity` then
                // starts with no current user.
                ExternalApi.logout();
                ExternalApi.closeDatabases();
                MyApplication.setCurrentUser(null);
                IntentUtil.startActivityAndFinish(this, MainActivity.class);
                break;
        }
    }
}
