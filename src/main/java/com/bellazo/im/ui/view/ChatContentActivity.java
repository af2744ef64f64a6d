/*
 * Shows one conversation in a RecyclerView and turns user actions on it into presenter calls; the
 * presenter answers through the ChatContentView callbacks implemented here. onCreate binds the
 * views and hands the launch intent to handleIntent, which reads a ChatContentIntentEntity and,
 * only when one is present, sets up the input bar, the refresh layout and the title bar before it
 * calls the presenter. Presenter callbacks such as showContactInfo start the first history fetch,
 * and the first showHistory builds the adapter that later pull, scroll, menu and input actions
 * work on. The fields intentEntity, adapter, contactInfo and selectedEntity are shared by these
 * callbacks, so most methods expect handleIntent and the first showHistory to have run already.
 */
package com.bellazo.im.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.dialog.CommonDialog;
import com.bellazo.common.widget.dialog.DialogViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.external.router.ChatContentRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.ChatContentAdapter;
import com.bellazo.im.ui.adapter.ChatContentBinder;
import com.bellazo.im.ui.adapter.ChatContentMenuAdapter;
import com.bellazo.im.ui.adapter.ChatMessageBinder;
import com.bellazo.im.ui.contract.ChatContentContract;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.entity.ChatContentMenuItem;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.entity.ChatExtendMenu;
import com.bellazo.im.ui.entity.ChatImagePreviewEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.LocationMapEntity;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.entity.WxCardEntity;
import com.bellazo.im.ui.entity.WxCardInfo;
import com.bellazo.im.ui.manager.NetworkListenerManager;
import com.bellazo.im.ui.presenter.ChatContentPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.DateUtil;
import com.bellazo.im.ui.utils.FileUtil;
import com.bellazo.im.ui.utils.IMPermissionRequest;
import com.bellazo.im.ui.utils.JsonUtil;
import com.bellazo.im.ui.utils.MemoryUtil;
import com.bellazo.im.ui.utils.NotifyHelper;
import com.bellazo.im.ui.utils.PermissionAdapter;
import com.bellazo.im.ui.view.fragment.ExpressionFragment;
import com.bellazo.im.ui.view.groupchat.GroupInfoActivity;
import com.bellazo.im.ui.view.videoplay.ChatMsgVideoPlayActivity;
import com.bellazo.im.ui.widget.ChatInputView;
import com.bellazo.im.ui.widget.ChatMenuItemDialog;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.SimpleDialog;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;
import com.bellazo.im.ui.widget.voice.VoiceRecorderView;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.util.ViewStateUtils;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.netty.NettySocketManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * Implementing every listener interface lets the adapter binders, the long-press menu, the network
 * manager, the expression fragment and the voice recorder all report straight to this activity,
 * which passes most events on to the presenter.
 */
public class ChatContentActivity extends BaseAppCompatActivity implements
        BaseQuickAdapter.UpFetchListener,
        ChatContentContract.ChatContentView,
        ChatMessageBinder.ChatItemListener,
        ChatContentBinder.ChatContentListener,
        ChatContentMenuAdapter.ContentMenuListener,
        NetworkListenerManager.NetworkStateListener,
        ExpressionFragment.OnExpressionClickListener,
        VoiceRecorderView.RecordCallback {


    /**
     * Each request code is paired with a result code in onActivityResult: image selection needs
     * 1000, capture needs -1 (RESULT_OK), video accepts 33 or 1100, the HuaShu list needs 2001 and
     * the program list needs 301.
     */
    private static final int REQUEST_CODE_IMG_INTENT = 100;//图片选择完成后通知
    private static final int REQUEST_CODE_PROGRAM_INTENT = 300;//小程序列表中的数据返回
    private static final int REQUEST_CODE_CAPTURE_INTENT = 111;//拍照返回
    private static final int REQUEST_CODE_VIDEO_INTENT = 22;//视频页面返回
    private static final int REQUEST_CODE_HUASHU_INTENT = 2000;//话术管理页面返回的结果

    /**
     * Set by openCamera before the capture intent starts and read back when
     * REQUEST_CODE_CAPTURE_INTENT returns; it always holds the plain file path parsed as a Uri,
     * not the FileProvider Uri handed to the camera.
     */
    private Uri photoUri;
    @BindView(R.id.ctb_acc_header)
    IMTitleBar mTitleBar;

    /**
     * updateHeaderTip writes the warning into this text view and shows or hides the surrounding
     * mHeaderView, not the text view itself.
     */
    @BindView(R.id.tv_vcch_tip)
    TextView mHeaderTipTv;
    @BindView(R.id.view_acc_header_container)
    View mHeaderView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_acc_chat_content)
    RecyclerView mChatContentRv;

    @BindView(R.id.llyt_acc_chat_content_container)
    LinearLayout mContentContainerLlyt;

    @BindView(R.id.vrv_acc_recorder)
    VoiceRecorderView mRecorderView;

    /**
     * Banner made visible by updateProgress when unread messages lie beyond the visible rows;
     * newMsgAnimator slides it out and hides it again.
     */
    @BindView(R.id.rlyt_acc_new_message_container)
    LinearLayout mNewMsgContainer;
    @BindView(R.id.tv_acc_new_message)
    TextView mNewMessageTv;


    @BindView(R.id.civ_acc_bottom)
    ChatInputView mChatInputView;

    /**
     * Created in initTitleBar, so showMenu and the onMenu handlers work only after handleIntent
     * has found an intent entity.
     */
    private ChatMenuItemDialog menuDialog;

    private LinearLayoutManager layoutManager;
    private ChatContentAdapter adapter;
    /**
     * Remembered by showMenu so the onMenu handlers know which message the dialog was opened for;
     * it is not cleared when the dialog closes.
     */
    private ChatContentEntity selectedEntity;


    /**
     * Comes from the launch intent, onNewIntent or the saved state; views are set up only when it
     * is non-null, and the refresh listeners, showContactInfo and getCustomerWxNo read it without
     * a check.
     */
    private ChatContentIntentEntity intentEntity;
    /**
     * Filled by showContactInfo and setContact; the title bar's right button reads it and, for
     * group chats only, falls back to a presenter lookup while it is still null.
     */
    private WxContactInfo contactInfo;
    /**
     * Created in handleIntent; every ChatInputListener callback reads it, so input events must not
     * arrive before an intent entity has been handled.
     */
    private IMPermissionRequest permissionRequest;
    /**
     * Built once, lazily, in initNewMsgAnimator; onNewMsgClick, onFocusCleared and onSendText
     * start it only when it exists, and the two former only when it is not already running.
     */
    private ObjectAnimator newMsgAnimator;

    /**
     * Shared by the store, camera, location and microphone requests; a granted camera continues
     * with openCamera, a granted location with openLocationMap, and granted storage with the same
     * memory check handleIntent runs. No microphone callback is overridden here.
     */
    private PermissionAdapter chatPermissionCallback = new PermissionAdapter() {
        @Override
        public void onCameraGranted() {
            openCamera();
        }

        @Override
        public void onLocationGranted() {
            openLocationMap();
        }

        @Override
        public void onStoreGranted() {
            MemoryUtil.checkMemory(getActivity2());
        }
    };

    /**
     * Used only by onVideoSelected, so a camera grant coming from that path opens video selection
     * rather than the photo camera.
     */
    private PermissionAdapter videoPermissionCallback = new PermissionAdapter() {
        @Override
        public void onCameraGranted() {
            openVideoSelect();
        }

        @Override
        public void onStoreGranted() {
            MemoryUtil.checkMemory(getActivity2());
        }
    };


    /**
     * The base class asks for its presenter here; every presenter call in this class casts
     * getPresenter() to ChatContentContract.ChatContentPresenter, so createChatPresenter must
     * return that type.
     */
    @Override
    public PresenterMarker createPresenter() {
        return createChatPresenter();
    }

    public ChatContentContract.ChatContentPresenter createChatPresenter() {
        return new ChatContentPresenter();
    }

    /**
     * The base class pairs the presenter with this view; getChatView returns the activity itself
     * because it implements ChatContentView.
     */
    @Override
    public ViewMarker createView() {
        return getChatView();
    }

    public ChatContentContract.ChatContentView getChatView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns this activity so anonymous listeners and the inner ChatInputListener can pass it
     * where an Activity is required.
     */
    @Override
    public Activity getActivity2() {
        return this;
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and binding must finish
     * before handleIntent, because the init methods it calls use the bound views. loadShopEntity's
     * return value is ignored; the call only starts the shop fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logFormatted("ChatContentActivity", "onCreate savedInstanceState:" + savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_chat_content);
        ActivityStack.addActivity(this, getClass());
        ButterKnife.bind(this);
        handleIntent(getIntent());
        loadShopEntity();
    }

    /**
     * Stored under the same key as the launch extra, so a recreated activity reads it the same way
     * it reads the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logFormatted("ChatContentActivity", "页面被关闭保存数据啊onSaveInstanceState");
        if (intentEntity != null) {
            outState.putParcelable("key_chat_content_intent", intentEntity);
        }
    }

    /**
     * Runs after onCreate, so handleIntent has already read the launch intent's extra; the
     * restored entity replaces the field from this point on.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            intentEntity = savedInstanceState.getParcelable("key_chat_content_intent");
            if (intentEntity != null) {
                LogUtil.logFormatted("ChatContentActivity", "页面恢复已保存的数据onRestoreInstanceState：" + intentEntity.toString());
            }
        }
    }

    /**
     * Sets the screen up for one conversation: storage permission is checked (a grant leads to the
     * memory check), then input bar, refresh layout and title bar are initialised, and the
     * presenter is given the wx number and entity and told to clear the input. With no entity
     * anywhere, nothing is set up.
     */
    private void handleIntent(Intent intent) {
        // Once an entity is held (onNewIntent takes the new intent's first), the held one is used
        // instead of this intent's extra.
        if (intentEntity == null) {
            intentEntity = intent.getParcelableExtra("key_chat_content_intent");
        }
        if (intentEntity != null) {
            LogUtil.logInfoWithTag("ChatContentActivity", "接收到客户微信号：" + intentEntity.getNoWx());
            // Created again on every call, so after onNewIntent the input callbacks use a fresh
            // request object.
            permissionRequest = new IMPermissionRequest(this);
            if (permissionRequest.hasStorePermission()) {
                MemoryUtil.checkMemory(this);
            } else {
                permissionRequest.requestStore(chatPermissionCallback);
            }
            initChatInput();
            initRefreshLayout();
            initTitleBar();
            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendShareMessage(intentEntity.getNoWx(), intentEntity);
            ((ChatContentContract.ChatContentPresenter) getPresenter()).clearInput();
        }
    }

    /**
     * setIntent makes later getIntent calls see the new intent, and intentEntity is overwritten
     * before handleIntent so the new extra wins over the held one. Dropping the adapter makes the
     * next showHistory build a new one and register the network listener again; recording is
     * stopped only when an adapter existed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            intentEntity = intent.getParcelableExtra("key_chat_content_intent");
            if (adapter != null) {
                adapter = null;
                ((ChatContentContract.ChatContentPresenter) getPresenter()).stopRecording();
            }
            handleIntent(intent);
            LogUtil.logFormatted("ChatContentActivity", "-------onNewIntent");
        }
    }


    /**
     * Requires intentEntity to be set; it is read directly.
     */
    public String getCustomerWxNo() {
        return intentEntity.getNoWx();
    }


    /**
     * Only the wx number comes from the caller; the mall flag, the points-mall flag and the user
     * id are copied from ImCore's current user, whose user and deal member must exist. The
     * points-mall flag is false when the user has no points-mall params.
     */
    public static void startChatContent(Context context, String wxNo) {
        Bundle bundle = new Bundle();
        ChatContentIntentEntity contentIntentEntity = new ChatContentIntentEntity();
        contentIntentEntity.setNoWx(wxNo);
        contentIntentEntity.setMallUser(ImCore.getUserInfo().isShowShop());
        contentIntentEntity.setShowPointsMall(ImCore.getUserInfo().getPointsMallParams() != null && ImCore.getUserInfo().getPointsMallParams().isShowPointsMall());
        contentIntentEntity.setKuickUserId(String.valueOf(ImCore.getUserInfo().getUser().getDealMember().getKuickUserId()));
        bundle.putParcelable("key_chat_content_intent", contentIntentEntity);
        IntentUtil.startActivityClearTopWithBundle(context, ChatContentActivity.class, bundle);
    }

    private void initTitleBar() {
        if (intentEntity.isFromBoss()) {
            mTitleBar.showBossStyle();
        } else {
            mTitleBar.showDefaultStyle();
        }
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleBar.setImageRight(AppResources.DrawableRes.chat_person_info);

        mTitleBar.setOnClickCenterTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentEntity != null) {
                    String wxNo = intentEntity.getNoWx();
                    if (!TextUtils.isEmpty(wxNo)) {
                        if (wxNo.endsWith("@chatroom")) {
                        }
                    }
                }
            }
        });
        // A wx number ending in "@chatroom" opens GroupInfoActivity with the room number and name,
        // taken from contactInfo or, while that is null, from the presenter; if neither has it,
        // nothing opens. Any other number launches an explicit component in another package with
        // the wx number, head address and display name, and only once contactInfo is known.
        mTitleBar.setOnClickRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentEntity != null) {
                    String wxNo = intentEntity.getNoWx();
                    if (!TextUtils.isEmpty(wxNo) && wxNo.endsWith("@chatroom")) {
                        Bundle bundle = new Bundle();
                        if (contactInfo != null) {
                            bundle.putString("chatroom_no", contactInfo.getMemberNo());
                            bundle.putString("chatroom_name", contactInfo.getMemberName());
                            IntentUtil.startActivityClearTopWithBundle(getActivity2(), GroupInfoActivity.class, bundle);
                        } else {
                            WxContactInfo contactInfo = ((ChatContentContract.ChatContentPresenter) getPresenter()).getContactInfo(intentEntity.getNoWx());
                            if (contactInfo != null) {
                                bundle.putString("chatroom_no", contactInfo.getMemberNo());
                                bundle.putString("chatroom_name", contactInfo.getMemberName());
                                IntentUtil.startActivityClearTopWithBundle(getActivity2(), GroupInfoActivity.class, bundle);
                            }
                        }
                    } else if (contactInfo != null) {
                        Intent openIntent = new Intent();
                        openIntent.setComponent(new ComponentName("cn.kuick.kuailiao", "com.ixteren.trace.single.ChatDetailActivity"));
                        openIntent.putExtra("customer_wx", wxNo);
                        openIntent.putExtra("head_address", contactInfo.getHeadAddress());
                        openIntent.putExtra("name", ContactNameUtil.getDisplayName(contactInfo));
                        startActivity(openIntent);
                    }
                }
            }
        });
        // The dialog reports its items to this activity through the onMenu handlers; a touch
        // outside closes it.
        menuDialog = new ChatMenuItemDialog(this).setOnMenuItemClickListener(this);
        menuDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Cached result of loadShopEntity; it stays null until a successful response with a body
     * arrives.
     */
    CircleOfFriendsShopEntity shopEntity = null;

    /**
     * Returns the cached shop when present; otherwise it starts the request and returns null at
     * once, because the callback fills the field later. A failure only prints the stack trace, so
     * the next call sends the request again.
     */
    private CircleOfFriendsShopEntity loadShopEntity() {
        if (shopEntity == null) {
            ImApi.findTerminalInfo(ImCore.getUserInfo().getNoWx(), new OkHttpCallback<CircleOfFriendsShopEntity>() {

                @Override
                public void onSuccess(CircleOfFriendsShopEntity shop) {
                    if (isSuccessful()) {
                        if (shop != null) {
                            shopEntity = shop;
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Exception exception) {
                    exception.printStackTrace();
                }
            });
            return null;
        }
        return shopEntity;
    }

    /**
     * Pulling up (load more) passes the last adapter item's query time with 11; pulling down
     * (refresh) passes the first item's query time, or the intent date when the list is empty,
     * with -11. When there is nothing to query, the spinners are stopped here; otherwise
     * showHistory or showUnread stops them once the presenter answers.
     */
    private void initRefreshLayout() {
        layoutManager = new LinearLayoutManager(this);
        mChatContentRv.setLayoutManager(layoutManager);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Before the first showHistory there is no adapter, so both spinners are stopped
                // right away.
                if (adapter == null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    List<ChatContentEntity> chatContentEntityList = adapter.getData();
                    if (chatContentEntityList.size() == 0) {
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        return;
                    }
                    ChatContentEntity chatContentEntity = chatContentEntityList.get(adapter.getData().size() - 1);
                    String nowApp = ImCore.getUserInfo().getUser().getDealMember().getAppId();
                    String userId = intentEntity.getKuickUserId();
                    ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, chatContentEntity.getQueryTime(), 11);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (adapter == null) {
                    refreshLayout.finishRefresh();
                } else {
                    List<ChatContentEntity> chatContentEntityList = adapter.getData();
                    String nowApp = ImCore.getUserInfo().getUser().getDealMember().getAppId();
                    String userId = intentEntity.getKuickUserId();
                    if (chatContentEntityList.size() == 0) {
                        // With an empty list the intent's date is the only anchor left; if it is
                        // empty too, both spinners stop and no request is sent.
                        String time = intentEntity.getDate();
                        if (!TextUtils.isEmpty(time)) {
                            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, time, -11);
                        } else {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        ChatContentEntity chatContentEntity = chatContentEntityList.get(0);
                        if (chatContentEntity == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else {
                            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, chatContentEntity.getQueryTime(), -11);
                        }
                    }
                }
            }
        });
    }

    /**
     * unregister runs even when showHistory never registered this listener; the adapter, when
     * present, is released here as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkListenerManager.getInstance().unregister(this);
        ActivityStack.removeActivity(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Boss entrances hide the whole input bar. The extend-menu map from the bootstrap config gets
     * the MALL entry when isMallUser is false and loses it when true; POINTS_MALL follows
     * isShowPointsMall the same way.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatInput() {
        if (intentEntity.isFromBoss()) {
            mChatInputView.setVisibility(View.GONE);
        }
        boolean mallUser = intentEntity.isMallUser();
        boolean showMall = intentEntity.isShowPointsMall();
        SparseArrayCompat<ChatExtendMenu> map = ImCore.getBootstrapConfig().getExtendMenus();
        LogUtil.logInfoWithTag("initChatInputView", "map = " + map + ",showMall = " + mallUser);

        if (!mallUser) {
            map.put(ChatExtendMenu.MALL.getExtendId(), ChatExtendMenu.MALL);
        } else {
            map.remove(ChatExtendMenu.MALL.getExtendId());
        }

        if (!showMall) {
            map.put(ChatExtendMenu.POINTS_MALL.getExtendId(), ChatExtendMenu.POINTS_MALL);
        } else {
            map.remove(ChatExtendMenu.POINTS_MALL.getExtendId());
        }
        mChatInputView.attachActivity(this, mContentContainerLlyt);
        mChatInputView.setInputViewListener(new ChatInputListener());
        // Any touch on the list closes the keyboard and the more-panel; returning false leaves the
        // event to the RecyclerView, so scrolling still works.
        mChatContentRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                hideInputPanelIfNeeded();
                return false;
            }
        });
        ExternalApi.listenKeyboardHeight(this);
    }

    /**
     * Skipped once ViewStateUtils reports the activity as gone, so the input view is not touched
     * while the screen is finishing.
     */
    private void hideInputPanelIfNeeded() {
        if (!ViewStateUtils.isActivityGone(this)) {
            mChatInputView.hideSoftInput();
            mChatInputView.hideMoreLayoutIfShown();
        }
    }

    /**
     * Stores the contact and starts the first history fetch: with an intent date it fetches from
     * that date with 11; without one it formats the current time and fetches with -11. Then it
     * passes the contact's gm member number, member number, wx number and version to
     * sendVideoMessage; the contact must be non-null.
     */
    @Override
    public void showContactInfo(WxContactInfo contactInfo) {
        this.contactInfo = contactInfo;
        String nowApp = ImCore.getUserInfo().getUser().getDealMember().getAppId();
        String userId = intentEntity.getKuickUserId();
        String time = intentEntity.getDate();
        if (!TextUtils.isEmpty(time)) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, time, 11);
        } else {
            String lastQueryTime = DateUtil.formatTimestamp(System.currentTimeMillis());
            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, lastQueryTime, -11);
        }
        ((ChatContentContract.ChatContentPresenter) getPresenter()).sendVideoMessage(contactInfo.getMemberNoGm(),
                contactInfo.getMemberNo(), contactInfo.getNoWx(),contactInfo.getVersion());
    }

    @Override
    public void hidePanels() {

    }

    @Override
    public void showNewMessages(List<ChatContentEntity> chatContentList, boolean updateAdapter, WxContactInfo contactInfo) {
        appendChatHistory(chatContentList, updateAdapter, contactInfo);
    }

    @Override
    public void showRecentMessages(List<ChatContentEntity> chatContentList, boolean updateAdapter, WxContactInfo contactInfo) {
        appendChatHistory(chatContentList, updateAdapter, contactInfo);
    }


    /**
     * The first call builds the adapter from this list, the contact, the member head address and
     * the boss flag, sets both click listeners and registers for network changes. Later calls only
     * stop both spinners and redraw, since the list they show is the adapter's own data.
     */
    @Override
    public void showHistory(List<ChatContentEntity> chatContentList, WxContactInfo contactInfo, int lastPosition) {
        if (adapter == null) {
            adapter = new ChatContentAdapter(this, chatContentList, contactInfo, intentEntity.getMemberHeadAddress(), intentEntity.isFromBoss());
            adapter.setOnSendClickListener((ChatContentBinder.ChatContentListener) this);
            adapter.setOnReceiveClickListener((ChatMessageBinder.ChatItemListener) this);
            mChatContentRv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Posted so it runs after the RecyclerView has laid out the new adapter; before that
            // the layout manager cannot report visible positions to updateScrollState.
            mChatContentRv.post(new Runnable() {
                @Override
                public void run() {
                    updateScrollState();
                    ((ChatContentContract.ChatContentPresenter) getPresenter()).loadMore();
                }
            });
            NetworkListenerManager.getInstance().register(this);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Ends both spinners; nothing else on screen changes.
     */
    @Override
    public void showUnread(int unreadCount) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void appendChatHistory(List<ChatContentEntity> result, final boolean updateAdapter, final WxContactInfo contactInfo) {

    }

    /**
     * Shows the banner when more messages are unread than fit between the first fully visible row
     * and pos. Example: first fully visible row 10, pos 15 gives 15 - 10 + 1 = 6 rows; with 8
     * unread, 6 < 8, so the banner shows the formatted count 8. With no fully visible row the
     * position is -1 and the banner stays hidden.
     */
    @Override
    public void updateProgress(int unReadSize, int pos) {
        /*第一条可见的位置 */
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        boolean isPinToBottom = false;
        if (firstVisibleItemPosition >= 0) {
            isPinToBottom = (pos - firstVisibleItemPosition + 1) < unReadSize;
        }
        LogUtil.logInfoWithTag("ChatContentActivity", "是否显示提示框：" + isPinToBottom + "----------未读消息：" + unReadSize + "第一条可见位置:" + firstVisibleItemPosition + "--------当前屏幕可显示消息的数量：" + (pos - firstVisibleItemPosition + 1));
        if (isPinToBottom) {
            mNewMsgContainer.setVisibility(View.VISIBLE);
            String format = getString(AppResources.StringRes.chat_content_uncheck_size);
            String res = String.format(format, unReadSize);
            mNewMessageTv.setText(res);
            // The 50 ms delay lets the container be measured after it turns visible, since the
            // animator's travel distance is its measured width.
            mNewMsgContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initNewMsgAnimator();
                }
            }, 50);
        }
    }


    /**
     * Built only once, so the slide distance is the container width measured the first time: it
     * moves right by that width over 500 ms. At the end the banner is hidden and
     * adapter.addMessage is called with a null entity; that call needs the adapter to exist.
     */
    private void initNewMsgAnimator() {
        if (newMsgAnimator == null) {
            LogUtil.logInfoWithTag("ChatContentActivity", "getWidth:" + mNewMsgContainer.getWidth());
            newMsgAnimator = ObjectAnimator.ofFloat(mNewMsgContainer, "translationX", 0F, mNewMsgContainer.getMeasuredWidth());
            newMsgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            newMsgAnimator.setDuration(500);
            newMsgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mNewMsgContainer.setVisibility(View.GONE);
                    adapter.addMessage((ChatContentEntity) null);
                }
            });
        }
    }


    @Override
    public void showRecording() {
        ToastUtil.showShortToast(getString(AppResources.StringRes.copy_completed));
    }

    /**
     * The title shows the contact's display name with emoji codes turned into image spans by
     * EmojiconHandler.
     */
    @Override
    public void setContact(WxContactInfo contactInfo) {
        this.contactInfo = contactInfo;
        Spannable text = EmojiconHandler.buildEmojiconText(this, ContactNameUtil.getDisplayName(contactInfo));
        mTitleBar.setTextCenter(text);
    }

    /**
     * Shows the header tip with this text; an empty msg hides it instead, because updateHeaderTip
     * forces GONE for empty text.
     */
    @Override
    public void showNotice(String msg) {
        updateHeaderTip(true, msg);
    }

    /**
     * Hides the header tip: the empty warning makes updateHeaderTip choose GONE whatever the flag
     * says.
     */
    @Override
    public void showImagePicker() {
        updateHeaderTip(false, "");
    }

    /**
     * Shows the no-network text in the header tip, the same as onNonNetwork.
     */
    @Override
    public void showLocationPicker() {
        updateHeaderTip(true, getString(AppResources.StringRes.no_network));
    }

    /**
     * Only shows a toast with the local-image-missing string; no picker opens.
     */
    @Override
    public void showVideoPicker() {
        ToastUtil.showShortToast(getString(AppResources.StringRes.local_img_not_exist));
    }


    /**
     * Only position is used, to redraw that one row; the adapter must already exist.
     */
    @Override
    public void updateMessageStatus(ChatContentEntity chatContentEntity, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Only shows the image-reload failure toast; the list itself is not touched.
     */
    @Override
    public void refreshList() {
        ToastUtil.showShortToast(getString(AppResources.StringRes.reload_receive_img_failure));
    }

    /**
     * Picks between top-anchored and bottom-anchored layout. The content counts as overflowing
     * when the first visible row is not 0, the last visible row is not the final item, or the
     * summed row height exceeds the container's bottom edge. The summing loop runs only when row 0
     * is visible, because only then does child index i match adapter position i; rows with no
     * child view add nothing.
     */
    private void updateScrollState() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int firstCompletlyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int lastCompletlyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int contentContainerHeight = mContentContainerLlyt.getBottom();
        int totalHeight = 0;
        boolean isCenterSpot = false;
        if (firstVisibleItemPosition == 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View view = mChatContentRv.getLayoutManager().getChildAt(i);
                ChatContentEntity chatContentEntity = adapter.getItem(i);
                // Image rows count their maximum picture height instead of the measured view
                // height. Example: container bottom 1600, three text rows of 500 and one image row
                // with max height 400 give 1900 > 1600, so stackFromEnd becomes true.
                if (chatContentEntity != null && ChatContentType.IMG.isCurrentType(chatContentEntity.getType())) {
                    totalHeight += chatContentEntity.getPicMaxHeight();
                } else {
                    if (view != null) {
                        totalHeight += view.getHeight();
                    }
                }
            }
        }
        if (firstVisibleItemPosition > 0 || lastVisibleItemPosition + 1 < adapter.getItemCount() || totalHeight > contentContainerHeight) {
            isCenterSpot = true;
        }
        // Search, date-search and boss entrances always jump to the top; the others only switch
        // stackFromEnd when the computed value differs, which avoids a layout pass when nothing
        // changes.
        if ("key_search".equals(intentEntity.getEntrance()) || "date_search".equals(intentEntity.getEntrance()) || "boss_view".equals(intentEntity.getEntrance())) {
            layoutManager.scrollToPosition(0);
        } else {
            if (isCenterSpot != layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(isCenterSpot);
            }
        }

    }

    /**
     * Posted so the insert runs after the current layout pass: older messages go in at index 0,
     * the up-fetch flag is cleared so onUpFetch can fire again, and updateAdapter decides whether
     * further up-fetches stay enabled.
     */
    private void insertMessages(final List<ChatContentEntity> result, final boolean updateAdapter) {
        mChatContentRv.post(new Runnable() {
            @Override
            public void run() {
                adapter.addData(0, result);
                adapter.setUpFetching(false);
                adapter.setUpFetchEnable(updateAdapter);
            }
        });
    }

    /**
     * Does not touch the keyboard itself: it redraws every row and then schedules the scroll to
     * the end.
     */
    @Override
    public void hideKeyboard() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // After 100 ms the last index goes to the list. This is skipped when the list has one
            // item or none, when onNewIntent has cleared the adapter meanwhile, and for search and
            // boss entrances, which keep their position.
            mChatContentRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastPosition = adapter == null ? -1 : adapter.getData().size() - 1;
                    if (lastPosition > 0 && !"key_search".equals(intentEntity.getEntrance()) && !"date_search".equals(intentEntity.getEntrance()) && !"boss_view".equals(intentEntity.getEntrance())) {
                        mChatContentRv.scrollToPosition(lastPosition);
                        LogUtil.logInfoWithTag("ChatContentActivity", "lastPosition:" + lastPosition);
                    }
                }
            }, 100);
        }
    }

    /**
     * Setting the up-fetching flag first stops the adapter from calling this again while the
     * request runs. The first loaded item's query time is passed with -11, the same call a
     * pull-down refresh makes; if that item is null, no request is sent and the flag stays set
     * until insertMessages clears it.
     */
    @Override
    public void onUpFetch() {
        LogUtil.logInfoWithTag("ChatContentActivity", "onUpFetch:下拉");
        adapter.setUpFetching(true);
        String nowApp = ImCore.getUserInfo().getUser().getDealMember().getAppId();
        String userId = intentEntity.getKuickUserId();
        ChatContentEntity chatContentEntity = adapter.getData().get(0);
        if (chatContentEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).sendFileMessage(ChatContentActivity.this, nowApp, userId, chatContentEntity.getQueryTime(), -11);
        }
    }

    /**
     * Each branch checks its own request and result code pair; the log line is written for every
     * result, including cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.logInfoWithTag("ChatContentActivity", "拍照返回requestCode：" + requestCode + "          resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_IMG_INTENT && resultCode == 1000) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                ArrayList<String> imgList = extras.getStringArrayList("selected_image_path");
                ((ChatContentContract.ChatContentPresenter) getPresenter()).sendImages(imgList);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_INTENT && resultCode == -1) {
            if (photoUri != null) {
                // photoUri was parsed from a file path, so toString gives that path back, and
                // sendImages receives a one-element list with it.
                String imagePath = photoUri.toString();
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(imagePath);
                LogUtil.logInfoWithTag("ChatContentActivity", "拍照返回地址：" + imagePath);
                ((ChatContentContract.ChatContentPresenter) getPresenter()).sendImages(imgList);
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_INTENT) {
            // Both video results go through sendCompressedImages: 33 carries one path string, 1100
            // carries a list under the same extra key, and an empty path or list sends nothing.
            if (intent != null) {
                if (resultCode == 33) {
                    String videoPath = intent.getStringExtra("selected_video_path");
                    if (!TextUtils.isEmpty(videoPath)) {
                        ArrayList<String> videoList = new ArrayList<>();
                        videoList.add(videoPath);
                        ((ChatContentContract.ChatContentPresenter) getPresenter()).sendCompressedImages(videoList);
                    }
                    LogUtil.logFormatted("ChatContentActivity", "拍视频返回地址：" + videoPath);
                } else if (resultCode == 1100) {
                    ArrayList<String> videoList = intent.getStringArrayListExtra("selected_video_path");
                    if (videoList != null && videoList.size() > 0) {
                        LogUtil.logFormatted("ChatContentActivity", "视频选中返回地址： " + videoList.size());
                        ((ChatContentContract.ChatContentPresenter) getPresenter()).sendCompressedImages(videoList);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_HUASHU_INTENT && resultCode == 2001) {
            if (intent != null) {
                String word = intent.getStringExtra("word");
                if (!TextUtils.isEmpty(word)) {
                    ((ChatContentContract.ChatContentPresenter) getPresenter()).sendText(word);
                }
                LogUtil.logFormatted("ChatContentActivity", "话术： " + word);
            }
        } else if (requestCode == REQUEST_CODE_PROGRAM_INTENT && resultCode == 301) {
            if (intent != null) {
                ProgramEntity programEntity = intent.getParcelableExtra("chat_program");
                if (programEntity != null) {
                    ((ChatContentContract.ChatContentPresenter) getPresenter()).sendProgram(programEntity);
                    LogUtil.logFormatted("ChatContentActivity", "小程序： " + programEntity);
                } else {
                    LogUtil.logFormatted("ChatContentActivity", "小程序数据为NULL ");
                }
            }
        }
    }

    /**
     * Tells the presenter to refresh the messages, then slides the banner away if the animator has
     * been built and is idle; the animation's end hides the banner.
     */
    @OnClick(R.id.rlyt_acc_new_message_container)
    void onNewMsgClick() {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).refreshMessages();
        if (newMsgAnimator != null && !newMsgAnimator.isRunning()) {
            newMsgAnimator.start();
        }
    }

    /**
     * Scrolls to pos with the up-fetch flag set, so reaching the top during this scroll does not
     * call onUpFetch; the flag is cleared on the next posted frame, after the scroll has been laid
     * out.
     */
    @Override
    public void notifyItemChanged(final int pos) {
        adapter.setUpFetching(true);
        mChatContentRv.scrollToPosition(pos);
        mChatContentRv.post(new Runnable() {
            @Override
            public void run() {
                adapter.setUpFetching(false);
            }
        });
    }


    /**
     * Both runnables go to the same view's queue in order, so the insert made by insertMessages is
     * applied before the scroll to position.
     */
    @Override
    public void showLoadedMessages(final List<ChatContentEntity> result, final boolean updateAdapter, final int position) {
        insertMessages(result, updateAdapter);
        mChatContentRv.post(new Runnable() {
            @Override
            public void run() {
                mChatContentRv.scrollToPosition(position);
            }
        });
    }

    /**
     * Confirming calls the presenter's deleteMessage with the entity; either button dismisses the
     * dialog.
     */
    @Override
    public void onResendClick(final ChatContentEntity entity) {
        final SimpleDialog dialog = new SimpleDialog(this);
        dialog.setContentText(getString(AppResources.StringRes.resend_chat_content)).setLeftText(getString(AppResources.StringRes.action_cancel))
                .setRightText(getString(AppResources.StringRes.action_resend)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatContentContract.ChatContentPresenter) getPresenter()).deleteMessage(entity);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The position argument is only logged: every row is redrawn and the anchoring is worked out
     * again by updateScrollState.
     */
    @Override
    public void scrollToPosition(int position) {
        LogUtil.logInfoWithTag("ChatContentActivity", "删除更新item:" + position);
        adapter.notifyDataSetChanged();
        updateScrollState();
    }

    /**
     * Slides the new-message banner away when the animator exists and is idle, the same as tapping
     * it.
     */
    @Override
    public void onFocusCleared() {
        if (newMsgAnimator != null && !newMsgAnimator.isRunning()) {
            newMsgAnimator.start();
        }
    }

    @Override
    public void onCardClick(final ChatContentEntity entity) {
        showAddFriendDialog(entity);
    }

    /*名片消息加好友 弹窗View*/
    private void showAddFriendDialog(final ChatContentEntity chatEntity) {
        CommonDialog commonDialog = new CommonDialog(getContext(), AppResources.LayoutRes.dialog_default_sure) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(AppResources.IdRes.tv_title, ChatContentActivity.this.getString(AppResources.StringRes.wxcard_add_friend));
                holder.setOnClickListener(AppResources.IdRes.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WxCardInfo infoEntity = JsonUtil.parseObject(chatEntity.getContent(), WxCardInfo.class);
                        if (infoEntity != null && !TextUtils.isEmpty(infoEntity.getUsernamev2())) {
                            WxCardEntity wxCardEntity = new WxCardEntity();
                            wxCardEntity.setScanId(-100L);
                            wxCardEntity.setAlias(infoEntity.getAlias());
                            wxCardEntity.setUsernamev2(infoEntity.getUsernamev2());
                            wxCardEntity.setWxQrCode(infoEntity.getUsername());
                            wxCardEntity.setHeadAddress("");
                            wxCardEntity.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
                            wxCardEntity.setNoWxGm(ImCore.getUserInfo().getNoWx());
                            NettySocketManager.getInstance().sendWxCard(wxCardEntity);
                        }
                        dismissDialog();
                    }
                });
                holder.setOnClickListener(AppResources.IdRes.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
            }
        };
        commonDialog.cancelable(false).canceledOnTouchOutside(false).showDialog();
    }

    /**
     * A long press on the item and on its content both open the same menu through showMenu.
     */
    @Override
    public void onItemLongClick(ChatContentEntity chatEntity, boolean localMatch) {
        showMenu(chatEntity, localMatch);
    }

    /**
     * Passes the entity to the presenter's revokeMessage, the same call onImageClick makes.
     */
    @Override
    public void onImageClick2(ChatContentEntity entity) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).revokeMessage(entity);
    }

    @Override
    public void onVideoClick2(ChatContentEntity entity) {
        ChatMsgVideoPlayActivity.start(this, entity.getResources());
    }

    /**
     * A null entity is ignored; otherwise the presenter's onMessageClick handles it.
     */
    @Override
    public void onVideoDownloadClick(ChatContentEntity chatContent) {
        if (chatContent != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).onMessageClick(chatContent);
        }
    }

    /**
     * Zeroes the entity's unread count, saves it through ChatUtils so the change is stored, and
     * redraws every row.
     */
    @Override
    public void onVoiceRead(ChatContentEntity chatContent) {
        chatContent.setUnReadCount(0);
        ChatUtils.saveReceivedContent(chatContent);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the entity to the presenter's openLocation.
     */
    @Override
    public void onVoiceDownload(ChatContentEntity entity) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).openLocation(entity);
    }

    /**
     * Group messages look the sender up in the local contact table by the trimmed group user name;
     * other messages ask the presenter by wx number. A chat opens only when a contact is found;
     * otherwise nothing happens.
     */
    @Override
    public void onAvatarClick2(ChatContentEntity entity) {
        if (entity.isGroupChat()) {
            WxContactInfo gropMemberContact = ChatContactDaoManager.queryWxContactInfo(entity.getGroupUserName().trim());
            if (gropMemberContact != null) {
                ChatContentRouter.openChatWithContact(getActivity2(), gropMemberContact);
            }
        } else {
            WxContactInfo chaterContact = ((ChatContentContract.ChatContentPresenter) getPresenter()).getContactInfo(entity.getNoWx());
            if (chaterContact != null) {
                ChatContentRouter.openChatWithContact(getActivity2(), chaterContact);
            }
        }
    }

    @Override
    public void onShareClick2(ChatContentEntity entity) {
        ChatContentRouter.openChatWithIds(getActivity2(), entity.getShareUrl(), entity.getType());
    }

    /**
     * Passes the entity to the presenter's playVoice.
     */
    @Override
    public void onImageLoaded(ChatContentEntity chatEntity) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).playVoice(chatEntity);
    }

    /**
     * Confirming redraws the row when the entity is still in the adapter's data, then posts the
     * presenter's openVideo call so it runs after that redraw request; either button dismisses the
     * dialog.
     */
    @Override
    public void onImageViewClick(final ChatContentEntity contentEntity) {
        final SimpleDialog dialog = new SimpleDialog(this);
        dialog.setContentText(getString(AppResources.StringRes.reload_receive_img)).setLeftText(getString(AppResources.StringRes.action_cancel))
                .setRightText(getString(AppResources.StringRes.action_reload)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int indexOf = adapter.getData().indexOf(contentEntity);
                if (indexOf != -1) {
                    adapter.notifyItemChanged(indexOf);
                }
                mRecorderView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ChatContentContract.ChatContentPresenter) getPresenter()).openVideo(contentEntity);
                    }
                });
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onLocationClick2(ChatContentEntity chatContent) {
        openLocationDetail(chatContent);
    }

    @Override
    public void onContentLongClick(ChatContentEntity entity, boolean localMatch) {
        showMenu(entity, localMatch);
    }

    /**
     * Asks ChatContentRouter to close the chat content screen.
     */
    @Override
    public void onAvatarClick(ChatContentEntity chatEntity) {
        ChatContentRouter.closeChatContent(this);
    }

    @Override
    public void onImageClick(ChatContentEntity chatEntity) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).revokeMessage(chatEntity);
    }

    /**
     * A stored local path is played first; the remote resource is used only when there is no local
     * path, and with neither nothing opens.
     */
    @Override
    public void onVideoClick(ChatContentEntity chatEntity) {
        if (chatEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(chatEntity.getResourceLocalPath())) {
            ChatMsgVideoPlayActivity.start(this, chatEntity.getResourceLocalPath());
        } else if (!TextUtils.isEmpty(chatEntity.getResources())) {
            ChatMsgVideoPlayActivity.start(this, chatEntity.getResources());
        }
    }

    @Override
    public void onShareClick(ChatContentEntity chatEntity) {
        ChatContentRouter.openChatWithIds(getActivity2(), chatEntity.getShareUrl(), chatEntity.getType());
    }

    @Override
    public void onLocationClick(ChatContentEntity chatEntity) {
        openLocationDetail(chatEntity);
    }


    /**
     * Added only once the adapter exists; before the first showHistory the entity is dropped.
     */
    @Override
    public void showMessageMenu(ChatContentEntity contentEntity) {
        if (adapter != null) {
            adapter.addMessage(contentEntity);
        }
    }

    /**
     * The input view gets the packages together with this activity as click target, and only
     * afterwards is the presenter's startRecording called.
     */
    @Override
    public void showExpressionPackages(List<ExpressionPackageEntity> expressions) {
        mChatInputView.setExpressions(expressions, this);
        ((ChatContentContract.ChatContentPresenter) getPresenter()).startRecording();
    }

    /**
     * Only rebuilds the emoji tabs in the input view.
     */
    @Override
    public void hideRecording() {
        mChatInputView.setupEmojiTabs();
    }

    @Override
    public void onExpressionClick(ExpressionEntity emoji) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).sendExpression2(emoji);
    }


    /**
     * An empty list opens nothing; otherwise the start index and the whole list travel in the
     * extras bundle.
     */
    @Override
    public void showImagePreview(ArrayList<ChatImagePreviewEntity> previewEntityList, int position) {
        if (previewEntityList.size() > 0) {
            Intent intent = new Intent(this, ChatImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("image_preview_index", position);
            bundle.putParcelableArrayList("image_preview_object", previewEntityList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The toast shows the saved file name in the success string, and the media-scanner broadcast
     * asks the system to index the file so gallery apps can find it.
     */
    @Override
    public void showAlert(String fileName, String filePath) {
        String succeedStr = getString(AppResources.StringRes.menu_save_image_success);
        String resultStr = String.format(succeedStr, fileName);
        ToastUtil.showShortToast(resultStr);
        /*通知系统多媒体*/
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    /**
     * Only shows the save-failure toast; the input panel is not touched.
     */
    @Override
    public void showInputPanel() {
        ToastUtil.showShortToast(getString(AppResources.StringRes.menu_save_image_fail));
    }

    /**
     * Redraws the row at this position rather than removing it, and only once the adapter exists.
     */
    @Override
    public void notifyItemRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Redraws every row when the adapter exists; no scrolling happens here.
     */
    @Override
    public void scrollToBottom() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openVideoSelect() {
        VideoSelectActivity.start5(this);
    }

    private void openCamera() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(ImCore.cameraDirPath)) {
            builder.append(ImCore.cameraDirPath);
        } else {
            builder.append(ImCore.imageDirPath);
        }
        File outputFile = new File(builder.toString(), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        FileUtil.ensureParentDir(outputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, ImCore.getFileProviderAuthority(), outputFile);
            photoUri = Uri.parse(outputFile.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            photoUri = Uri.parse(outputFile.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        }
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_INTENT);
    }

    /**
     * Returns early while the dialog is open, keeping the first selection. Arrays.asList gives a
     * fixed-size list, so the items are copied into an ArrayList before the iterator can remove
     * item id 4, which is dropped only when localMatch is false. The dialog opens only if at least
     * one item is left.
     */
    private void showMenu(final ChatContentEntity chatEntity, boolean localMatch) {
        if (menuDialog.isShowing()) {
            return;
        }
        this.selectedEntity = chatEntity;
        ChatContentType chatContentType = ChatContentType.getChatContentType(chatEntity.getType());
        List<ChatContentMenuItem> menuItemList = Arrays.asList(chatContentType.getLongClickMenuItems());
        List<ChatContentMenuItem> menuItems = new ArrayList<>();
        menuItems.addAll(menuItemList);
        if (!localMatch) {
            for (Iterator<ChatContentMenuItem> iterator = menuItems.iterator(); iterator.hasNext(); ) {
                ChatContentMenuItem menuItem = iterator.next();
                if (4 == menuItem.getItemId()) {
                    iterator.remove();
                }
            }
        }

        if (menuItems.size() > 0) {
            menuDialog.setMenuItems(menuItems);
            menuDialog.show();
        }
    }

    /**
     * The recorder's finished file path and recording time go straight to the presenter's
     * sendVoiceMessage.
     */
    @Override
    public void onRecordFinished(String filePath, int recordTime) {
        ((ChatContentContract.ChatContentPresenter) getPresenter()).sendVoiceMessage(filePath, recordTime);
    }

    /**
     * Wi-Fi and mobile connections both hide the header tip.
     */
    @Override
    public void onWiFiNetwork() {
        updateHeaderTip(false, "");
        LogUtil.logInfoWithTag("ChatContentActivity", "onWiFiNetwork++++++++");
    }

    @Override
    public void onMobileNetwork() {
        updateHeaderTip(false, "");
        LogUtil.logInfoWithTag("ChatContentActivity", "onMobileNetwork++++++++");
    }

    /**
     * Losing the network shows the no-network text in the header tip.
     */
    @Override
    public void onNonNetwork() {
        updateHeaderTip(true, getString(AppResources.StringRes.no_network));
        LogUtil.logInfoWithTag("ChatContentActivity", "onNonNetwork-----------");
    }

    /**
     * An empty warning always hides the header, even when isShow is true, and leaves the old text
     * in place. Example: (true, "") gives GONE, while (true, "offline") sets the text and gives
     * VISIBLE. The visibility is written only when it changes.
     */
    private void updateHeaderTip(boolean isShow, String warning) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        if (!TextUtils.isEmpty(warning)) {
            mHeaderTipTv.setText(warning);
        } else {
            visibility = View.GONE;
        }
        if (mHeaderView.getVisibility() != visibility) {
            mHeaderView.setVisibility(visibility);
        }
    }

    private void openImageSelect() {
        IntentUtil.startActivityForResult(getActivity2(), ImageSelectListActivity.class, REQUEST_CODE_IMG_INTENT);
    }

    private void openLocationMap() {
        IntentUtil.startActivityClearTop(getActivity2(), ChatMapActivity.class);
    }

    private void openHuaShuManagement() {
        IntentUtil.startActivityForResult(getActivity2(), HuaShuManagementActivity.class, REQUEST_CODE_HUASHU_INTENT);
    }


    /**
     * The detail screen opens even when the content does not parse into a LocationMapEntity; it
     * then gets an empty bundle.
     */
    private void openLocationDetail(ChatContentEntity chatEntity) {
        Bundle bundle = new Bundle();
        LocationMapEntity locationMapEntity = ChatUtils.parseLocationMap(chatEntity.getContent());
        if (locationMapEntity != null) {
            bundle.putParcelable("intent_location_map_info", locationMapEntity);
        }
        IntentUtil.startActivityClearTopWithBundle(getActivity2(), LocationMapInfoActivity.class, bundle);
    }

    /**
     * Each menu handler below passes selectedEntity to one presenter call and then dismisses the
     * dialog: favorite goes to copyMessage, copy to retryMessage, recall to forwardMessage,
     * forward to collectMessage and collect to markRead.
     */
    @Override
    public void onMenuFavorite() {
        if (selectedEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).copyMessage(selectedEntity);
        }
        menuDialog.dismiss();
    }

    @Override
    public void onMenuCopy() {
        if (selectedEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).retryMessage(selectedEntity);
        }
        menuDialog.dismiss();
    }

    @Override
    public void onMenuRecall() {
        if (selectedEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).forwardMessage(selectedEntity);
        }
        menuDialog.dismiss();
    }

    /**
     * Cancel does nothing here, so the dialog is not dismissed by this handler.
     */
    @Override
    public void onMenuCancel() {
    }

    @Override
    public void onMenuForward() {
        if (selectedEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).collectMessage(selectedEntity);
        }
        menuDialog.dismiss();
    }

    @Override
    public void onMenuCollect() {
        if (selectedEntity != null) {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).markRead(selectedEntity);
        }
        menuDialog.dismiss();
    }

    /**
     * Each return to the screen clears this app's notifications through NotifyHelper and sets
     * ImCore's chat-mode flag to false; onPause sets it back to true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotifyHelper.clearNotifications(this);
        ImCore.setInChatMode(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Out of sight: received messages show a notification again.
        ImCore.setInChatMode(true);
    }

    /**
     * Bridges the input view's events to this activity; every method reads permissionRequest, so
     * it is usable only after handleIntent has created it.
     */
    private class ChatInputListener implements ChatInputView.InputViewListener {

        /**
         * Without microphone permission the request is made only on ACTION_DOWN, so one press asks
         * once rather than on every move event, and false is returned so the touch is not
         * consumed.
         */
        @Override
        public boolean onRecordTouch(View v, MotionEvent event) {
            boolean handled;
            if (permissionRequest.hasMicroPhonePermission()) {
                handled = dispatchVoiceTouch(v, event);
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    permissionRequest.requestMicroPhone(chatPermissionCallback);
                }
                handled = false;
            }
            return handled;
        }

        private boolean dispatchVoiceTouch(View v, MotionEvent event) {
            // The adapter, once the history has built it, is released at the start of each press,
            // before the recorder sees the event.
            if (event.getAction() == MotionEvent.ACTION_DOWN && adapter != null) {
                adapter.release();
            }
            // The activity is passed as RecordCallback, so a finished recording arrives in
            // onRecordFinished.
            return mRecorderView.handleTouch(v, event, ChatContentActivity.this);
        }

        @Override
        public boolean onEditLongClick() {
            return false;
        }

        /**
         * After 200 ms the presenter's getSessionType value is used as an item count and the list
         * scrolls to the item before it. Example: 25 gives position 24; 0 or less leaves the list
         * where it is.
         */
        @Override
        public void onKeyboardStateChanged() {
            mChatContentRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastPosition = ((ChatContentContract.ChatContentPresenter) getPresenter()).getSessionType();
                    if (lastPosition > 0) {
                        mChatContentRv.scrollToPosition(lastPosition - 1);
                    }
                }
            }, 200);
        }

        /**
         * Uses videoPermissionCallback, so a camera grant here continues with video selection, not
         * with the photo camera.
         */
        @Override
        public void onVideoSelected() {
            if (permissionRequest.hasCameraPermission()) {
                openVideoSelect();
            } else {
                permissionRequest.requestCamera(videoPermissionCallback);
            }
        }

        /**
         * Image selection starts without a permission check; its result returns under
         * REQUEST_CODE_IMG_INTENT.
         */
        @Override
        public void onPhotoSelected() {
            openImageSelect();
        }

        /**
         * The program list answers under REQUEST_CODE_PROGRAM_INTENT with result 301 and a
         * "chat_program" extra.
         */
        @Override
        public void onProgramSelected() {
            ProgramsListActivity.start(getActivity2(), REQUEST_CODE_PROGRAM_INTENT);
        }

        /**
         * Uses chatPermissionCallback, whose camera grant continues with openCamera.
         */
        @Override
        public void onTakePicSelected() {
            if (permissionRequest.hasCameraPermission()) {
                openCamera();
            } else {
                permissionRequest.requestCamera(chatPermissionCallback);
            }
        }

        /**
         * With permission granted, the map opens at once; otherwise chatPermissionCallback opens
         * it after the grant.
         */
        @Override
        public void onLocationSelected() {
            LogUtil.logFormatted("ChatContent", "--------hasLocationPermission:" + permissionRequest.hasLocationPermission());
            if (permissionRequest.hasLocationPermission()) {
                openLocationMap();
            } else {
                permissionRequest.requestLocation(chatPermissionCallback);
            }
        }

        /**
         * These extend-menu entries each forward to one ChatContentRouter call with this activity,
         * as written; none of them touches the presenter.
         */
        @Override
        public void onActivitySelected() {
            ChatContentRouter.openChatContent(getActivity2());
        }

        @Override
        public void onMaterialCenterSelected() {
            ChatContentRouter.refreshChatContent(getActivity2());
        }

        @Override
        public void onCouponSelected() {
            ChatContentRouter.showChatHistory(getActivity2());
        }

        @Override
        public void onPersonalCardSelected() {
            ChatContentRouter.showChatSettings(getActivity2());
        }

        @Override
        public void onMallSelected() {
            ChatContentRouter.clearChatContent(getActivity2());
        }

        @Override
        public void onVrSelected() {
            ChatContentRouter.showChatMenu(getActivity2());
        }

        /**
         * Calls the presenter's showEmojiPanel.
         */
        @Override
        public void onPointsMallSelected() {
            ((ChatContentContract.ChatContentPresenter) getPresenter()).showEmojiPanel();
        }

        /**
         * Opens HuaShu management for a result, whose chosen word returns through onActivityResult
         * and is sent as text, then shows the extend panel.
         */
        @Override
        public void onFooterClick() {
            openHuaShuManagement();
            mChatInputView.showExtendPanel();
        }

        /**
         * An empty content does nothing; otherwise it is sent as text and the extend panel is
         * shown only after sending.
         */
        @Override
        public void onHuaShuClick(String content) {
            if (!TextUtils.isEmpty(content)) {
                ((ChatContentContract.ChatContentPresenter) getPresenter()).sendText(content);
                mChatInputView.showExtendPanel();
            }
        }

        /**
         * A visible banner is slid away first. The text is trimmed before sending, so "  hi " goes
         * out as "hi"; null, empty or whitespace-only input such as "   " sends nothing and shows
         * the empty-content toast.
         */
        @Override
        public void onSendText(String text) {
            if (mNewMsgContainer.getVisibility() == View.VISIBLE && newMsgAnimator != null) {
                newMsgAnimator.start();
            }
            if (!TextUtils.isEmpty(text)) {
                text = text.trim();
                if (!TextUtils.isEmpty(text)) {
                    ((ChatContentContract.ChatContentPresenter) getPresenter()).sendText(text);
                    return;
                }
            }
            ToastUtil.showShortToast(getString(AppResources.StringRes.chat_content_is_null));
        }
    }

}
