/*
 * Presenter for a contact list grouped by date. The first getAdapter call creates
 * ContactOrderByDateAdapter and wires it to the view: contact clicks, loading show/hide, opening
 * the group list, and month labels for the side index. scrollToLetter asks the model for the
 * current user's local contacts for the chosen label, with a limit of 50. onSuccess hands the
 * result to the adapter on the RecyclerView's thread. getAdapter must run before getLetterPosition
 * or onSuccess, because only getAdapter assigns the adapter field.
 */
package com.bellazo.im.ui.presenter;

import android.view.View;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ContactOrderByDateAdapter;
import com.bellazo.im.ui.contract.ContactListContract;
import com.bellazo.im.ui.entity.ContactsGroupByYearEntity;
import com.bellazo.im.ui.model.ChatContactOrderByDateModel;
import com.bellazo.im.ui.model.ChatContactOrderByDateRepository;
import com.bellazo.im.ui.view.fragment.SectionCallback;
import com.bellazo.im.ui.view.grouping.GroupListActivity;
import com.bellazo.mvp.presenter.ModelPresenter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChatContactOrderByDatePresenter extends ModelPresenter
		implements ContactListContract.ContactListPresenter, ChatContactOrderByDateModel.Callback {

    private final String TAG = "ChatContactOrderByDatePresenter";

    private ContactOrderByDateAdapter adapter;

	@Override
	public ChatContactOrderByDateModel createModel() {
		return new ChatContactOrderByDateRepository(this);
	}

	@Override
	public ContactOrderByDateAdapter getAdapter() {
		// The adapter is built once and then reused. Its callbacks call getView() when they fire,
		// not when they are created.
		if (adapter == null) {
			adapter = new ContactOrderByDateAdapter(((ContactListContract.ContactListView) getView()).getContext3(), null);
			adapter.setOnItemClickListener(new ContactOrderByDateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int type, int position, Object entity) {
                    // type 3: a contact entry
                    if(type == 3) {
                        // The cast assumes that entries reported with type 3 carry a
                        // WxContactInfo.
                        WxContactInfo member = (WxContactInfo) entity;
                        ((ContactListContract.ContactListView) getView()).onContactSelected(member);
                    }
                }
            });
			// Section events map to view actions: attach shows loading, detach hides it, and
			// refresh opens GroupListActivity.
			adapter.setContactSearchListener(
					new SectionCallback() {
						@Override
						public void onViewAttached(View view) {
							((ContactListContract.ContactListView) getView()).showLoading();
						}

						@Override
						public void onViewDetached(View view) {
							((ContactListContract.ContactListView) getView()).hideLoading();
						}

						@Override
						public void onViewRefreshed(View view) {
							GroupListActivity.start(((ContactListContract.ContactListView) getView()).getContext3());
						}
					});
            adapter.setRecyclerView(((ContactListContract.ContactListView) getView()).getRecyclerView());
            // The month labels from the adapter are passed to the view's side index through
            // showLetters.
            adapter.setMonthListListener(
                    new ContactOrderByDateAdapter.MonthListListener() {
                        @Override
                        public void showMonths(String[] months) {
                            ((ContactListContract.ContactListView) getView()).showLetters(months);
                        }
                    });
		}
		return adapter;
	}

	@Override public void scrollToLetter(String letter) {
        // Both IDs come from ImCore's current user. Note that getLocalContacts takes userKey first
        // and selfId second.
        String selfId = ImCore.getUserInfo().getMemberNoGuid();
        String userKey = ImCore.getUserInfo().getMemberNoMerchant();
		((ChatContactOrderByDateModel) getModel()).getLocalContacts(userKey,selfId, letter,50);
	}

	@Override
	public int getLetterPosition(String letter) {
		// The letter here is a month label, and its position comes straight from the adapter.
		return adapter.indexOfMonth(letter);
	}

	@Override public void onSuccess(List<ContactsGroupByYearEntity> entities) {
        // Logs "null", or the entry count joined to the thread name; for example, 12 entries on
        // thread "main" log "12main".
        LogUtil.logInfoWithTag(TAG,entities == null? "null": entities.size()+ Thread.currentThread().getName());
        // Results are dropped when the view or its RecyclerView is gone. post queues updateData on
        // the RecyclerView's main-thread queue, so the adapter changes from the UI thread whatever
        // thread delivered the callback.
        if(getView() != null && ((ContactListContract.ContactListView) getView()).getRecyclerView() != null){
            ((ContactListContract.ContactListView) getView()).getRecyclerView()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateData(entities);
                        }
                    });
        }
	}

	/**
	 * A failed load shows nothing and leaves the current list as it is.
	 */
	@Override public void onFailed(String msg) {

	}
}
