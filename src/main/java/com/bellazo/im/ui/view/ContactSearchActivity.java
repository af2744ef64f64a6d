/*
 * Contact search screen. Typing or an IME action calls doSearch, which sends the trimmed query to
 * the presenter's searchContacts. Results arrive through showContacts, which fills the list or
 * shows an empty tip. mTxtEmptyTip and mRlSearch are always toggled as a pair, one visible and the
 * other gone. Tapping a result opens a chat using the contact's getNoWx value.
 */
package com.bellazo.im.ui.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.ui.adapter.SearchContactAdapter;
import com.bellazo.im.ui.contract.WxContactListContract;
import com.bellazo.im.ui.presenter.ContactSearchPresenter;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ContactSearchActivity extends BaseAppCompatActivity implements
		WxContactListContract.WxContactListView {

	@BindView(R.id.edit_search)
	EditText mEditSearch;
	@BindView(R.id.rl_search)
	RelativeLayout mRlSearch;
	@BindView(R.id.txt_empty_tip)
	TextView mTxtEmptyTip;
	@BindView(R.id.recycler_contact)
	RecyclerView mRecyclerContact;

	private SearchContactAdapter searchAdapter;

	@Override
	public ViewMarker createView() {
		return getContactView();
	}

	@Override
	public PresenterMarker createPresenter() {
		return newSearchPresenter();
	}

	public WxContactListContract.WxContactListPresenter newSearchPresenter() {
		return new ContactSearchPresenter();
	}

	public WxContactListContract.WxContactListView getContactView() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_contact_search);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		if (searchAdapter == null) {
			searchAdapter = new SearchContactAdapter(this);
		}
		mRecyclerContact.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerContact.setAdapter(searchAdapter);
		// Opens in the list state: tip hidden, result area shown.
		mTxtEmptyTip.setVisibility(View.GONE);
		mRlSearch.setVisibility(View.VISIBLE);
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// GO, SEARCH and NEXT all start a search and consume the action; any other action
				// returns false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					doSearch();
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
				// A count of 0 means the change inserted no characters, as with a deletion;
				// results are cleared and the list state restored.
				if (count == 0) {
					searchAdapter.clearContacts();
					mTxtEmptyTip.setVisibility(View.GONE);
					mRlSearch.setVisibility(View.VISIBLE);
				} else {
					// A change that inserts characters calls doSearch here and again from
					// afterTextChanged.
					doSearch();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change that leaves text, so a deletion that leaves characters
				// clears results above and then searches again here.
				if (s.length() > 0) {
					doSearch();
				}
			}
		});
		mEditSearch.setFocusable(true);
		mEditSearch.setFocusableInTouchMode(true);
		// The field takes focus as soon as the screen opens.
		mEditSearch.requestFocus();
		searchAdapter.setOnItemClickListener(new SearchContactAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, WxContactInfo data) {
				ChatContentActivity.startChatContent(ContactSearchActivity.this, data.getNoWx());
			}
		});
	}

	@Override
	public void showContacts(List<WxContactInfo> contacts) {
		// Replies arriving after the activity has begun finishing are dropped before they touch
		// views or the loading dialog.
		if (isFinishing()) {
			return;
		}
		LoadingDialog.dismiss();
		if (null != contacts && contacts.size() > 0) {
			mTxtEmptyTip.setVisibility(View.GONE);
			mRlSearch.setVisibility(View.VISIBLE);
			searchAdapter.setContacts(contacts);
		} else {
			// A null or empty list shows the tip but leaves the adapter's previous contacts in
			// place.
			showEmptyTip();
		}
	}

	private void doSearch() {
		String searchStr = mEditSearch.getText().toString().trim();
		// A query that is empty after trimming, such as only spaces, shows a hint toast and sends
		// nothing.
		if (TextUtils.isEmpty(searchStr)) {
			ToastUtil.showShortToastRes(StringRes.hint_contact_search);
		} else {
			((WxContactListContract.WxContactListPresenter) getPresenter()).searchContacts(searchStr);
		}
	}

	private void showEmptyTip() {
		mTxtEmptyTip.setVisibility(View.VISIBLE);
		mRlSearch.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
		if (isFinishing()) {
			return;
		}
		LoadingDialog.dismiss();
		// The message argument is ignored; every failure shows the same error string.
		ToastUtil.showShortToastRes(StringRes.error_search);
	}

	@OnClick(R.id.img_del)
	public void onDelClicked(View view) {
		// Setting empty text makes the TextWatcher report count 0, which clears results;
		// afterTextChanged then sees length 0, so no search runs.
		mEditSearch.setText("");
	}

	@OnClick(R.id.txt_cancel)
	public void onCancelClick() {
		finish();
	}

}
