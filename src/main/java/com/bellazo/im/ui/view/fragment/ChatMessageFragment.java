/*
 * Shows the chat session list in a RecyclerView whose adapter belongs to the ChatListPresenter
 * built by createPresenter, and sends title-bar, popup-menu and presenter callbacks on to other
 * screens. Views are bound in onCreateView and wired in initViews, which runs from
 * onActivityCreated; sessions load there and again on every onResume. The fragment registers with
 * the ChatMessageManager singleton in initViews and unregisters in onDestroy. Manager callbacks
 * reach the presenter only through runOnUi, which posts to handler on the looper of the thread
 * that created the fragment.
 */
package com.bellazo.im.ui.view.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.external.router.ChatMainRouter;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.contract.ChatSessionContract;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.presenter.ChatListPresenter;
import com.bellazo.im.ui.utils.DialogUtil;
import com.bellazo.im.ui.utils.IMPermissionRequest;
import com.bellazo.im.ui.utils.PermissionAdapter;
import com.bellazo.im.ui.view.ChatContentActivity;
import com.bellazo.im.ui.view.ContactSearchActivity;
import com.bellazo.im.ui.view.IMAddFriendActivity;
import com.bellazo.im.ui.view.groupchat.GroupChatActivity;
import com.bellazo.im.ui.widget.HeaderPopupMenu;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.lazyviewpager.LazyViewPager2;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * Serves both as the MVP view handed to the presenter and as a ChatMessageManager listener; every
 * presenter call casts getPresenter() to ChatSessionPresenter, so createPresenter must keep
 * returning that type.
 */
public class ChatMessageFragment extends BaseFragment implements
    ChatSessionContract.ChatSessionView,
    ChatMessageManager.ChatMessageListener, LazyViewPager2.LazyFragmentListener {
  /**
   * Taken from the runtime class, so a subclass logs under its own simple name.
   */
  private final String tag = getClass().getSimpleName();
  /**
   * Replaced on every onCreateView and released in onDestroyView.
   */
  private Unbinder unbinder;
  /**
   * Cached across view recreation so the layout is inflated only once per fragment instance.
   */
  private View rootView;
  private HeaderPopupMenu morePopup;
  private IMPermissionRequest permissionRequest;

  @BindView(R.id.rv_fragment_chat_message)
  RecyclerView mRecyclerView;
  @BindView(R.id.ctb_chat_message_title)
  IMTitleBar mTitleBar;
  @BindView(R.id.fake_bar)
  View fakeBar;

  /**
   * The no-argument Handler binds to the current thread's looper at construction; onDestroy clears
   * its queue.
   */
  private Handler handler = new FragmentHandler(this);

  @Override
  public ViewMarker createView() {
    return getViewContract();
  }

  @Override
  public PresenterMarker createPresenter() {
    return createPresenter11();
  }

  private OnClickListener logoutClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      showLogoutDialog();
    }
  };

  private OnClickListener moreClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      morePopup.show();
    }
  };

  /**
   * Confirm logs out through ExternalApi and finishes the host activity, but only while
   * getActivity() is non-null; otherwise it just dismisses. Cancel, back and an outside touch only
   * close the dialog.
   */
  private void showLogoutDialog() {
    new CommonDialog(getContext(), AppResources.LayoutRes.dialog_logout_confirm) {

      @Override
      public void convertView(DialogViewHolder holder) {
        holder.setClickListener(AppResources.IdRes.tv_sure, new OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            if(getActivity() != null) {
              ExternalApi.logout();
              getActivity().finish();
            }
          }
        });
        holder.setClickListener(AppResources.IdRes.tv_cancel, new OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
      }
    }.setCancelable(true).setCanceledOnTouchOutside(true).show();
  }

  public ChatSessionContract.ChatSessionPresenter createPresenter11() {
    return new ChatListPresenter();
  }

  public ChatSessionContract.ChatSessionView getViewContract() {
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // On a repeated onCreateView the cached root may still sit in its old container, and a view
    // with a parent cannot be returned again, so that parent's children are cleared first.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeAllViewsInLayout();
      }
    } else {
      rootView = inflater.inflate(AppResources.LayoutRes.fragment_chat_message,
          container, false);
    }
    // Bound on both paths because onDestroyView unbinds and nulls the fields each time.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initViews needs the bound views non-null and an attached activity, which is why it runs here
    // rather than in onCreate.
    initViews();
  }

  /**
   * Permission callback in which only a camera grant is handled; it opens the same page as the
   * scan menu item.
   */
  private PermissionAdapter launchListener = new PermissionAdapter() {
    @Override
    public void onCameraGranted() {
      openExternalPage();
    }
  };

  private void openExternalPage() {
    ChatMainRouter.openChatMain(getActivity());
  }

  private void initViews() {
    // The popup is anchored on the recycler view; each item dismisses it before navigating.
    morePopup = new HeaderPopupMenu(getActivity(), mRecyclerView);
    morePopup.setAddFriendClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        IntentUtil.startActivity(getActivity(), IMAddFriendActivity.class, false);
      }
    }).setClaimFriendClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        ChatMainRouter.openContacts(getActivity());
      }
    }).setMomentsClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        ChatMainRouter.openMoments(getActivity());
      }
    }).setUserClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        ChatMainRouter.openSettings(getActivity());
      }
    }).setChatClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        IntentUtil.startActivityClearTop(getActivity(), GroupChatActivity.class);
      }
    }).setScanClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        morePopup.dismiss();
        openExternalPage();
      }
    });
    // 初始化权限请求类
    permissionRequest = new IMPermissionRequest(getContext());
    initTitleBar();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setLayoutManager(layoutManager);
    // The adapter is owned by the presenter, and loadSessions then fills it.
    mRecyclerView.setAdapter(((ChatSessionContract.ChatSessionPresenter) getPresenter()).getAdapter());
    ((ChatSessionContract.ChatSessionPresenter) getPresenter()).loadSessions();
    // Paired with the unregister in onDestroy.
    ChatMessageManager.getInstance().register(this);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fakeBar.getLayoutParams();
    // Both branches set height 0, so the placeholder bar takes no space on any API level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      params.height = 0;
    } else {
      params.height = 0;
    }
    fakeBar.setLayoutParams(params);
  }

  private void initTitleBar() {
    mTitleBar.setTextLeft("");
    mTitleBar.setTextCenter(getString(AppResources.StringRes.chat));
    // Only the right-hand icon stays visible, and it opens the more popup.
    mTitleBar.hideLeftView();
    mTitleBar.showRightView();
    mTitleBar.setImageRight(AppResources.DrawableRes.ic_chat_header_more);
    mTitleBar.setOnClickRightViewListener(moreClickListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume in addition to the load in initViews, so changes made on screens
    // opened from here show on return.
    LogUtil.logInfoWithTag(tag, "跳转到聊天页面, onResume  loadSessionListFirst ");
    ((ChatSessionContract.ChatSessionPresenter) getPresenter()).loadSessions();
  }

  @Override
  public void onDestroyView() {
    // Unbinding nulls the bound view fields while rootView stays cached for the next onCreateView.
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public Context getContext2() {
    return getContext();
  }

  @Override
  public void showToast(String content) {
    showToast2(content);
  }

  @Override
  public void showEmpty() {
    // The presenter's empty-state callback opens the contact search screen.
    IntentUtil.startActivity(getActivity(), ContactSearchActivity.class, false);
  }

  @Override
  public void setUnreadCount(final int count) {
    // Only on confirm is count passed to the presenter's isSessionPinned; cancel does nothing.
    DialogUtil.showDeleteDialog(getContext(), new DialogUtil.DialogCallback() {
      @Override
      public void onConfirm(int which, String inputContent) {
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).isSessionPinned(count);
      }

      @Override
      public void onCancel() {
      }
    });
  }

  @Override
  public void showError(String error) {
    // error is treated as a contact identifier: null or empty gives a not-found toast, any other
    // value opens the chat screen for it.
    LogUtil.logInfoWithTag(tag, "跳转到聊天页面,微信号为:" + error);
    if (TextUtils.isEmpty(error)) {
      showToast(getString(AppResources.StringRes.error_contact_not_find));
    } else {
      ChatContentActivity.startChatContent(getActivity(), error);
    }
  }

  @Override
  public void hideEmpty() {
    // Starts an activity by explicit class name inside the host package with show_current_wx false
    // and show_unread_count true; getActivity() must be non-null here.
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(getActivity().getPackageName(),
        "com.ixteren.accounts.SwitchActivity"));
    intent.putExtra("show_current_wx", false);
    intent.putExtra("show_unread_count", true);

    startActivity(intent);
  }

  @Override
  public void runOnUi(Runnable r) {
    handler.post(r);
  }

  /**
   * Zeroes every animation duration and turns off change animations, so later adapter
   * notifications redraw rows with no fade or slide.
   */
  @Override
  public void refreshList() {
    // The SimpleItemAnimator cast below holds only while the animator set in initViews, a
    // DefaultItemAnimator, is kept.
    mRecyclerView.getItemAnimator().setChangeDuration(0);
    mRecyclerView.getItemAnimator().setRemoveDuration(0);
    mRecyclerView.getItemAnimator().setAddDuration(0);
    mRecyclerView.getItemAnimator().setMoveDuration(0);
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
        .setSupportsChangeAnimations(false);
  }

  @Override
  public void onUpdate(final ChatSessionEntity session) {
    // Manager callbacks may come from another thread, so each presenter call is deferred to
    // handler; here the session is passed with false to setSessionPinned.
    runOnUi(new Runnable() {
      @Override
      public void run() {
        LogUtil.logInfoWithTag(tag, "收到进行局部更新." + session);
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).setSessionPinned(session, false);
      }
    });
  }

  @Override
  public void onForceUpdate(final ChatSessionEntity session) {
    // The forced variant passes the session to onSessionClick instead.
    runOnUi(new Runnable() {
      @Override
      public void run() {
        LogUtil.logInfoWithTag(tag, "收到进行局部强制更新." + session);
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).onSessionClick(session);
      }
    });
  }

  @Override
  public void onUpdate(final ChatContentEntity message) {
    // Logged on the calling thread before posting, unlike the session callbacks, which log inside
    // the runnable.
    LogUtil.logInfoWithTag(tag, "收到更新消息." + message);
    runOnUi(new Runnable() {
      @Override
      public void run() {
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).onMessageReceived(message);
      }
    });
  }

  @Override
  public void onUpdateFromChat(final ChatContentEntity message, final String customerCode) {
    // The message and customerCode go to saveDraft on the handler thread.
    LogUtil.logInfoWithTag(tag, "收到聊天页面返回的消息." + message + "客户编号：" + customerCode);
    runOnUi(new Runnable() {
      @Override
      public void run() {
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).saveDraft(message, customerCode);
      }
    });
  }

  @Override
  public void onUpdateAll() {
    LogUtil.logInfoWithTag(tag, "更新所有会话");
    // An update-all notification posts the presenter's onDestroy.
    runOnUi(new Runnable() {
      @Override
      public void run() {
        ((ChatSessionContract.ChatSessionPresenter) getPresenter()).onDestroy();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops queued runnables so none reaches the presenter after destruction, then unregisters and
    // passes this fragment to FriendRouter.notifyFriend.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    ChatMessageManager.getInstance().unregister(this);
    FriendRouter.notifyFriend(this);
  }

  private void showToast2(final String content) {
    // Shows the toast at once on the main thread; from any other thread it is posted through
    // handler.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    } else {
      runOnUi(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Holds the fragment through a WeakReference, so messages still queued do not keep a destroyed
   * fragment reachable.
   */
  private static class FragmentHandler extends Handler {

    private WeakReference<Fragment> fragmentRef;

    public FragmentHandler(Fragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      Fragment fragment = fragmentRef.get();
      if (fragment != null) {
      }
    }
  }

}
