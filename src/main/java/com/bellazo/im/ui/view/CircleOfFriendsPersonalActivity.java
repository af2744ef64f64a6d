/*
 * Shows one person's posts in a circle feed, with an inline comment box. onCreate reads a
 * CircleOfFriendsPersonalEntity from the intent and builds the title bar, list, pull-to-refresh
 * and comment input. The presenter then feeds rows back through setCircles and setLoadState, and
 * like and comment results through addLike, addComment and onCommentSent. When the entity carries
 * a circle code, the list gets a header showing the signed-in user's profile and has no divider,
 * and pull-to-refresh is turned off once loading ends. A global layout listener measures the soft
 * keyboard and scrolls the tapped post so that it sits just above the comment input.
 */
package com.bellazo.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.liuke.entity.Terminals;
import com.ixteren.chat.R;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources.ColorRes;
import com.bellazo.im.AppResources.DrawableRes;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.AppResources.color;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.CircleOfFriendsAdapter;
import com.bellazo.im.ui.contract.CircleOfFriendsCommentContract;
import com.bellazo.im.ui.contract.CircleOfFriendsContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsPersonalEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.entity.ImLikeInfoDto;
import com.bellazo.im.ui.presenter.CircleOfFriendsPresenter;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.im.ui.utils.CircleNameUtil;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.im.ui.widget.CommentInputView;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.autolink.AutoLinkTextView;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;
import com.bellazo.network.bean.dto.guideclaim.MemberClaimedNotify;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import java.util.ArrayList;
import java.util.List;

public class CircleOfFriendsPersonalActivity extends BaseAppCompatActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, CircleOfFriendsCommentContract.CircleOfFriendsCommentView,
        NettySocketManager.MessageListener {

    protected static final String logTag = CircleOfFriendsPersonalActivity.class.getSimpleName();
    /**
     * CircleOfFriendsPersonalEntity
     */
    public static String bundleKey = "key_bundle_circle_personal";

    /**
     * Packs the display name, client id and circle code into a new entity and opens this screen
     * through IntentUtil's clear-top helper. An empty circleCode, as passed by showAuthorCircle,
     * gives the per-person feed without the profile header.
     */
    public static void start4(Context context, String clientNoWx, String clientShowName, String circleCode) {
        Bundle bundle = new Bundle();
        CircleOfFriendsPersonalEntity shopEntity = new CircleOfFriendsPersonalEntity();
        shopEntity.setName(clientShowName);
        shopEntity.setClientNoWx(clientNoWx);
        shopEntity.setCircleCode(circleCode);
        bundle.putParcelable(bundleKey, shopEntity);
        IntentUtil.startActivityClearTopWithBundle(context, CircleOfFriendsPersonalActivity.class, bundle);
    }

    @BindView(R.id.ctb_fcof_title)
    IMTitleBar mTitleBar;

    @BindView(R.id.rv_fcof_circle)
    RecyclerView mCircleRv;

    @BindView(R.id.wrl_fcof_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.civ_cof_comment)
    CommentInputView mChatInputView;

    @BindView(R.id.bodyLayout)
    LinearLayout bodyLayout;

    /**
     * Screen arguments, read in onCreate before any init step, because initTitleBar,
     * initRecyclerView and hasCircleCode all read from it; saved and restored across recreation
     * under bundleKey.
     */
    private CircleOfFriendsPersonalEntity entity;
    private LinearLayoutManager layoutManager;

    /**
     * Measurements used by calculateInputOffset: rootViewHeight and inputViewHeight are captured
     * in the keyboard listener, and commentItemHeight and replyOffset in updateReplyOffset.
     */
    private int rootViewHeight;
    private int inputViewHeight;
    /**
     * Last measured keyboard height; the layout listener returns early while it is unchanged, so
     * the list is only rescrolled when the keyboard actually opens or closes.
     */
    private int keyboardHeight;
    private int commentItemHeight;
    private int replyOffset;
    /**
     * Target of the comment box as set by showCommentBox; the keyboard listener scrolls to its
     * circlePosition.
     */
    private CommentConfig commentConfig;

    private CircleOfFriendsAdapter adapter;
    private View emptyView;
    /**
     * Set when loadData starts so that setLoadState can hold the refresh spinner for a minimum
     * time.
     */
    private long lastRefreshTime;

    @Override
    public ViewMarker createView() {
        return getPresenterView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createCircleOfFriendsPresenter();
    }

    /**
     * Public factory hook; createPresenter only delegates here, so a subclass can supply another
     * presenter, and getPresenterView does the same for the view.
     */
    public CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter createCircleOfFriendsPresenter() {
        return new CircleOfFriendsPresenter();
    }

    public CircleOfFriendsCommentContract.CircleOfFriendsCommentView getPresenterView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(LayoutRes.layout_circle_of_friends);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so onMessage can close the screen while it is
        // alive.
        NettySocketManager.getInstance().addListener(this);
        ActivityStack.addActivity(this, this.getClass());
        Intent intent = getIntent();
        // entity is always null in a fresh instance at this point; onRestoreInstanceState runs
        // after onCreate, so a saved entity only replaces this one after the init steps below have
        // run.
        if (entity == null) {
            entity = (CircleOfFriendsPersonalEntity) intent.getParcelableExtra(bundleKey);
        }

        // Order matters: initRecyclerView creates layoutManager, which the keyboard listener and
        // updateReplyOffset rely on, and it also triggers the first loadCircle.
        initTitleBar();
        initRecyclerView();
        initRefreshLayout();
        initCommentInput();
        setupKeyboardListener();
    }

    @Override
    public void onMessage(MessageCode messageCode, Object o) {
        // Only a MemberCancelClaimedNotify whose getNoWxGm equals the signed-in user's id shows a
        // toast and closes the screen; every other message is ignored.
        if (MessageCode.MemberCancelClaimedNotify == messageCode) {
            MemberClaimedNotify memberClaimedNotify = (MemberClaimedNotify) o;
            if (ImCore.getUserInfo().getNoWx().equals(memberClaimedNotify.getNoWxGm())) {
                ToastUtil.showShortToastRes(StringRes.have_cancel_claim);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (entity != null) {
            outState.putParcelable(bundleKey, entity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            entity = (CircleOfFriendsPersonalEntity) savedInstanceState.getParcelable(bundleKey);
        }
    }

    /**
     * 添加头部信息
     */
    private void addHeaderIfShared() {
        // With no circle code, no header is added.
        if (!hasCircleCode()) {
            return;
        }
        // headerAvatar doubles as the flag that the header was already inflated and added, so
        // repeated setLoadState calls rebind the data without adding a second header.
        if (headerAvatar == null) {
            initHeaderViews();
        }
        bindHeaderData();
    }

    private boolean hasCircleCode() {
        return !TextUtils.isEmpty(entity.getCircleCode());
    }

    private ViewGroup headerContainer;
    private ImageView headerAvatar;
    private TextView headerNameView;
    private TextView headerWxInfoView;
    private ImageView headerSexIcon;

    private void initHeaderViews() {
        // The list's parent is passed for layout params only (attach is false), because the
        // adapter attaches the header itself.
        View header = LayoutInflater.from(getContext())
                                    .inflate(LayoutRes.item_circle_header, (ViewGroup) mCircleRv.getParent(), false);
        headerContainer = (ViewGroup) header.findViewById(IdRes.rlyt_ich_container);
        headerAvatar = (ImageView) header.findViewById(IdRes.iv_ich_avatar);
        headerNameView = (TextView) header.findViewById(IdRes.tv_ich_name);
        headerWxInfoView = (TextView) header.findViewById(IdRes.tv_ich_wx_info);
        headerSexIcon = (ImageView) header.findViewById(IdRes.iv_ich_sex_icon);
        // Added at index 0; this single header is why addLike and addComment subtract one from the
        // position when a circle code is set.
        adapter.addHeaderView(header, 0);
    }

    private void bindHeaderData() {
        // The header shows the signed-in user's terminal data, not the person named in entity.
        Terminals terminals = ImCore.getUserInfo()
                                    .getTerminal();
        Glide.with(getContext())
             .load(terminals.getHeadAddress())
             .error(DrawableRes.default_round_corner_avatar)
             .placeholder(DrawableRes.default_round_corner_avatar)
             .dontAnimate()
             .transform(new RoundCornerGlideTransform(this, SystemUtil.dip2px(this, 3F)))
             .into(headerAvatar);

        headerNameView.setText(terminals.getWxNickname());
        String wxInfo = String.format(getString(StringRes.wx_tip), terminals.getNoWx());
        headerWxInfoView.setText(wxInfo);

        String sex = terminals.getSex();
        // An empty or UNKNOWN sex hides the icon. Otherwise MALE, in any case, shows the man icon,
        // and every other value shows the woman icon.
        boolean isNoKnow = TextUtils.isEmpty(sex) || "UNKNOWN".equalsIgnoreCase(sex);
        headerSexIcon.setVisibility(isNoKnow ? View.GONE : View.VISIBLE);
        if (headerSexIcon.getVisibility() == View.VISIBLE) {
            boolean isMan = "MALE".equalsIgnoreCase(sex);
            int iconId = isMan ? DrawableRes.man : DrawableRes.woman;
            headerSexIcon.setImageResource(iconId);
        }
    }

    private void setupKeyboardListener() {
        bodyLayout.getViewTreeObserver()
                  .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                      @Override
                      public void onGlobalLayout() {
                          // The visible display frame excludes the area covered by the soft
                          // keyboard.
                          Rect r = new Rect();
                          bodyLayout.getWindowVisibleDisplayFrame(r);

                          int statusBarHeight = SystemUtil.getStatusBarHeight((Context) CircleOfFriendsPersonalActivity.this);
                          int screenHeight = bodyLayout.getRootView()
                                                       .getHeight();

                          // top is pinned to the status bar height, so the derived value is screen
                          // minus visible body. For example, a 1920 screen with a 72 status bar
                          // gives 72 when the keyboard is closed (bottom 1920), and 872 when an
                          // 800 px keyboard moves bottom to 1120.
                          if (r.top != statusBarHeight) {
                              r.top = statusBarHeight;
                          }

                          int keyboardHeight = screenHeight - (r.bottom - r.top);

                          if (keyboardHeight == CircleOfFriendsPersonalActivity.this.keyboardHeight) {
                              return;
                          } else {
                              CircleOfFriendsPersonalActivity.this.keyboardHeight = keyboardHeight;
                          }

                          rootViewHeight = screenHeight;
                          inputViewHeight = mChatInputView.getHeight();

                          // The 150 px threshold separates an open keyboard from the bar-height
                          // remainder seen when it is closed; only an open keyboard scrolls the
                          // tapped post into place.
                          if (keyboardHeight >= 150) {
                              if (layoutManager != null && commentConfig != null) {
                                  layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition,
                                                  calculateInputOffset(commentConfig));
                              }
                          }
                      }
                  });
    }

    private int calculateInputOffset(CommentConfig config) {
        if (config == null) {
            return 0;
        }

        // Gives the offset from the list top at which the tapped post must start so that its
        // bottom meets the input. For example, root 1920, item 400, keyboard 872, input 120 and
        // title 144 give 384. For a reply, replyOffset is added so the replied comment, not the
        // post bottom, lines up with the input.
        int offset = rootViewHeight - commentItemHeight - keyboardHeight - inputViewHeight - mTitleBar.getHeight();

        if (config.commentType == CommentConfig.Type.REPLY) {
            offset += replyOffset;
        }
        return offset;
    }

    @Override
    public void showCommentBox(int visibility, CommentConfig config) {
        // Stored before the self-reply check, so even an ignored reply updates the target used by
        // the keyboard listener.
        commentConfig = config;
        LogUtil.logFormatted(logTag, "updateEditTextBodyVisible visibility: " + visibility + ",commentConfig = "
                + config + ",circleOfFriendsShopEntity = " + ImCore.getUserInfo()
                                                                   .getTerminal()
                                                                   .getNoWx());

        // Replying to a comment whose username equals the signed-in user's id stops here, so no
        // box opens for one's own comment.
        if (config != null && config.commentType == CommentConfig.Type.REPLY && config.replyUser != null) {
            String username = config.replyUser.getUsername();
            String clientNowx = ImCore.getUserInfo()
                                      .getTerminal()
                                      .getNoWx();

            if (username != null && username.equals(clientNowx)) {
                return;
            }
        }

        if (config != null) {
            mChatInputView.setCommentConfig(config);
        }

        // Measures before the keyboard is shown, so the layout pass that follows the keyboard
        // opening already has current heights.
        updateReplyOffset(config);

        if (visibility == View.VISIBLE) {// 点评论和回复 --> 显示键盘
            mChatInputView.showKeyboard();
        } else if (View.GONE == visibility) {
            mChatInputView.setInputVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the presenter's commentCircle with the adapter position, the post and the
     * signed-in user's nickname.
     */
    @Override
    public void updateCircleItem(int adapterPosition, CircleOfFriendsEntity circleItem) {
        ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).commentCircle(adapterPosition,
                                                                                                        circleItem,
                                                                                                        ImCore.getUserInfo()
                                                                                                              .getTerminal()
                                                                                                              .getWxNickname());
    }

    @Override
    public void showAuthorCircle(CircleOfFriendsEntity entity) {
        String noWx = "";
        // The author id is only passed on for optFlag 2 with a non-empty noWx; otherwise an empty
        // id is sent. The empty circle code always opens the per-person feed.
        if (entity.getOptFlag() == 2 && !TextUtils.isEmpty(entity.getNoWx())) {
            noWx = entity.getNoWx();
        }

        CircleOfFriendsPersonalActivity.start4(this,
                                               noWx,
                                               CircleNameUtil.getDisplayName(entity),
                                               "");
    }

    @Override
    public void setExpressions(List<ExpressionPackageEntity> expressions) {
        mChatInputView.setExpressionData(expressions, null);
    }

    private void updateReplyOffset(CommentConfig config) {
        if (config == null) {
            return;
        }

        // The post's child index is its adapter position minus the first visible position; a post
        // scrolled off screen yields null and leaves the earlier measurements in place.
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        View selectView = layoutManager.getChildAt(config.circlePosition - firstVisiblePos);
        if (selectView != null) {
            // 被点评论的高度
            AutoLinkTextView tvContent = (AutoLinkTextView) selectView.findViewById(IdRes.tv_icct_content);
            // The whole post view height is used as the item height in calculateInputOffset.
            commentItemHeight = selectView.getHeight();
        }

        // 如果是回复
        if (config.commentType == CommentConfig.Type.REPLY) {
            // A reply needs both the post view and the replied child view; if either is missing,
            // replyOffset keeps its previous value.
            if (selectView == null) {
                return;
            }

            RecyclerView rvComment = (RecyclerView) selectView.findViewById(IdRes.rcv_comments);
            if (rvComment == null) {
                return;
            }

            // commentPosition is used directly as a child index within the nested comment list.
            View replyView = rvComment.getChildAt(config.commentPosition);
            if (replyView == null) {
                return;
            }

            replyOffset = 0;
            View parentView;

            // Walks from the reply view up to the post view, adding at each level the space below
            // the child inside its parent. For example, a reply ending 40 px above its list's
            // bottom, in a list ending 60 px above the post's bottom, gives 100.
            do {
                int offset = replyView.getBottom();
                parentView = (View) replyView.getParent();

                if (parentView != null) {
                    replyOffset = replyOffset + (parentView.getHeight() - offset);
                }

                replyView = parentView;
            }
            while (parentView != null && parentView != selectView);
        }
    }

    private void initCommentInput() {
        // The refresh layout is handed to the input view along with this activity.
        mChatInputView.showCommentInput(this, mRefreshLayout);
        mChatInputView.setInputViewListener(new CommentSubmitListener());
        // Any touch on the list hides the input and its extension panel; returning false lets
        // scrolling and item clicks proceed.
        mCircleRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputView.setInputVisibility(View.GONE);
                mChatInputView.hideExtendPanel();
                return false;
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleOfFriendsPersonalActivity.this.finish();
            }
        });

        // The title text is only set when the entity has a non-empty name.
        String clientShowName = entity.getName();
        if (!TextUtils.isEmpty(clientShowName)) {
            mTitleBar.setTextCenter(clientShowName);
        }
    }

    private void initRecyclerView() {
        // Guard so that the setup and the first loadCircle run only once.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, ColorRes.divider_horizontal));
            // The divider is only added in the per-person feed; with a circle code the list has no
            // divider.
            if (TextUtils.isEmpty(entity.getCircleCode())) {
                mCircleRv.addItemDecoration(itemDecoration);
            }
            mCircleRv.setLayoutManager(layoutManager);
            // Inflated without being attached; setLoadState installs it only when the adapter
            // holds no rows.
            emptyView = getLayoutInflater().inflate(LayoutRes.include_im_empty_layout,
                                                    (ViewGroup) mCircleRv.getParent(),
                                                    false);
            ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).loadCircle();
        }
    }

    private void initRefreshLayout() {
        // Pull-to-refresh asks the presenter for the circle again, the same call made by
        // initRecyclerView.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).loadCircle();
            }
        });
        mRefreshLayout.setColorSchemeResources(color.name_color, color.color_325fe6);
    }

    @Override
    public void setCircles(List<CircleOfFriendsEntity> circles) {
        // The first batch creates the adapter and wires load-more to the list; later calls append
        // their rows with addData.
        if (adapter == null) {
            adapter = new CircleOfFriendsAdapter(circles, this, true,
                                                 (CircleOfFriendsContract.CircleOfFriendsPresenter) getPresenter());
            adapter.setOnLoadMoreListener(this, mCircleRv);

            if (mCircleRv.getAdapter() == null) {
                mCircleRv.setAdapter(adapter);
            }
        } else {
            adapter.addData(circles);
        }

        // loadData right after this turns load-more off again until setLoadState decides.
        adapter.setEnableLoadMore(TextUtils.isEmpty(entity.getCircleCode()));

        loadData();
    }

    private void loadData() {
        // Load-more is disabled and the spinner is shown while the request runs; the start time
        // feeds the minimum spinner time in setLoadState.
        adapter.setEnableLoadMore(false);
        mRefreshLayout.setRefreshing(true);
        lastRefreshTime = System.currentTimeMillis();
        // With a circle code, the presenter is called through deleteComment with that code;
        // otherwise it is called through sendComment2 with the client id.
        if (hasCircleCode()) {
            ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).deleteComment(entity.getCircleCode());
        } else {
            ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).sendComment2(entity.getClientNoWx());
        }
    }

    // <editor-fold desc="视图交互">
    @Override
    public void setLoadState(boolean hasCircle, boolean isLoadSuccess) {
        // Minimum spinner time: a load of 600 ms or more stops the spinner at once, and a shorter
        // one waits the full 600 ms rather than the remainder. For example, a 200 ms load keeps
        // the spinner for 600 ms more.
        long refreshWaitTime = 600;
        long currentTime = System.currentTimeMillis();
        // 确定下一页数据
        if (isLoadSuccess) {
            // Success with rows enables the next page. Success without rows ends load-more with
            // loadMoreEnd(true). A failure puts load-more into its failed state.
            if (hasCircle) {// 正常情况
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {// 请求失败
            adapter.loadMoreFail();
        }

        // 空视图
        if (adapter.getData()
                   .size() == 0 && emptyView != null) {
            // The empty view is only set when the list has no rows.
            adapter.setEmptyView(emptyView);
        }

        // Called here, after the adapter exists, because initHeaderViews adds the header to the
        // adapter.
        addHeaderIfShared();

        long duration = currentTime - lastRefreshTime;
        refreshWaitTime = duration >= refreshWaitTime ? 0 : refreshWaitTime;

        mCircleRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
                // Pull-to-refresh stays enabled only when there is no circle code.
                mRefreshLayout.setEnabled(!hasCircleCode());
            }
        }, refreshWaitTime);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }
    // </editor-fold>

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate, so the stack and the socket manager stop
        // holding this activity.
        ActivityStack.removeActivity(this);
        NettySocketManager.getInstance().removeListener(this);
    }

    /**
     * The next page is requested through the presenter's sendReply with the client id.
     */
    @Override
    public void onLoadMoreRequested() {
        ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).sendReply(entity.getClientNoWx());
    }

    @Override
    public void showCommentHint(String message) {
        ToastUtil.showShortToast(TextUtils.isEmpty(message) ? getString(StringRes.request_fail) : message);
    }

    @Override
    public void onCommentSent(int position) {
        if (adapter != null) {
            // The presenter's position excludes headers, so the header count is added. For
            // example, one header and position 2 refresh adapter index 3.
            int adapterIndex = adapter.getHeaderLayoutCount() + position;
            adapter.notifyItemChanged(adapterIndex);
        }
    }

    @Override
    public void addLike(int position, ImLikeInfoDto likeItem) {
        // With a circle code, the position counts the header, so one is subtracted. For example,
        // position 3 maps to data index 2.
        CircleOfFriendsEntity shopEntity =
                (CircleOfFriendsEntity) adapter.getData()
                                               .get(hasCircleCode() ?
                                                    position - 1 :
                                                    position);
        shopEntity.getLikes()
                  .add(likeItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeComment(int position, String message) {
        ToastUtil.showShortToast(TextUtils.isEmpty(message) ? getString(StringRes.request_fail) : message);
    }

    @Override
    public void addComment(int position, ImCommentInfoDto addItem) {
        CircleOfFriendsEntity shopEntity =
                (CircleOfFriendsEntity) adapter.getData()
                                               .get(hasCircleCode() ?
                                                    position - 1 :
                                                    position);
        // A post without a comment list gets a new one holding just the added comment.
        if (shopEntity.getComments() != null) {
            shopEntity.getComments()
                      .add(addItem);
        } else {
            List<ImCommentInfoDto> comments = new ArrayList<>();
            comments.add(addItem);
            shopEntity.setComments(comments);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeLike(int position, String message) {
        ToastUtil.showShortToast(TextUtils.isEmpty(message) ? getString(StringRes.request_fail) : message);
    }

    /**
     * Turns text sent from the comment input into a presenter replyComment call, using the post
     * and the reply target carried in the config.
     */
    private class CommentSubmitListener implements CommentInputView.OnCommentSendListener {

        @Override
        public void onCommentSend(CommentConfig config, String content) {
            // Blank or whitespace-only content shows a toast and sends nothing.
            if (TextUtils.isEmpty(content.trim())) {
                String message = getString(StringRes.chat_content_is_null);
                ToastUtil.showShortToast(message);
                return;
            }

            ImCommentInfoDto replyUser = null;
            // For a reply, the target is the comment at commentPosition in the post's list; a
            // top-level comment, or a post with no comments, passes null.
            if (config.commentType == CommentConfig.Type.REPLY) {
                List<ImCommentInfoDto> commentList = config.circleItem.getComments();
                if (commentList != null && commentList.size() > 0) {
                    replyUser = commentList.get(config.commentPosition);
                }
            }
            ((CircleOfFriendsCommentContract.CircleOfFriendsCommentPresenter) getPresenter()).replyComment(config.circlePosition,
                                                                                                           config.circleItem.getFriendsId(),
                                                                                                           content,
                                                                                                           replyUser,
                                                                                                           ImCore.getUserInfo()
                                                                                                                 .getTerminal()
                                                                                                                 .getWxNickname());
        }

    }
}
