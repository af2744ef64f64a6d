/*
 * Hosts the contacts tab. onCreateView inflates rootView once and reuses it, and onActivityCreated
 * zeroes the fake bar, sets up the title bar and adds the two child lists. The children go into
 * the activity's fragment manager under fixed tags, so a later setup finds them again instead of
 * adding copies. chartSearchMode tracks which list the title bar is switched to, and each
 * right-text click flips it and swaps the visible child in a single transaction.
 */
package com.bellazo.im.ui.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.lazyviewpager.LazyViewPager2;

/**
 * Contacts tab host. It adds ChatContactFragment and ChatContactOrderByDateFragment once and shows
 * one or the other from the title bar's right text. rootView is reused across view recreation.
 */
public class ContactsRootFragment extends Fragment implements LazyViewPager2.LazyFragmentListener {

    @BindView(R.id.flyt_fragment_container)
    FrameLayout mVpContactRoot;
    @BindView(R.id.view_title_fragment_contacts_root)
    IMTitleBar mTitleBar;
    @BindView(R.id.fake_bar)
    View fakeBar;

    private Unbinder unbinder;
    private Fragment contactFragment;
    private Fragment orderByDateFragment;

    private static final String TAG_CONTACT = "contacts_root_contact";
    private static final String TAG_ORDER_BY_DATE = "contacts_root_order_by_date";

    /**
     * false means ChatContactFragment is shown and the right text offers order_by_date_search;
     * true means the by-date list is shown and the text offers order_by_chart_search.
     */
    private boolean chartSearchMode;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached; removeAllViewsInLayout empties its old parent,
        // including any other children there, without a layout pass.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViewsInLayout();
        } else {
            rootView = inflater.inflate(com.ixteren.chat.R.layout.fragment_contacts_root, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        LinearLayout.LayoutParams fakeBarLP = (LinearLayout.LayoutParams) fakeBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fakeBarLP.height = 0;
        } else {
            fakeBarLP.height = 0;
        }
        fakeBar.setLayoutParams(fakeBarLP);
        initTitleBar();
        addContactFragment();
    }

    private void initTitleBar() {
        mTitleBar.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text is disabled while the mode switches and re-enabled in both
                // branches. Search mode shows the contacts by date in place of the letter list.
                chartSearchMode = !chartSearchMode;
                mTitleBar.getRightText().setEnabled(false);
                if (chartSearchMode) {
                    mTitleBar.setTextRight(getString(com.ixteren.chat.R.string.order_by_chart_search));
                    hideContacts();
                    mTitleBar.getRightText().setEnabled(true);
                } else {
                    mTitleBar.setTextRight(getString(com.ixteren.chat.R.string.order_by_date_search));
                    showContacts();
                    mTitleBar.getRightText().setEnabled(true);
                }
            }
        });

        // The starting text follows the current chartSearchMode, since the field outlives view
        // recreation.
        mTitleBar.setTextRight(getString(chartSearchMode ? com.ixteren.chat.R.string.order_by_chart_search
                : com.ixteren.chat.R.string.order_by_date_search));
        mTitleBar.showRightText();

        mTitleBar.hideLeftImage();
        mTitleBar.setTextLeftColor(getResources().getColor(com.ixteren.chat.R.color.color_333333));
        mTitleBar.setTextCenter(com.ixteren.chat.R.string.bottom_bar_contact);
    }

    /**
     * 显示通讯录
     */
    private void showContacts() {
        // Both swaps run only after contactFragment has been added, and both expect
        // orderByDateFragment to be set as well, which addContactFragment does at the same time.
        if (contactFragment != null && contactFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .show(contactFragment).hide(orderByDateFragment).commit();
        }
    }

    /**
     * 隐藏通讯录
     */
    private void hideContacts() {
        if (contactFragment != null && contactFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(contactFragment).show(orderByDateFragment).commit();
        }
    }

    private void addContactFragment() {
        if (contactFragment == null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Tags are looked up first. If both children already exist in the activity's manager,
            // they are reused with the contact list shown, and nothing is added.
            contactFragment = fm.findFragmentByTag(TAG_CONTACT);
            orderByDateFragment = fm.findFragmentByTag(TAG_ORDER_BY_DATE);
            if (contactFragment != null && orderByDateFragment != null) {
                fm.beginTransaction().show(contactFragment).hide(orderByDateFragment).commit();
                return;
            }
            contactFragment = new ChatContactFragment();
            orderByDateFragment = new ChatContactOrderByDateFragment();
            //添加通讯录Fragment
            FragmentTransaction ft = fm.beginTransaction();
            // Both children are added to the same container in one commit, with the by-date list
            // hidden so the contact list shows first.
            if (contactFragment != null && !contactFragment.isAdded()) {
                ft.add(com.ixteren.chat.R.id.flyt_fragment_container, contactFragment, TAG_CONTACT)
                        .add(com.ixteren.chat.R.id.flyt_fragment_container, orderByDateFragment, TAG_ORDER_BY_DATE).hide(orderByDateFragment).commit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; rootView and the child fragment references stay for the
        // next onCreateView.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FriendRouter is notified after the base teardown.
        FriendRouter.notifyFriend(this);
    }
}
