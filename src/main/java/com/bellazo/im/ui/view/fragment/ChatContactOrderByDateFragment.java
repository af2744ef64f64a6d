/*
 * Shows contacts in a RecyclerView with a month sidebar and leaves the list's adapter and position
 * lookups to ChatContactOrderByDatePresenter. onActivityCreated registers with ChatContactManger
 * and connects the list to the presenter's adapter. The ContactListView methods are the view side
 * of the contract: they hand out the context and RecyclerView, set sidebar letters, open a chosen
 * contact and start the search or group chat screens. The same presenter call from initView is
 * repeated on unhide and on each manager update. The root view is cached across view recreation,
 * while the bindings are redone and released with each view.
 */
package com.bellazo.im.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.contract.ContactListContract;
import com.bellazo.im.ui.manager.ChatContactManger;
import com.bellazo.im.ui.presenter.ChatContactOrderByDatePresenter;
import com.bellazo.im.ui.view.ContactSearchActivity;
import com.bellazo.im.ui.view.GroupChatListActivity;
import com.bellazo.im.ui.widget.SideBarForMonth;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

public class ChatContactOrderByDateFragment extends BaseFragment implements ContactListContract.ContactListView, ChatContactManger.ChatContactListener {
    @BindView(R.id.rv_fragment_contacts_order_date)
    RecyclerView mRvContacts;
    @BindView(R.id.sb_contact_order_by_date_sidebar)
    SideBarForMonth mSidebar;
    /**
     * Inflated once and reused; onCreateView detaches it from its old parent before returning it
     * again.
     */
    private View rootView;
    private Unbinder unbinder;

    @Override
    public ViewMarker createView() {
        return getContactView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createContactPresenter();
    }

    public ContactListContract.ContactListPresenter createContactPresenter() {
        return new ChatContactOrderByDatePresenter();
    }

    public ContactListContract.ContactListView getContactView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(AppResources.LayoutRes.fragment_chat_contact_order_by_date, container, false);
        }
        // Bound on each view creation because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before initView lets onUpdate reach this fragment, and onDestroyView removes
        // it again.
        ChatContactManger.getInstance().register(this);
        initView();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvContacts.setLayoutManager(manager);
        // The adapter belongs to the presenter, so the fragment keeps no list state itself. The
        // position lookups in scrollToLetter go back to the same presenter.
        mRvContacts.setAdapter(((ContactListContract.ContactListPresenter) getPresenter()).getAdapter());
        ((ContactListContract.ContactListPresenter) getPresenter()).scrollToLetter("" + SystemUtil.getVersionCode(getActivity()));
        // A touch on a sidebar entry scrolls the list to that entry's section.
        mSidebar.setOnTouchingLetterChangedListener(new SideBarForMonth.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterSelected(String sideLetter) {
                scrollToLetter(sideLetter);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment is shown again, the presenter has an adapter and the
            // list view is bound. It then repeats the presenter call made in initView.
            if (((ContactListContract.ContactListPresenter) getPresenter()).getAdapter() != null && mRvContacts != null) {
                ((ContactListContract.ContactListPresenter) getPresenter()).scrollToLetter("" + SystemUtil.getVersionCode(getActivity()));
            }
        }
    }

    private void scrollToLetter(String sideLetter) {
        // An empty entry is ignored and the up arrow goes to the top. Other entries are looked up
        // by the presenter, and a result of -1 leaves the position unchanged; for example, a
        // lookup returning 5 puts row 5 at the top.
        if (!TextUtils.isEmpty(sideLetter)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvContacts.getLayoutManager();
            if ("\u2191".equals(sideLetter)) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                int index = ((ContactListContract.ContactListPresenter) getPresenter()).getLetterPosition(sideLetter);
                if (index != -1) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers an onDestroyView without a completed bind in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ChatContactManger.getInstance().unregister(this);
    }

    @OnClick({R.id.iv_item_contact_order_date_side_search})
    public void onViewClicked() {
        // The side search icon scrolls to the top, the same as the up-arrow entry in
        // scrollToLetter.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvContacts.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public Context getContext3() {
        return getContext();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRvContacts;
    }

    @Override
    public void showLoading() {
        // showLoading opens the contact search screen, and hideLoading opens the group chat list.
        IntentUtil.startActivity(getActivity(), ContactSearchActivity.class,false);
    }

    @Override
    public void hideLoading() {
        IntentUtil.startActivity(getActivity(), GroupChatListActivity.class,false);
    }

    @Override
    public void onContactSelected(WxContactInfo info) {
        // A null contact is ignored rather than passed to the router.
        if (info != null) {
            ChatMainRouter.openMainWithContact(getActivity(), info);
        }
    }

    @Override
    public void showLetters(String[] letters) {
        // A null array keeps the sidebar's current letters.
        if (letters != null) {
            mSidebar.setLetter(letters);
        }
    }

    /**
     * On a ChatContactManger update, this repeats the presenter call made in initView rather than
     * loading anything itself.
     */
    @Override
    public void onUpdate() {
        ((ContactListContract.ContactListPresenter) getPresenter()).scrollToLetter("" + SystemUtil.getVersionCode(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FriendRouter is handed this fragment after the base class has finished its own destroy
        // steps.
        FriendRouter.notifyFriend(this);
    }
}
