/*
 * Shows the friends-circle feed: a list with a profile header, pull-to-refresh, load-more paging
 * and an inline comment box that sits above the soft keyboard. The fragment acts as its own view
 * for a CircleOfFriendsPresenter2. It calls loadCircle, loadShopItems, refreshShopItems,
 * commentCircle and replyComment on the presenter and takes results back through setCircles,
 * setLoadState, addLike, addComment and the other contract callbacks. When circle data is
 * delivered, startRefresh turns off load-more and requests shop items; setLoadState then turns
 * paging back on and stops the spinner. When a comment box opens, showCommentBox stores the target
 * and measures its heights, and a global layout listener on bodyLayout scrolls that item above the
 * keyboard once the keyboard height changes.
 */
package com.bellazo.im.ui.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.liuke.entity.Terminals;
import com.ixteren.chat.R;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.CircleOfFriendsAdapter;
import com.bellazo.im.ui.contract.CircleOfFriendsContract;
import com.bellazo.im.ui.contract.CircleOfFriendsShopContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.presenter.CircleOfFriendsPresenter2;
import com.bellazo.im.ui.utils.AppSettings;
import com.bellazo.im.ui.utils.CircleNameUtil;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.im.ui.view.CircleOfFriendsPersonalActivity;
import com.bellazo.im.ui.view.SnsMsgUIActivity;
import com.bellazo.im.ui.widget.CommentInputView;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;
import com.bellazo.im.ui.widget.lazyviewpager.LazyViewPager2;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CircleOfFriendsFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener,
        CircleOfFriendsShopContract.CircleOfFriendsShopView,
        ChatMainActivity.FragmentSelectListener,
        LazyViewPager2.LazyFragmentListener {

    protected static final String TAG = CircleOfFriendsFragment.class.getSimpleName();

    @BindView(R.id.bodyLayout)
    LinearLayout bodyLayout;

    @BindView(R.id.rv_fcof_circle)
    RecyclerView mCircleRv;
    @BindView(R.id.wrl_fcof_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.civ_cof_comment)
    CommentInputView mChatInputView;
    @BindView(R.id.ctb_fcof_title)
    IMTitleBar mTitleBar;

    private Unbinder unbinder;
    private ImageView avatarView;
    private TextView nameView;
    private TextView wxInfoView;
    private ImageView sexIcon;
    private ViewGroup headerContainer;

    private CircleOfFriendsAdapter adapter;

    @BindView(R.id.fake_bar)
    View fakeBar;
    private LinearLayoutManager layoutManager;

    /**
     * Heights in pixels cached by the keyboard layout listener: the last computed keyboard height,
     * the root view height and the comment input height. The keyboard height also lets the
     * listener skip layout passes where it has not changed, and calculateOffset reads all three.
     */
    private int lastKeyboardHeight;
    private int rootHeight;
    private int chatInputHeight;
    /**
     * Set by updateReplyOffset: the distance from the bottom of the replied comment to the bottom
     * of its feed item, and that feed item's height.
     */
    private int replyOffset;
    private int commentItemHeight;
    /**
     * Target of the open comment box, stored by showCommentBox and read by the keyboard listener
     * to pick which feed position to scroll to.
     */
    private CommentConfig commentConfig;

    /**
     * Wall-clock millis of the last startRefresh; it drives the minimum spinner time in
     * setLoadState and the elapsed-time reload check in onFragmentSelected.
     */
    private long lastRefreshTime;

    /**
     * Inflated once and kept across view recreation, so onCreateView hands back the same tree with
     * its state.
     */
    private View rootView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public ViewMarker createView() {
        return getViewCallback();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createCirclePresenter();
    }

    /**
     * createPresenter and createView delegate to these two public methods, so overriding one of
     * them swaps the presenter or the view callback in one place.
     */
    public CircleOfFriendsShopContract.CircleOfFriendsShopPresenter createCirclePresenter() {
        return new CircleOfFriendsPresenter2();
    }

    public CircleOfFriendsShopContract.CircleOfFriendsShopView getViewCallback() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached to its old parent; removeAllViewsInLayout
        // empties that parent, including any other children there, without a layout pass, so the
        // view can be attached again. ButterKnife is rebound on every call because onDestroyView
        // unbinds.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViewsInLayout();
        } else {
            rootView = inflater.inflate(com.ixteren.chat.R.layout.layout_circle_of_friends, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout listener reads bodyLayout and mChatInputView, so it is removed before unbind
        // nulls those fields.
        if (keyboardListener != null && bodyLayout != null) {
            bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initRecyclerView creates the layout manager that the keyboard listener
        // and updateReplyOffset use, and initInputView wires the comment box before the listener
        // measures it.
        initTitleBar();
        initRecyclerView();
        initRefreshLayout();
        initInputView();
        setupKeyboardListener();

        // fakeBar ends up with zero height on every API level.
        LinearLayout.LayoutParams fakeBarLP = (LinearLayout.LayoutParams) fakeBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fakeBarLP.height = 0;
        } else {
            fakeBarLP.height = 0;
        }
        fakeBar.setLayoutParams(fakeBarLP);
    }

    private void initHeaderView() {
        // The header is inflated against the list's parent only for its layout params and is added
        // at header index 0, so adapter positions count it before the feed entities.
        View header = LayoutInflater.from(getContext()).inflate(com.ixteren.chat.R.layout.item_circle_header, (ViewGroup) mCircleRv.getParent(), false);
        headerContainer = (ViewGroup) header.findViewById(com.ixteren.chat.R.id.rlyt_ich_container);
        avatarView = (ImageView) header.findViewById(com.ixteren.chat.R.id.iv_ich_avatar);
        nameView = (TextView) header.findViewById(com.ixteren.chat.R.id.tv_ich_name);
        wxInfoView = (TextView) header.findViewById(com.ixteren.chat.R.id.tv_ich_wx_info);
        sexIcon = (ImageView) header.findViewById(com.ixteren.chat.R.id.iv_ich_sex_icon);
        adapter.addHeaderView(header, 0);
        bindHeader();
    }

    private void bindHeader() {
        // The header shows the signed-in user's terminal from ImCore and is bound once, when the
        // header is created.
        final Terminals terminals = ImCore.getUserInfo().getTerminal();
        Glide.with(getContext())
                .load(terminals.getHeadAddress())
                .error(com.ixteren.chat.R.mipmap.default_round_corner_avatar)
                .placeholder(com.ixteren.chat.R.mipmap.default_round_corner_avatar)
                .dontAnimate()
                .transform(new RoundCornerGlideTransform(getContext(), SystemUtil.dip2px(getContext(), 3.0F)))
                .into(avatarView);

        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal circle page with empty first and last arguments and the
                // user's nickname.
                CircleOfFriendsPersonalActivity.start4(getActivity(), "", terminals.getWxNickname(), "");
            }
        });

        nameView.setText(terminals.getWxNickname());
        String wxTip = String.format(getString(com.ixteren.chat.R.string.wx_tip), terminals.getNoWx());
        wxInfoView.setText(wxTip);

        String sex = terminals.getSex();
        // The icon is hidden for a null, empty or "UNKNOWN" value in any case. Otherwise "MALE" in
        // any case gets the man icon, and every other value, such as "FEMALE" or "other", gets the
        // woman icon.
        boolean sexIconVisible = !(TextUtils.isEmpty(sex) || "UNKNOWN".equalsIgnoreCase(sex));
        sexIcon.setVisibility(sexIconVisible ? View.VISIBLE : View.GONE);
        if (sexIcon.getVisibility() == View.VISIBLE) {
            int resId = "MALE".equalsIgnoreCase(sex) ? com.ixteren.chat.R.mipmap.man : com.ixteren.chat.R.mipmap.woman;
            sexIcon.setImageResource(resId);
        }
    }

    private void initTitleBar() {
        mTitleBar.setTextLeft("");
        mTitleBar.hideLeftImage();
        mTitleBar.setTextCenter(getString(com.ixteren.chat.R.string.bottom_bar_circle));
        mTitleBar.setImageRight(com.ixteren.chat.R.mipmap.sns_msg);
        mTitleBar.showRightImage();
        mTitleBar.setOnClickRightViewListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the message list first clears the stored unread count, then
                        // refreshes both the title bar count and the host's badge. The host must
                        // be a ChatMainActivity, or the cast throws.
                        AppSettings.setUnreadSnsCount(0);
                        updateUnreadCount();
                        ((ChatMainActivity) getActivity()).updateMessageBadge();
                        Bundle snsMsgBundle = new Bundle();
                        IntentUtil.startActivityWithBundle(getActivity(), SnsMsgUIActivity.class, snsMsgBundle);
                    }
                }
        );
        updateUnreadCount();
    }

    public void updateUnreadCount() {
        // The count is reread from AppSettings on each call. mTitleBar is null-checked because
        // this public method can be called while the view is unbound.
        int unreadCount = AppSettings.getUnreadSnsCount();
        LogUtil.logInfoWithTag("setUnreadSnsMessageNumber2", "count = " + unreadCount);
        if (mTitleBar != null) {
            mTitleBar.setUnreadSnsmsgCount(unreadCount);
        }
    }

    private void initRecyclerView() {
        // layoutManager survives view recreation, so a non-null manager means the list was already
        // set up. In that case a reload happens only when the adapter holds zero entities, and the
        // divider is not added twice.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.ixteren.chat.R.drawable.divider_horizontal);
            dividerItemDecoration.setDrawable(drawable);
            mCircleRv.addItemDecoration(dividerItemDecoration);
            mCircleRv.setLayoutManager(layoutManager);
            ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).loadCircle();
        } else {
            if (adapter != null) {
                if (adapter.getData().size() == 0) {
                    ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).loadCircle();
                }
            }
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).loadCircle();
                ((ChatMainActivity) getActivity()).refreshCircle();
            }
        });
        mRefreshLayout.setColorSchemeResources(com.ixteren.chat.R.color.name_color, com.ixteren.chat.R.color.color_325fe6);
    }

    public void hideCommentInput() {
        if (mChatInputView != null) {
            mChatInputView.setInputVisibility(View.GONE);
        }
    }

    private void setupKeyboardListener() {
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取View可见区域
                Rect rect = new Rect();
                // The visible frame excludes the keyboard; with its top pinned to the status bar
                // height, the keyboard height is the root height minus the visible height.
                // Example: root 1920, status bar 60 and bottom 1100 give 1920 - 1040 = 880; with
                // no keyboard, a bottom of 1920 gives 60.
                bodyLayout.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = SystemUtil.getStatusBarHeight(getContext());
                int height = bodyLayout.getRootView().getHeight();
                if (rect.top != statusBarHeight) {
                    //以状态栏高度作为可见区域的顶部
                    rect.top = statusBarHeight;
                }
                //得到键盘的高度
                int keyboardHeight = height - (rect.bottom - rect.top);
                // Global layout fires on many passes; only a changed height goes on, so the scroll
                // runs once per keyboard change rather than on every layout.
                if (keyboardHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = keyboardHeight;
                } else {
                    return;
                }
                rootHeight = height;
                chatInputHeight = mChatInputView.getHeight();
                // A height of 150 px or more counts as an open keyboard; smaller values, such as
                // the 60 in the example above, cause no scroll.
                if (keyboardHeight >= 150) {//說明鍵盤是處於顯示的狀態
                    if (layoutManager != null && commentConfig != null) {
                        Log.d(TAG, "commentConfig.circlePosition\uff1d " + commentConfig.circlePosition);
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, calculateOffset(commentConfig));
                    }
                }
            }
        };
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * 计算平移偏移
     */
    private int calculateOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        // Places the item's top this many pixels down, leaving room below it for the item, the
        // keyboard, the input box and the title bar. Example: 1920 - 400 item - 880 keyboard - 120
        // input - 150 title = 370. For a reply, replyOffset pushes it further down so that the
        // replied comment, rather than the item's bottom, sits above the input.
        int offset = rootHeight - commentItemHeight - lastKeyboardHeight - chatInputHeight - mTitleBar.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            offset += replyOffset;
        }
        return offset;
    }

    @Override
    public void showCommentBox(int visibility, CommentConfig commentConfig) {
        // commentConfig is stored before the own-reply check, so a skipped reply still becomes the
        // current target.
        this.commentConfig = commentConfig;

        // 如果点击的回复是自己的，则不显示回复框
        if (commentConfig != null
                && commentConfig.commentType == CommentConfig.Type.REPLY
                && commentConfig.replyUser != null
        ) {
            String username = commentConfig.replyUser.getUsername();
            String noWx = ImCore.getUserInfo().getTerminal().getNoWx();
            if (username != null && username.equals(noWx)) {
                return;
            }
        }

        if (commentConfig != null) {
            mChatInputView.setCommentConfig(commentConfig);
        }
        // Heights are measured here, before showKeyboard, so they are ready when the keyboard's
        // layout change reaches the listener.
        updateReplyOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            mChatInputView.showKeyboard();
            // 通知去掉底部工具条
            notifyChatMainTab(View.GONE);
        } else if (View.GONE == visibility) {
            // GONE only hides the input; the bottom bar comes back elsewhere, for example on a
            // touch on the list or in addComment.
            mChatInputView.setInputVisibility(View.GONE);
        }
    }

    /**
     * Forwards the item index and entity to the presenter's commentCircle, together with the
     * signed-in user's nickname.
     */
    @Override
    public void updateCircleItem(int circleItemIndex, CircleOfFriendsEntity entity) {
        ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).commentCircle(
                circleItemIndex,
                entity,
                ImCore.getUserInfo().getTerminal().getWxNickname()
        );
    }

    @Override
    public void showAuthorCircle(CircleOfFriendsEntity entity) {
        // Delegated circles (optFlag 2) with a non-empty number pass that number as the first
        // argument; all others pass an empty string. The display name comes from CircleNameUtil in
        // both cases.
        String NoWx = "";
        if (entity.getOptFlag().intValue() == 2 && !TextUtils.isEmpty(entity.getNoWx())) {
            // 如果是代发的圈子(optFlag = 2)
            NoWx = entity.getNoWx();
        }
        String wxNumber = CircleNameUtil.getDisplayName(entity);
        CircleOfFriendsPersonalActivity.start4(getActivity(), NoWx, wxNumber, "");
    }

    @Override
    public void showShopItem(CircleOfFriendsShopEntity entity) {
    }

    @Override
    public void setExpressions(List<ExpressionPackageEntity> items) {
        mChatInputView.setExpressionData(items, null);
    }

    /**
     * Receives text from the comment box. Text that is empty after trimming, such as "   ", shows
     * a toast and reaches no presenter call.
     */
    private class CommentSubmitListener implements CommentInputView.OnCommentSendListener {

        @Override
        public void onCommentSend(CommentConfig conf, String content) {
            if (!TextUtils.isEmpty(content.trim())) {
                ImCommentInfoDto replyCommentDto = null;
                // For a reply, the target comment is read from the circle entity at
                // commentPosition when that list is non-empty; otherwise replyCommentDto stays
                // null and the presenter gets no reply target.
                if (conf.commentType == CommentConfig.Type.REPLY) {
                    List<ImCommentInfoDto> comments = conf.circleEntity.getComments();
                    if (comments != null && comments.size() > 0) {
                        replyCommentDto = comments.get(conf.commentPosition);
                    }
                }
                ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).replyComment(
                        conf.circlePosition,
                        conf.circleEntity.getFriendsId(),
                        content,
                        replyCommentDto,
                        ImCore.getUserInfo().getTerminal().getWxNickname()
                );
            } else {
                ToastUtil.showShortToast(getString(com.ixteren.chat.R.string.chat_content_is_null));
            }
        }
    }

    // 更新视图上面回复评论的Item的偏移量
    private void updateReplyOffset(CommentConfig commentConfig) {
        // Needs the layoutManager from initRecyclerView. findViewByPosition returns null for an
        // off-screen feed item, which leaves both cached values from the previous call.
        if (commentConfig != null) {
            View circleItem = layoutManager.findViewByPosition(commentConfig.circlePosition);
            if (circleItem != null) {
                AutoLinkTextView tvName = (AutoLinkTextView) circleItem.findViewById(com.ixteren.chat.R.id.tv_icct_content);
                Log.i(TAG, "tvname = " + (tvName != null ? tvName.getText() : "null"));
                commentItemHeight = circleItem.getHeight();
            }
            if (commentConfig.commentType == CommentConfig.Type.REPLY && circleItem != null) {
                RecyclerView recyclerView = (RecyclerView) circleItem.findViewById(com.ixteren.chat.R.id.rcv_comments);
                if (recyclerView == null) {
                    return;
                }
                View commentItem = recyclerView.getChildAt(commentConfig.commentPosition);
                if (commentItem != null) {
                    // Reset only when the comment row is found; if it is missing, the previous
                    // replyOffset stays.
                    replyOffset = 0;
                    int viewBottom;
                    // Walks up from the comment row to the feed item, adding at each level the gap
                    // between the child's bottom and its parent's height; the sum is the distance
                    // from the comment's bottom to the item's bottom. Example: comment bottom 80
                    // in a list 200 tall gives 120, then list bottom 500 in an item 560 tall gives
                    // 60, for a total of 180.
                    do {
                        viewBottom = commentItem.getBottom();
                        commentItem = (View) commentItem.getParent();
                        if (commentItem != null) {
                            replyOffset += (commentItem.getHeight() - viewBottom);
                        }
                    } while (commentItem != null && commentItem != circleItem);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initInputView() {
        mChatInputView.showCommentInput(getActivity(), mRefreshLayout);
        mChatInputView.setInputViewListener(new CommentSubmitListener());
        // The listener returns false, so after the input closes on each touch the list still gets
        // the event to scroll and handle clicks.
        mCircleRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击页面空白区域的时候关闭软件输入键盘
                mChatInputView.setInputVisibility(View.GONE);
                mChatInputView.hideExtendPanel();
                // 通知显示底部工具条
                notifyChatMainTab(View.VISIBLE);
                return false;
            }
        });
    }

    @Override
    public void setCircles(List<CircleOfFriendsEntity> entities) {
        // The first delivery builds the adapter, its load-more hook and the header; later
        // deliveries only swap the data, so the header is added once.
        if (adapter == null) {
            adapter = new CircleOfFriendsAdapter(entities, getActivity(), true,
                    (CircleOfFriendsContract.CircleOfFriendsPresenter) getPresenter());
            adapter.setOnLoadMoreListener(this, mCircleRv);
            initHeaderView();
            if (mCircleRv.getAdapter() == null) {
                mCircleRv.setAdapter(adapter);
            }
        } else {
            adapter.replaceData(entities);
        }

        // Every data delivery starts the shop-item phase, which keeps load-more off and the
        // spinner showing until setLoadState runs.
        startRefresh();
    }

    private void startRefresh() {
        adapter.setEnableLoadMore(false);
        mRefreshLayout.setRefreshing(true);
        lastRefreshTime = System.currentTimeMillis();
        ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).loadShopItems();
    }

    @Override
    public void setLoadState(boolean canLoadMore, boolean isSuccess) {
        // Ends a load. Paging is enabled and marked complete when more pages exist, loadMoreEnd is
        // called with its gone flag set when none do, and a failure is marked as such.
        long loadTime = 0;
        long startTime = System.currentTimeMillis();
        if (isSuccess) {
            if (canLoadMore) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            adapter.loadMoreFail();
        }
        // Keeps the spinner up briefly. If under 600 ms passed since startRefresh, it is hidden
        // after a full 600 ms delay; for example, 200 ms elapsed still waits 600 ms. At 600 ms or
        // more it is hidden on the next loop. The null check covers a view unbound before the
        // delayed run.
        if (startTime - lastRefreshTime < 600) {
            loadTime = 600;
        }
        mCircleRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null)
                    mRefreshLayout.setRefreshing(false);
            }
        }, loadTime);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the host's bottom bar; the host must be a ChatMainActivity.
     */
    private void notifyChatMainTab(int type) {
        ((ChatMainActivity) getActivity()).setBottomBarVisibility(type);
    }

    @Override
    public void onLoadMoreRequested() {
        ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).refreshShopItems();
    }

    @Override
    public void setShopStatus(int pos) {
        if (adapter != null) {
            // pos is a data index, while adapter positions count the header views; with one
            // header, pos 4 updates position 5.
            int position = adapter.getHeaderLayoutCount() + pos;
            LogUtil.logFormatted(TAG, "更新视图位置：" + position);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void addLike(int position, ImLikeInfoDto likeDto) {
        List<CircleOfFriendsEntity> items = adapter.getData();
        // position counts the single header, so the entity index is position - 1; for example,
        // position 3 updates the third entity. The like is appended in place and the whole list is
        // redrawn.
        CircleOfFriendsEntity entity = items.get(position - 1);
        entity.getLikes().add(likeDto);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeComment(int position, String appMsg) {
        // Only shows a toast, using appMsg when it is non-empty and the request_fail string
        // otherwise; the list data is left as it is.
        ToastUtil.showShortToast(TextUtils.isEmpty(appMsg) ? getString(com.ixteren.chat.R.string.request_fail) : appMsg);
    }

    @Override
    public void addComment(int position, ImCommentInfoDto imCommentInfoDto) {
        List<CircleOfFriendsEntity> items = adapter.getData();
        CircleOfFriendsEntity entity = items.get(position - 1);
        List<ImCommentInfoDto> comments = entity.getComments();
        // A missing comment list is created and stored on the entity, so the adapter sees the new
        // comment.
        if (comments == null) {
            comments = new ArrayList<>();
            entity.setComments(comments);
        }
        comments.add(imCommentInfoDto);
        adapter.notifyDataSetChanged();
        // The bottom bar, hidden when the comment box opened, is shown again.
        notifyChatMainTab(View.VISIBLE);
    }

    @Override
    public void removeLike(int position, String appMsg) {
        // Uses the same toast rule as removeComment, then shows the bottom bar again.
        ToastUtil.showShortToast(TextUtils.isEmpty(appMsg) ? getString(com.ixteren.chat.R.string.request_fail) : appMsg);
        notifyChatMainTab(View.VISIBLE);
    }

    /**
     * Reloads only when the selected title equals this class's full name and an adapter exists.
     * Elapsed time is counted from the last startRefresh; for example, 301 s later reloads and 299
     * s later does not.
     */
    @Override
    public void onFragmentSelected(int position, String title) {
        // 距上次刷新超过5分钟时重新加载
        if (this.getClass().getName().equals(title) && adapter != null
                && System.currentTimeMillis() - lastRefreshTime > 300_000) {
            ((CircleOfFriendsShopContract.CircleOfFriendsShopPresenter) getPresenter()).loadCircle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FriendRouter is notified after the base teardown.
        FriendRouter.notifyFriend(this);
    }
}
