/*
 * Hosts four bottom tabs over a view pager, keeps the badge of tab 2 in step with stored unread
 * counts, and passes socket chat messages to ChatMessageManager. onCreate builds the tab bar
 * before asking the presenter for tabs, because setFragments links the tab bar to the pager. The
 * presenter reports back through setFragments, selectTab and setCurrentTab, and the code casts the
 * page at position 2 to CircleOfFriendsFragment. onResume and onPause flip ImCore's chat-mode
 * flag, and the socket listener added in onCreate is removed in onDestroy.
 */
package com.bellazo.im.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.ixteren.chat.R;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChatFragmentAdapter;
import com.bellazo.im.ui.contract.TabContract;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.presenter.ChatMainPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.utils.AppSettings;
import com.bellazo.im.ui.utils.IMPermissionRequest;
import com.bellazo.im.ui.utils.MemoryUtil;
import com.bellazo.im.ui.utils.NotifyHelper;
import com.bellazo.im.ui.utils.PermissionAdapter;
import com.bellazo.im.ui.view.fragment.CircleOfFriendsFragment;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class ChatMainActivity extends BaseAppCompatActivity
		implements TabContract.TabView, NettySocketManager.MessageListener, OnTabItemSelectedListener {
	private final String tag = "ChatMainActivity";
	NavigationController navigationController;
	@BindView(R.id.tab_acm_bottom) PageNavigationView mBottomBar;
	@BindView(R.id.vp_acm_container) ViewPager mViewPager;

	/**
	 * A pager fragment can implement this to be told its position and class name when
	 * onPageSelected lands on it.
	 */
	public interface FragmentSelectListener {
		void onFragmentSelected(int position, String tag);
	}

	private IMPermissionRequest permissionRequest;
	/**
	 * Runs the memory check once storage permission is granted; onCreate runs the same check
	 * directly when the permission is already held.
	 */
	private PermissionAdapter permissionCallback = new PermissionAdapter() {
		@Override public void onStoreGranted() {
			MemoryUtil.checkMemory(ChatMainActivity.this);
		}
	};

	@Override public ViewMarker createView() {
		return getView();
	}

	@Override public PresenterMarker createPresenter() {
		return newPresenter();
	}

	public TabContract.TabPresenter newPresenter() {
		return new ChatMainPresenter();
	}

	public TabContract.TabView getView() {
		return this;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setContentView(AppResources.LayoutRes.activity_chat_main);
		ActivityStack.addActivity(this, this.getClass());
		ButterKnife.bind(this);

		// Paired with removeListener in onDestroy; until then onMessage receives this manager's
		// socket messages.
		NettySocketManager.getInstance().addListener((NettySocketManager.MessageListener) this);

		permissionRequest = new IMPermissionRequest(this);
		if (permissionRequest.hasStorePermission()) {
			MemoryUtil.checkMemory(this);
		} else {
			permissionRequest.requestStore((IMPermissionRequest.StorePermissionCallback) permissionCallback);
		}

		// Tab items are added in order, so they take indexes 0 to 3, and index 2 is the tab whose
		// dot and count the rest of this class manages.
		navigationController = mBottomBar.custom()
				.addItem(createTabItem(AppResources.DrawableRes.ic_chat_message_nor, AppResources.DrawableRes.ic_chat_message_sel, getString(AppResources.StringRes.bottom_bar_message)))
				.addItem(createTabItem(AppResources.DrawableRes.ic_chat_contact_nor, AppResources.DrawableRes.ic_chat_contact_sel, getString(AppResources.StringRes.bottom_bar_contact)))
				.addItem(createTabItem(AppResources.DrawableRes.ic_chat_circle_nor, AppResources.DrawableRes.ic_chat_circle_sel, getString(AppResources.StringRes.bottom_bar_circle)))
				.addItem(createTabItem(AppResources.DrawableRes.personal, AppResources.DrawableRes.personal_sel, getString(AppResources.StringRes.me)))
				.build();
		// Keeps two pages on each side of the current one alive, so with four pages at most one is
		// detached at a time.
		mViewPager.setOffscreenPageLimit(2);
		navigationController.addTabItemSelectedListener(this);
		((TabContract.TabPresenter) getPresenter()).initTabs();

		((TabContract.TabPresenter) getPresenter()).onResume();
		refreshCircle();
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageSelected(int i) {
				onPageChanged(i);
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});
		// The pager gives no selection callback for its first page, so the start page is reported
		// by hand; since position 0 is not 1, this call makes no presenter request.
		onPageChanged(0);
	}

	/**
	 * Only position 1 triggers a presenter refreshTabs; every other page is ignored here.
	 */
	public void onPageChanged(int position) {
		if (position == 1) {
			((TabContract.TabPresenter) getPresenter()).refreshTabs();
		}
	}

	public void refreshCircle() {
		((TabContract.TabPresenter) getPresenter()).onDestroyView();
	}

	/**
	 * Skips the call when the bar is not bound yet or already has the requested visibility.
	 */
	public void setBottomBarVisibility(int visibility) {
		if (mBottomBar != null && mBottomBar.getVisibility() != visibility)
			mBottomBar.setVisibility(visibility);
	}

	/**
	 * Builds one tab from a normal icon, a selected icon and a title, using the default and
	 * checked text colors and the ripple background from resources.
	 */
	private BaseTabItem createTabItem(int resIdNormal, int resIdSelect, String title) {
		NormalItemView normalItemView = new NormalItemView(this);
		normalItemView.initialize(resIdNormal, resIdSelect, title);
		int textDefaultColor = ContextCompat.getColor(this, AppResources.color.color_c7c7d1);
		int textCheckedColor = ContextCompat.getColor(this, AppResources.color.blue);
		normalItemView.setTextDefaultColor(textDefaultColor);
		normalItemView.setTextCheckedColor(textCheckedColor);
		normalItemView.setBackground(ContextCompat.getDrawable(this, AppResources.ColorRes.ripple_bg));
		return normalItemView;
	}

	@Override public Context getContext() {
		return this;
	}

  @Override
  public void setFragments(List<Fragment> fragments) {
		// Must run after onCreate has built navigationController, since it links the tab bar to
		// the newly set adapter.
		ChatFragmentAdapter adapter = new ChatFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		navigationController.setupWithViewPager(mViewPager);
  }

	@Override public void selectTab(int number) {
		// A positive count shows the dot on tab 2, and zero or less hides it. The count is stored
		// either way so that onResume can read it back.
		if (number > 0)
			navigationController.setHasMessage(2, true);
		else
			navigationController.setHasMessage(2, false);
		AppSettings.setUnreadMessageCount(number);
	}

	@Override public void setCurrentTab(int number) {
		LogUtil.logInfoWithTag("setUnreadSnsMessageNumber1", "count = " + number);
		// Stored first because updateMessageBadge reads the count back from AppSettings rather
		// than taking it as an argument.
		AppSettings.setUnreadSnsCount(number);
		updateMessageBadge();
	}

	public void updateMessageBadge() {
		int number = AppSettings.getUnreadSnsCount();
		// Needs the adapter set by setFragments and a CircleOfFriendsFragment at position 2;
		// otherwise the adapter cast or the fragment cast below fails.
		navigationController.setMessageNumber(2, number);
		ChatFragmentAdapter adapter = (ChatFragmentAdapter) mViewPager.getAdapter();
		((CircleOfFriendsFragment) adapter.getFragment(2)).updateUnreadCount();
	}

	@OnPageChange(R.id.vp_acm_container)
	void onPageSelected(int position) {
		// Runs alongside the anonymous listener added in onCreate, so each page change reaches
		// both this method and onPageChanged.
		ChatFragmentAdapter adapter = (ChatFragmentAdapter) mViewPager.getAdapter();
		Fragment fragment = adapter.getFragment(position);
		// Every page change shows the bottom bar again, undoing any hide requested through
		// setBottomBarVisibility.
		setBottomBarVisibility(View.VISIBLE);
		if (fragment instanceof FragmentSelectListener) {
			((FragmentSelectListener) fragment).onFragmentSelected(position, fragment.getClass().getName());
		}
		// Any page other than the circle page closes the circle fragment's comment input.
		if (!(fragment instanceof CircleOfFriendsFragment)) {
			((CircleOfFriendsFragment) adapter.getFragment(2)).hideCommentInput();
		}
	}

	@Override protected void onResume() {
		super.onResume();
		NotifyHelper.clearNotifications(this);
		// Paired with onPause, which sets the flag back to true when the screen leaves view.
		ImCore.setInChatMode(false);
		// With no stored unread count, the presenter is asked to refresh the badge for the current
		// user, and the request is skipped when there is no user info. A stored count instead
		// restores the dot on tab 2, guarded against a null controller.
		if (AppSettings.getUnreadMessageCount() == 0) {
			UserInfo2 userInfo = ImCore.getUserInfo();
			if (userInfo != null)
				((TabContract.TabPresenter) getPresenter()).updateBadge(userInfo.getNoWx(), userInfo.getMemberNoGuid());
		} else {
			if (navigationController != null) {
				navigationController.setHasMessage(2, true);
			}
		}
	}

	@Override protected void onPause() {
		super.onPause();
		// Out of sight: received messages show a notification again.
		ImCore.setInChatMode(true);
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		NettySocketManager.getInstance().removeListener(this);
		ActivityStack.removeActivity(this);
	}

	@Override public void onMessage(MessageCode code, Object obj) {
		// A single chat message updates its entry in ChatMessageManager, an offline batch
		// refreshes all entries, and other codes are ignored.
		if (code == MessageCode.ChatInfoRequest) {
			ChatContentEntity entity = (ChatContentEntity) obj;
			ChatMessageManager.getInstance().updateMessage(entity);
		} else if (code == MessageCode.OfflineChatInfo) {
			ChatMessageManager.getInstance().updateAll();
		}
	}

	@Override public void onSelected(int index, int old) {
		// Selecting tab 2 clears its dot and resets the stored unread count to zero, so the next
		// onResume asks the presenter for a fresh badge.
		if (index == 2) {
			navigationController.setHasMessage(2, false);
			AppSettings.setUnreadMessageCount(0);
		}
	}

	@Override public void onRepeat(int index) {

	}

	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always prompt, since the current time minus 0 far exceeds 1500.
	 */
	private long lastBackPressTime = 0;
	@Override public void onBackPressed() {
		long current = System.currentTimeMillis();
		// A press at 10000 ms shows the prompt, and a press at 11000 ms (1000 apart) calls super
		// and leaves. A gap of exactly 1500 also leaves, because only a gap above 1500 prompts
		// again.
		if ((current - lastBackPressTime) > 1500) {
			ToastUtil.showShortToastRes(AppResources.StringRes.leave_confirm);
			lastBackPressTime = current;
		} else {
			super.onBackPressed();
		}
	}
}
