/*
 * Shows the contact list for the user held by ImCore in a RecyclerView, with a letter sidebar,
 * header entries and a loading bar. onViewCreated sets up the adapter and listeners once,
 * registers with ChatContactManger and starts a load. The load runs on a background executor and
 * asks the presenter for contacts, which come back through showContacts or showMessage.
 * showContacts and showProgress post their work to a view, so the adapter and progress bar are
 * changed on the UI thread. The manager's onUpdate callback and each unhide of the fragment start
 * the same load again, and the root view is kept across view recreation.
 */
package com.bellazo.im.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ContactAdapter;
import com.bellazo.im.ui.contract.WxContactContract;
import com.bellazo.im.ui.manager.ChatContactManger;
import com.bellazo.im.ui.presenter.ChatContactPresenter;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.im.ui.view.ContactSearchActivity;
import com.bellazo.im.ui.view.GroupChatListActivity;
import com.bellazo.im.ui.view.grouping.GroupListActivity;
import com.bellazo.im.ui.widget.SideBarForLetter;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChatContactFragment extends BaseFragment implements WxContactContract.WxContactView, ChatContactManger.ChatContactListener {
    @BindView(R.id.rv_fragment_contact)
    RecyclerView mRecyclerView;
    @BindView(R.id.sidebar_view)
    SideBarForLetter mSideBar;
    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;
    /**
     * Assigned on every onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Created only on the first initAdapter call; later view recreations reuse it together with
     * the listeners it already holds.
     */
    ContactAdapter adapter;
    /**
     * Inflated once and kept for the fragment's lifetime, so the list and its scroll state survive
     * a view recreation.
     */
    View rootView;

    @Override
    public ViewMarker createView() {
        return getContactView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createContactPresenter();
    }

    public WxContactContract.WxContactPresenter createContactPresenter() {
        return new ChatContactPresenter();
    }

    public WxContactContract.WxContactView getContactView() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its old parent first, because a view that still has a
        // parent cannot be added to the new container.
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(AppResources.LayoutRes.fragment_chat_contact, container, false);
        }
        // Binding repeats on each call because onDestroyView unbinds and clears the bound view
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }


    private void init() {
        initAdapter();
        loadContacts();
    }

    private void initAdapter() {
        // Because rootView is reused, the sidebar and RecyclerView bound after a recreation are
        // the same objects that already hold these listeners and this adapter, so skipping this
        // block loses nothing.
        if (adapter == null) {
            adapter = new ContactAdapter(getActivity());
            // 侧边栏的点击监听，选择指定的字母后，滚动到指定位置
            mSideBar.setOnTouchingLetterChangedListener(new SideBarForLetter.OnTouchingLetterChangedListener() {
                @Override
                public void onLetterSelected(String s) {
                    scrollToLetter(s);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(adapter);
            // 联系人列表子项的点击监听
            adapter.setContactClickListener(new ContactAdapter.ContactClickListener() {
                @Override
                public void onContactClick(View view, WxContactInfo info) {
                    ChatMainRouter.openMainWithContact(getActivity(), info);
                }
            });
            // 头部布局中搜索、群聊和分组入口的点击监听
            adapter.setHeaderLayout(AppResources.LayoutRes.include_layout_contact_search);
            // The three callback methods serve as click actions for the header: onViewAttached
            // opens contact search, onViewDetached opens the group chat list and onViewRefreshed
            // opens the grouping list.
            adapter.setHeaderActionListener(new SectionCallback() {
                @Override
                public void onViewAttached(View view) {

                    IntentUtil.startActivity(getActivity(), ContactSearchActivity.class,false);
                }

                @Override
                public void onViewDetached(View view) {
                    IntentUtil.startActivity(getActivity(), GroupChatListActivity.class,false);

                }

                @Override
                public void onViewRefreshed(View view) {
                    GroupListActivity.start(getActivity());
                }
            });
            // The adapter hands back the index letters it built from the contacts; a null array
            // leaves the sidebar's current letters in place.
            adapter.setIndexUpdateListener(new ContactAdapter.IndexUpdateListener() {
                @Override
                public void onIndexUpdated(String[] data) {
                    if (data != null) {
                        mSideBar.setLetter(data);
                    }
                }
            });
        }
        // Registration runs on each view creation, pairing with the unregister in onDestroyView,
        // so onUpdate reaches this fragment while it has a view.
        ChatContactManger.getInstance().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again, and only once the adapter exists and the
        // list view is bound.
        if (!hidden) {
            if (adapter != null && mRecyclerView != null) {
                loadContacts();
            }
        }
    }

    private void showProgress(final boolean show) {

        // With no bound list there is nothing to post to, so the call does nothing; otherwise the
        // show or hide runs later on the UI thread.
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        progress.show();
                    } else {
                        progress.hide();
                    }

                }
            });
        }

    }

    private void loadContacts() {
        showProgress(true);
        // The user info lookup and the presenter request run on the executor thread. When ImCore
        // has no user info or the fragment has no activity, nothing is sent.
        ExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                UserInfo2 userInfo = ImCore.getUserInfo();
                if (userInfo != null && getActivity() != null) {
                    String businessId = userInfo.getMemberNoMerchant();
                    String userId = userInfo.getMemberNoGuid();
                    String wxId = userInfo.getNoWx();
                    ((WxContactContract.WxContactPresenter) getPresenter()).sendContactInfo(businessId, userId, wxId, "", 10000);
                }
            }
        });
    }

    /**
     * 根据指定的字母，滚动到相应的位置
     *
     * @param sideLetter
     */
    public void scrollToLetter(String sideLetter) {
        // An empty letter is ignored. The up-arrow entry jumps to the top, other letters are
        // looked up through the adapter, and a result of -1 leaves the list where it is. For
        // example, a lookup returning 12 scrolls so that row 12 sits at the top with zero offset.
        if (!TextUtils.isEmpty(sideLetter)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if ("\u2191".equals(sideLetter)) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                int index = adapter.getPositionForIndex(sideLetter);
                if (index != -1) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields; the next onCreateView binds them again.
        unbinder.unbind();
        ChatContactManger.getInstance().unregister(this);
    }

    @Override
    public void showContacts(final List<WxContactInfo> contacts) {
        // The list is applied in a posted runnable, so the adapter is updated on the UI thread
        // whatever thread the presenter calls from. Delivery is skipped once the activity is
        // finishing or if no view was ever inflated.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setContacts(contacts);
                    showProgress(false);
                }
            });

        }
    }

    @Override
    public void showMessage(String msg) {
        // The progress bar is hidden even when there is no text, and an empty or null message
        // shows no toast.
        if (getActivity() != null && !getActivity().isFinishing()) {
            showProgress(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShortToast(msg);
            }
        }
    }

    @Override
    public void onUpdate() {
        // As a ChatContactManger listener, this re-runs the full load, including the progress bar
        // and the background request.
        LogUtil.logInfoWithTag("ChatContactFragment", "需要更新联系人");
        loadContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FriendRouter is handed this fragment after the base class has finished its own destroy
        // steps.
        FriendRouter.notifyFriend(this);
    }
}
