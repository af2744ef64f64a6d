/*
 * Searches HuaShuInfo entries for the current user and returns the tapped entry's content to the
 * caller under "word" with result code 2003. While the field is empty it shows history loaded
 * through the presenter. Typing sends the trimmed text to the presenter, whose replies arrive
 * through showHuaShuList, appendHuaShuList or showMessage. A tapped entry is saved to history
 * before the screen closes, and deleting a history row reloads the history.
 */
package com.bellazo.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.manager.HuaShuDaoManager;
import com.bellazo.im.ui.contract.HuaShuContract;
import com.bellazo.im.ui.adapter.HuaShuAdapter2;
import com.bellazo.im.ui.presenter.HuaShuSearchPresenter;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.im.ui.ImCore;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.util.List;

/**
 * 话术搜索界面
 */
public class HuaShuSearchActivity extends BaseAppCompatActivity implements HuaShuContract.HuaShuView, HuaShuAdapter2.OnDeleteListener {

    @BindView(R.id.edit_search)
    EditText mEditSearch;
    @BindView(R.id.recycler_contact)
    RecyclerView mRecyclerContact;
    @BindView(R.id.txt_contact)
    TextView mTxtContact;
    @BindView(R.id.txt_empty_tip)
    TextView mTxtEmptyTip;
    @BindView(R.id.rl_search)
    LinearLayout mRlSearch;

    private HuaShuAdapter2 searchAdapter;

    @Override
    public ViewMarker createView() {
        return getViewImpl();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createPresenter6();
    }

    public HuaShuContract.HuaShuPresenter createPresenter6() {
        return new HuaShuSearchPresenter();
    }

    public HuaShuContract.HuaShuView getViewImpl() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_huashu_search);
        ButterKnife.bind(this);
        initViews();
        //加载历史记录
        loadHistory();
    }

    private void initViews() {
        if (searchAdapter == null) {
            // The activity is passed in as the OnDeleteListener, so removing a row from the list
            // comes back to onDelete.
            searchAdapter = new HuaShuAdapter2(this, this);
        }
        mRecyclerContact.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerContact.setAdapter(searchAdapter);

        // Starts with the result area visible and the empty tip hidden; showEmpty swaps the two.
        mTxtEmptyTip.setVisibility(View.GONE);
        mRlSearch.setVisibility(View.VISIBLE);

        //输入法的搜索
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO, SEARCH and NEXT editor actions all run search and consume the event; any
                // other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    //搜索
                    search();
                    return true;
                }

                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field drops the results and reloads history.
                if (s.length() == 0) {
                    // Clears the current rows before history reloads, so search results do not
                    // stay shown under the history label.
                    searchAdapter.clear();
                    mTxtContact.setVisibility(View.VISIBLE);
                    mTxtContact.setText("历史记录");
                    mTxtEmptyTip.setVisibility(View.GONE);
                    mRlSearch.setVisibility(View.VISIBLE);
                    loadHistory();
                } else {
                    // Any edit that leaves text reaches search() here and again from afterTextChanged.
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length > 0) {
                    search();
                }
            }
        });
        mEditSearch.setFocusable(true);
        mEditSearch.setFocusableInTouchMode(true);
        mEditSearch.requestFocus();

        searchAdapter.setOnItemClickListener(new HuaShuAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HuaShuInfo huaShuInfo) {

                //保存当前话术内容到历史记录
                HuaShuDaoManager.insertHuaShuInfo(huaShuInfo);

                // The extra is set only for non-empty content, so such a result carries no extras,
                // and HuaShuManagementActivity, which returns early on null extras, then stays
                // open.
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(huaShuInfo.getContent())) {
                    intent.putExtra("word", huaShuInfo.getContent());
                }
                setResult(2003, intent);
                //隐藏软键盘
                SystemUtil.hideSoftKeyboard(HuaShuSearchActivity.this);
                finish();
            }
        });
    }

    //加载历史记录
    private void loadHistory() {
        ((HuaShuContract.HuaShuPresenter) getPresenter()).loadHuaShu("");
    }

    @Override
    public void showHuaShuList(List<HuaShuInfo> list) {
        // Replies that arrive while the activity is finishing are dropped; otherwise the loading
        // dialog is closed, and a null or empty list switches to the empty tip.
        if (!isFinishing()) {
            LoadingDialog.dismiss();
            if (list == null || list.size() <= 0) {
                showEmpty();
            } else {
                mTxtEmptyTip.setVisibility(View.GONE);
                mRlSearch.setVisibility(View.VISIBLE);
                mTxtContact.setVisibility(View.GONE);
                searchAdapter.setData(list, false);
            }
        }
    }

    @Override
    public void appendHuaShuList(List<HuaShuInfo> list) {
        // Unlike showHuaShuList, it shows the history label and passes true to setData, and it
        // neither checks isFinishing nor dismisses the loading dialog.
        mRlSearch.setVisibility(View.VISIBLE);
        mTxtContact.setVisibility(View.VISIBLE);
        mTxtContact.setText("历史记录");
        searchAdapter.setData(list, true);
    }

    //搜索匹配的话术
    private void search() {
        // Input is trimmed, so spaces alone count as empty and only produce a hint toast with no
        // request.
        String input = mEditSearch.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showShortToastRes(AppResources.StringRes.hint_contact_search);
            return ;
        }
        ((HuaShuContract.HuaShuPresenter) getPresenter()).sendHuaShu(input, ImCore.getUserInfo().getMemberNoMerchant());
    }


    private void showEmpty() {
        mTxtEmptyTip.setVisibility(View.VISIBLE);
        mRlSearch.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        if (!isFinishing()) {
            LoadingDialog.dismiss();
            // The message argument is not shown; the toast always uses the error_search string.
            // The label below is made visible even while the activity is finishing.
            ToastUtil.showShortToastRes(AppResources.StringRes.error_search);
        }

        mTxtContact.setVisibility(View.VISIBLE);
    }

    //清除输入框
    @OnClick(R.id.img_del)
    public void onDelClicked(View view) {
        // Emptying the field fires onTextChanged with length 0, which clears the results and
        // reloads history.
        mEditSearch.setText("");
    }

    //退出搜索话术页面
    @OnClick(R.id.txt_cancel)
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDelete(HuaShuInfo huaShuInfo) {
        // Deletes from storage first so the reload that follows no longer includes the entry.
        HuaShuDaoManager.deleteItemHuaShuHistory(huaShuInfo);
        //重新加载历史记录
        loadHistory();
    }
}
