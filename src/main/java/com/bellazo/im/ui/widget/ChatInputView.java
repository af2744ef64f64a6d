/*
 * Builds a chat input bar that switches between typing, a hold-to-record voice area, and a panel
 * that shows emoji and expression pages, a paged grid of extra-action menu items, or the HuaShu
 * fragment. The constructors inflate and bind the views. attachActivity must run before any click
 * or touch reaches the bar, because it sets the content container, the input method manager and
 * the edit listeners that the handlers use. When the panel replaces the keyboard, the content
 * container is pinned to its current pixel height with weight 0, and the panel takes the keyboard
 * height. After 200 ms the weight goes back to 1, so the content does not jump while the keyboard
 * and panel swap. User actions go out through InputViewListener, which also handles HuaShu clicks.
 */
package com.bellazo.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.ChatExtendMenuAdapter;
import com.bellazo.im.ui.adapter.ExpressionPagerAdapter;
import com.bellazo.im.ui.entity.ChatExtendMenuEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.utils.AppSettings;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.KeyboardUtil;
import com.bellazo.im.ui.view.fragment.EmojiFragment;
import com.bellazo.im.ui.view.fragment.ExpressionFragment;
import com.bellazo.im.ui.view.fragment.HuaShuPanelFragment;
import com.bellazo.im.ui.widget.emojicon.Emojicon;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the emoji fragment callbacks, so emoji taps and delete taps edit the message field
 * directly instead of going through the host.
 */
public class ChatInputView extends LinearLayout implements EmojiFragment.OnEmojiClickListener {
    @BindView(R.id.vp_vice_extend)
    ViewPager mExtendVp;
    @BindView(R.id.llyt_vice_huashu_container)
    LinearLayout mHushuContiner;
    /**
     * Used only as page dots for the extend menu pager; it is hidden when the menu fits on one
     * page.
     */
    @BindView(R.id.tbl_vice_extends)
    TabLayout mExtendIdoTab;
    @BindView(R.id.emoji_viewpager)
    ViewPager mEmojiVp;
    @BindView(R.id.ll_extend)
    LinearLayout mExtendLayout;
    @BindView(R.id.ll_emoji)
    LinearLayout mEmojiLayout;
    @BindView(R.id.tl_face_container)
    TabLayout mFaceContainerTl;
    /**
     * The panel whose height is matched to the keyboard; showEmojiPanel, showExtendPanel and
     * showHuaShuPanel choose which of the emoji, extend and HuaShu sections is visible.
     */
    @BindView(R.id.ll_more)
    LinearLayout mMoreLayout;
    @BindView(R.id.btn_emoticons_normal)
    Button mEmoticonsNormalBtn;
    /**
     * Shown in place of mEmoticonsNormalBtn while the emoji panel is open; tapping it returns to
     * the keyboard.
     */
    @BindView(R.id.btn_keyboard)
    Button mEmoticonsCheckedBtn;
    @BindView(R.id.btn_more)
    Button mMoreBtn;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    @BindView(R.id.btn_set_mode_voice)
    Button mVoiceBtn;
    @BindView(R.id.btn_set_mode_keyboard)
    Button mKeyboardBtn;
    @BindView(R.id.et_sendmessage)
    EditText mMessageEdt;
    /**
     * Touches on this button are forwarded to the listener for recording, and its pressed state
     * blocks the other mode switches while the user holds it.
     */
    @BindView(R.id.tv_recording)
    Button mRecordingTv;
    @BindView(R.id.ll_press_to_speak)
    LinearLayout mPressToSpeak;
    @BindView(R.id.ll_press_to_input)
    LinearLayout mPressToInputLlyt;
    private HuaShuPanelFragment huaShuPanel;
    private LayoutInflater inflater;
    private GestureDetector gestureDetector;
    private List<ExpressionPackageEntity> expressionPackages;
    private ExpressionPagerAdapter expressionAdapter;
    private InputViewListener listener;
    /**
     * When true, the next afterTextChanged rebuilds the whole text with emoji spans and then
     * clears the flag.
     */
    private boolean pendingEmojiConvert;
    /**
     * Set once, to the first non-zero keyboard height read in adjustMoreLayoutHeight.
     */
    private int savedSoftInputHeight;
    /**
     * The view that the bar pins and releases; its layout params are cast to
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private View contentContainer;
    private AppCompatActivity activity;
    /**
     * Null until attachActivity runs, so hideSoftInput and showSoftInputDelayed depend on that
     * call having happened.
     */
    private InputMethodManager inputMethodManager;

    /**
     * All three constructors defer to initView, so the layout is inflated and bound whichever way
     * the view is created.
     */
    public ChatInputView(Context context) {
        super(context);
        initView(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sizes the panel to the keyboard it replaces. It uses the live keyboard height, and when that
     * reads 0 (keyboard closed) it falls back to the height stored in AppSettings. For example,
     * with the keyboard open at 780 px the panel becomes 780 px, and savedSoftInputHeight becomes
     * 780 if it was still 0.
     */
    private void adjustMoreLayoutHeight() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = AppSettings.getKeyboardHeight();
        } else if (savedSoftInputHeight == 0) {
            savedSoftInputHeight = softInputHeight;
        }

        // The height is read before the keyboard is hidden, so the reading comes from the open
        // keyboard.
        hideSoftInput();
        mMoreLayout.getLayoutParams().height = softInputHeight;
        int moreLayoutAdded = DensityUtils.dp2px(getContext(), 48);
        // On one specific brand and model pair, 48 dp converted to pixels is added on top of the
        // keyboard height.
        if (Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("MIX 2")) {
            ViewGroup.LayoutParams params = mMoreLayout.getLayoutParams();
            params.height += moreLayoutAdded;
        }
        mMoreLayout.setVisibility(VISIBLE);
    }

    public void initView(Context context) {
        inflater = LayoutInflater.from(getContext());
        View inputView = inflater.inflate(AppResources.LayoutRes.view_input_chat_edit, this);
        ButterKnife.bind(inputView);
        // The detector is fed the edit field's touches in setupListeners; its listener ignores
        // long presses.
        gestureDetector = new GestureDetector(context, new NoLongPressGestureListener());
    }

    /**
     * Steps run in order: menu pages and listeners are built first, then the input method manager
     * is fetched, because hideSoftInput needs it.
     */
    public void attachActivity(AppCompatActivity activity, View contentContainer) {
        this.activity = activity;
        this.contentContainer = contentContainer;
        initExtendMenu(this.activity);
        setupListeners();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE makes the window shrink for the keyboard, so the content container's
        // height reflects the keyboard and fixContentHeight can capture it; ALWAYS_HIDDEN keeps
        // the keyboard closed when the screen opens.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        // The fragment is added in a hidden state up front, so showHuaShuPanel only has to show
        // it.
        addHuaShuPanel(this.activity);
    }

    /**
     * Creates and adds the fragment only while huaShuPanel is null, so a second attachActivity
     * call does not add another instance.
     */
    private void addHuaShuPanel(AppCompatActivity activity) {
        if (null == huaShuPanel) {
            huaShuPanel = new HuaShuPanelFragment();
            FragmentTransaction fts = activity.getSupportFragmentManager().beginTransaction();
            if (huaShuPanel != null && !huaShuPanel.isAdded()) {
                fts.add(AppResources.IdRes.llyt_vice_huashu_container, huaShuPanel).hide(huaShuPanel).commit();
            }
        }
    }

    /**
     * Shows the HuaShu container and hides the emoji and extend sections without touching
     * mMoreLayout's visibility. The fragment is shown only if it was added and is still hidden.
     */
    private void showHuaShuPanel() {
        mHushuContiner.setVisibility(VISIBLE);
        mEmojiLayout.setVisibility(GONE);
        mExtendLayout.setVisibility(GONE);
        if (null == huaShuPanel) return;
        if (huaShuPanel.isAdded() && huaShuPanel.isHidden()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .show(huaShuPanel)
                    .commit();
        }
    }

    /**
     * Splits the menu entries into pages of 8, each a 4-column GridView (two rows), and puts those
     * views into the extend pager.
     */
    private void initExtendMenu(Context context) {
        ExtendMenuClickListener itemClickListener = new ExtendMenuClickListener();
        final List<View> pages = new ArrayList<>();
        ArrayList<ChatExtendMenuEntity> chatExtendMenuList = ChatExtendMenuAdapter.buildExtendMenus(context);
        // Orders entries by ChatExtendMenuEntity's own comparison, so the page layout follows that
        // order.
        Collections.sort(chatExtendMenuList);
        // Ceiling division: 8 entries give 1 page, 9 give 2, 17 give 3. An empty list still gives
        // 1 page, because -1 / 8 truncates to 0.
        final int extendMenuPageCount = (chatExtendMenuList.size() - 1) / 8 + 1;

        int spacing = DensityUtils.dp2px(context, 10);
        int paddingTop = DensityUtils.dp2px(context, 20);
        for (int page = 0; page < extendMenuPageCount; page++) {
            // Example with 11 entries: page 0 takes indices 0 to 8, and page 1 takes 8 to 11,
            // clamped by the list size.
            int to = Math.min((page + 1) * 8, chatExtendMenuList.size());
            List<ChatExtendMenuEntity> menuList = new ArrayList<>();
            // addAll copies the slice, so each adapter gets its own list rather than a view on the
            // shared one.
            menuList.addAll(chatExtendMenuList.subList(page * 8, to));
            ChatExtendMenuAdapter extendMenuAdapter = new ChatExtendMenuAdapter(context, menuList);
            extendMenuAdapter.setMenuListener(itemClickListener);
            GridView extendMenuGv = new GridView(context);
            extendMenuGv.setNumColumns(4);
            extendMenuGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            extendMenuGv.setVerticalSpacing(spacing);
            extendMenuGv.setVerticalScrollBarEnabled(false);
            extendMenuGv.setScrollbarFadingEnabled(false);
            extendMenuGv.setAdapter(extendMenuAdapter);
            extendMenuGv.setPadding(0, paddingTop, 0, 0);
            pages.add(extendMenuGv);
        }

        // The pages are built ahead of time. instantiateItem attaches the stored view and returns
        // it as the key, and isViewFromObject matches by identity.
        mExtendVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }
        });
        int dotIsVisible = extendMenuPageCount > 1 ? VISIBLE : GONE;
        mExtendIdoTab.setVisibility(dotIsVisible);
        if (extendMenuPageCount > 1) {
            mExtendIdoTab.setupWithViewPager(mExtendVp);
            // setupWithViewPager creates one tab per page; each tab's content is then replaced
            // with a borderless ImageButton that shows the dot resource.
            TabLayout.Tab[] dots = new TabLayout.Tab[pages.size()];
            for (int i = 0; i < pages.size(); i++) {
                dots[i] = mExtendIdoTab.getTabAt(i);
                ImageButton dot = new ImageButton(getContext());
                dot.setBackground(null);
                dot.setImageResource(AppResources.ColorRes.dot_emoji);
                dots[i].setCustomView(dot);
            }
        }
    }

    /**
     * The listener reaches the HuaShu fragment only if the fragment already exists, so this should
     * be called after attachActivity.
     */
    public void setInputViewListener(InputViewListener listener) {
        this.listener = listener;
        if (null != huaShuPanel) {
            huaShuPanel.setListener(listener);
        }
    }

    /**
     * Closes the panel without reopening the keyboard and resets the emoji toggle, then returns
     * whether anything was closed.
     */
    public boolean hideMoreLayoutIfShown() {
        if (mMoreLayout.isShown()) {
            hideMoreLayout(false);
            if (!mEmoticonsNormalBtn.isShown()) {
                mEmoticonsCheckedBtn.setVisibility(GONE);
                mEmoticonsNormalBtn.setVisibility(VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Switches to voice mode and resets the right-hand buttons so More shows even when text
     * exists. The listener is called without a null check, so it must be set before clicks arrive.
     */
    @OnClick(R.id.btn_set_mode_voice)
    void onVoiceBtnClick() {
        hideSoftInput();
        showVoiceInput();
        listener.onKeyboardStateChanged();
        mEmoticonsCheckedBtn.setVisibility(GONE);
        mSendBtn.setVisibility(GONE);
        mMoreBtn.setVisibility(View.VISIBLE);
        mEmoticonsNormalBtn.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btn_set_mode_keyboard)
    void onLeftKeyboardBtnClick() {
        // Ignored while the record button is held.
        if (!mRecordingTv.isPressed()) {
            mMessageEdt.requestFocus();
            showSoftInputDelayed();
            showTextInput();
            listener.onKeyboardStateChanged();
            // Voice mode forced More to be visible, so existing text brings Send back here.
            if (!TextUtils.isEmpty(mMessageEdt.getText().toString())) {
                mMoreBtn.setVisibility(GONE);
                mSendBtn.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Opens the emoji panel in place of the keyboard. When the keyboard is up, the content is
     * pinned first and released after 200 ms, so the swap to a panel of the same height does not
     * resize the content.
     */
    @OnClick(R.id.btn_emoticons_normal)
    void onEmoticonsNormalBtnClick() {
        if (!mRecordingTv.isPressed()) {
            showTextInput();
            listener.onKeyboardStateChanged();
            mEmoticonsNormalBtn.setVisibility(GONE);
            mEmoticonsCheckedBtn.setVisibility(VISIBLE);
            if (hasSoftInputHeight()) {
                showEmojiPanel();
                fixContentHeight();
                adjustMoreLayoutHeight();
                resetWeightDelayed();
            } else {
                showEmojiPanel();
                adjustMoreLayoutHeight();
            }
        }
    }

    /**
     * If the extend section is showing, this only switches the panel to emoji. Otherwise it pins
     * the content, closes the panel, raises the keyboard on the next frame and releases the
     * content after 200 ms.
     */
    @OnClick(R.id.btn_keyboard)
    void onRightKeyBoardBtnClick() {
        showTextInput();
        listener.onKeyboardStateChanged();
        mMessageEdt.requestFocus();
        mEmoticonsCheckedBtn.setVisibility(GONE);
        mEmoticonsNormalBtn.setVisibility(VISIBLE);
        if (mExtendLayout.isShown()) {
            showEmojiPanel();
        } else {
            fixContentHeight();
            hideMoreLayout(true);
            resetWeightDelayed();
        }
    }

    /**
     * Three cases. If the panel is open on emoji or HuaShu, it switches to the extend menu. If the
     * panel is open on the extend menu, it closes the panel and raises the keyboard. If the panel
     * is closed, it opens on the extend menu, pinning the content when the keyboard was up.
     */
    @OnClick(R.id.btn_more)
    void onMoreBtnClick() {
        if (!mRecordingTv.isPressed()) {
            mEmoticonsNormalBtn.setVisibility(VISIBLE);
            mEmoticonsCheckedBtn.setVisibility(GONE);
            showTextInput();
            listener.onKeyboardStateChanged();
            if (mMoreLayout.isShown()) {
                if (mEmojiLayout.isShown()) {
                    showExtendPanel();
                } else if (mHushuContiner.isShown()) {
                    showExtendPanel();
                } else {
                    fixContentHeight();
                    hideMoreLayout(true);
                    resetWeightDelayed();
                }
            } else {
                if (hasSoftInputHeight()) {
                    showExtendPanel();
                    fixContentHeight();
                    adjustMoreLayoutHeight();
                    resetWeightDelayed();
                } else {
                    showExtendPanel();
                    adjustMoreLayoutHeight();
                }
            }
        }
    }

    @OnClick(R.id.btn_send)
    void onSendBtnClick() {
        // The text is captured before clearing. Clearing fires the TextWatcher, which swaps Send
        // back to More, and the listener gets the text untrimmed.
        String message = mMessageEdt.getText().toString();
        mMessageEdt.setText("");
        listener.onSendText(message);
    }

    private void setupListeners() {
        mMessageEdt.requestFocus();
        mMessageEdt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On finger-up, a true result from handleEditTouch means the panel was just
                // closed; returning false then lets the EditText handle the touch itself.
                // Otherwise the gesture detector's result decides, and true would stop the
                // EditText's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP && handleEditTouch()) return false;
                return gestureDetector.onTouchEvent(event);
            }
        });
        mMessageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This reads the text before the change; afterTextChanged re-evaluates with the
                // new text and sets the final state of the buttons.
                if (!TextUtils.isEmpty(s.toString())) {
                    mMoreBtn.setVisibility(GONE);
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(GONE);
                    mMoreBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the content fires this watcher again, so the flag is cleared first to
                // keep the nested call from converting a second time.
                if (pendingEmojiConvert) {
                    pendingEmojiConvert = false;
                    Spannable spanText = EmojiconHandler.buildEmojiconText(getContext(), s);
                    s.clear();
                    s.append(spanText);
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    mMoreBtn.setVisibility(GONE);
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(GONE);
                    mMoreBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecordingTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the touch is not consumed.
                return listener != null && listener.onRecordTouch(v, event);
            }
        });
        mMessageEdt.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onEditLongClick();
            }
        });
    }

    /**
     * Resets the emoji toggle. If the panel is open, it pins the content, closes the panel, raises
     * the keyboard, releases the content after 200 ms, notifies the listener and returns true.
     * Otherwise it notifies only when the keyboard height reads 0, meaning the keyboard is about
     * to open.
     */
    private boolean handleEditTouch() {
        if (!mEmoticonsNormalBtn.isShown()) {
            mEmoticonsCheckedBtn.setVisibility(View.GONE);
            mEmoticonsNormalBtn.setVisibility(View.VISIBLE);
        }
        if (mMoreLayout.isShown()) {
            fixContentHeight();
            hideMoreLayout(true);
            resetWeightDelayed();
            listener.onKeyboardStateChanged();
            return true;
        }

        if (!hasSoftInputHeight()) {
            listener.onKeyboardStateChanged();
        }
        return false;
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(mMessageEdt.getWindowToken(), 0);
    }

    /**
     * Does nothing when the panel is not shown, so the keyboard is reopened only when the panel
     * actually closes.
     */
    private void hideMoreLayout(boolean showSoftInput) {
        if (mMoreLayout.isShown()) {
            mMoreLayout.setVisibility(GONE);
            if (showSoftInput) {
                showSoftInputDelayed();
            }
        }
    }

    /**
     * The 200 ms delay lets the keyboard or panel finish changing before the container is allowed
     * to flex with weight 1 again.
     */
    private void resetWeightDelayed() {
        mMessageEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LayoutParams) contentContainer.getLayoutParams();
                params.weight = 1;
            }
        }, 200);
    }

    private void showSoftInputDelayed() {
        mMessageEdt.requestFocus();
        // Posting runs showSoftInput after the focus request and the current frame, once the field
        // can take input.
        mMessageEdt.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(mMessageEdt, 0);
            }
        });
    }

    /**
     * Freezes the container at its current size. For example, a container 1200 px tall gets height
     * 1200 and weight 0, so it keeps 1200 px while the keyboard and panel trade places.
     */
    private void fixContentHeight() {
        LinearLayout.LayoutParams params = (LayoutParams) contentContainer.getLayoutParams();
        int height = contentContainer.getHeight();
        params.height = height;
        params.weight = 0;
    }

    private boolean hasSoftInputHeight() {
        return getSupportSoftInputHeight() != 0;
    }

    private void showVoiceInput() {
        mPressToInputLlyt.setVisibility(GONE);
        mPressToSpeak.setVisibility(VISIBLE);
        hideMoreLayoutIfShown();
    }

    /**
     * Each of the three section methods shows one section and hides the other two.
     */
    private void showEmojiPanel() {
        mExtendLayout.setVisibility(GONE);
        mEmojiLayout.setVisibility(VISIBLE);
        mHushuContiner.setVisibility(GONE);
    }

    public void showExtendPanel() {
        mEmojiLayout.setVisibility(GONE);
        mExtendLayout.setVisibility(VISIBLE);
        mHushuContiner.setVisibility(GONE);
    }

    private void showTextInput() {
        mPressToSpeak.setVisibility(GONE);
        mPressToInputLlyt.setVisibility(VISIBLE);
    }

    /**
     * Builds the adapter on the first call, using the fragment manager of the context cast to
     * AppCompatActivity. Later calls keep that adapter and only call notifyDataSetChanged.
     * setupEmojiTabs must follow to attach the adapter to the pager.
     */
    public void setExpressions(List<ExpressionPackageEntity> expressionPackageEntities, ExpressionFragment.OnExpressionClickListener expressionClickEmojiListener) {
        expressionPackages = expressionPackageEntities;
        if (expressionAdapter == null) {
            expressionAdapter = new ExpressionPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager(), expressionPackages, this, expressionClickEmojiListener);
        } else {
            expressionAdapter.notifyDataSetChanged();
        }
        mEmojiLayout.setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE);
        mEmojiLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.ColorRes.divider_horizontal));
    }

    @Override
    public void onDeleteClick() {
        // Does nothing on an empty field.
        sendBackspaceKey(mMessageEdt);
    }

    @Override
    public void onEmojiClick(Emojicon emojicon) {
        insertEmoji(emojicon);
    }

    /**
     * Call after setExpressions, because expressionPackages is read unguarded in the posted
     * runnable. Posting lets setupWithViewPager create the tabs before their views are replaced.
     */
    public void setupEmojiTabs() {
        if (expressionAdapter != null) {
            mEmojiVp.setAdapter(expressionAdapter);
            mFaceContainerTl.setupWithViewPager(mEmojiVp);
        }
        mEmojiVp.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab[] emojiTabs = new TabLayout.Tab[expressionPackages.size()];
                for (int i = 0; i < emojiTabs.length; i++) {
                    ExpressionPackageEntity phrase = expressionPackages.get(i);
                    emojiTabs[i] = mFaceContainerTl.getTabAt(i);
                    int defaultLogo;
                    // The first package falls back to ic_wx_emoji and every other package to
                    // ic_lj_expression; the fallback is used as Glide's placeholder and error
                    // image.
                    if (i == 0) {
                        defaultLogo = AppResources.DrawableRes.ic_wx_emoji;
                    } else {
                        defaultLogo = AppResources.DrawableRes.ic_lj_expression;
                    }
                    // getTabAt returns null when there are fewer tabs than packages, and such
                    // entries are skipped.
                    if (null != emojiTabs[i]) {
                        View tabView = createEmojiTabView(phrase, defaultLogo);
                        emojiTabs[i].setCustomView(tabView);
                    }
                    setupTabDividers();
                }
            }
        });
    }

    /**
     * Inflated without a parent, because the tab takes it as its custom view. Glide loads the
     * package logo as a bitmap into it.
     */
    private View createEmojiTabView(ExpressionPackageEntity phrase, int defaultLogo) {
        View tabView = inflater.inflate(AppResources.LayoutRes.item_expression_tab_logo, null);
        ImageView logoIcon = (ImageView) tabView.findViewById(AppResources.IdRes.iv_ietl_logo);
        Glide.with(getContext()).load(phrase.getPackageLogo()).asBitmap().error(defaultLogo).placeholder(defaultLogo).into(logoIcon);
        return tabView;
    }

    private void setupTabDividers() {
        // The TabLayout's first child is cast as the LinearLayout strip that holds the tab views,
        // so dividers fall between the tabs and after the last one.
        LinearLayout emojiTabGroup = (LinearLayout) mFaceContainerTl.getChildAt(0);
        emojiTabGroup.setShowDividers(SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_END);
        emojiTabGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.ColorRes.divider_vertical));
    }

    private void sendBackspaceKey(EditText mMessageEdt) {
        if (!TextUtils.isEmpty(mMessageEdt.getText())) {
            // FLAG_SOFT_KEYBOARD together with FLAG_KEEP_TOUCH_MODE makes the EditText treat this
            // as a soft-keyboard backspace without leaving touch mode.
            KeyEvent backSpaceKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mMessageEdt.dispatchKeyEvent(backSpaceKey);
        }
    }

    private void insertEmoji(Emojicon name) {
        // Only WX_EMOJI entries with non-null emoji text are inserted; anything else is ignored.
        if (name.getType() == Emojicon.EmojiconType.WX_EMOJI && name.getEmoji() != null) {
            Spannable spanText = EmojiconHandler.buildEmojiconText(getContext(), name.getEmoji());
            int startIndex = mMessageEdt.getSelectionStart();
            int endIndex = mMessageEdt.getSelectionEnd();
            Editable text = mMessageEdt.getText();
            // With no selection the emoji goes in at the cursor: cursor at 3 inserts at 3. With a
            // selection from 2 to 5, that range is deleted, the collapsed selection puts the emoji
            // at 2, and the cursor moves to 2 plus the span length.
            if (startIndex == endIndex) {
                text.insert(startIndex, spanText);
            } else {
                text.subSequence(startIndex, endIndex);
                text.delete(startIndex, endIndex).insert(mMessageEdt.getSelectionEnd(), spanText);
                mMessageEdt.setSelection(startIndex + spanText.length());
            }
        }
    }

    private int getSupportSoftInputHeight() {
        // The context must be an Activity. Negative readings are clamped to 0, so callers treat 0
        // as no keyboard.
        int keyboardHeight = KeyboardUtil.getKeyboardHeight((Activity) getContext());
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        return keyboardHeight;
    }

    /**
     * The empty onLongPress means the detector does nothing on a long press; the edit field's
     * long-click goes to the listener through setOnLongClickListener.
     */
    private class NoLongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {

        }
    }

    /**
     * Maps a tapped menu entity's id to a listener callback, comparing it against
     * AppResources.ColorRes constants. The HuaShu item opens its panel locally without the
     * listener. Unmatched ids, and taps made while no listener is set, do nothing.
     */
    private class ExtendMenuClickListener implements ChatExtendMenuAdapter.OnMenuClickListener {
        @Override
        public void onItemClick(ChatExtendMenuEntity menuEntity) {
            int id = menuEntity.getId();
            if (id == AppResources.ColorRes.chat_content_photo_selector) { // 照片
                if (null != listener) {
                    listener.onPhotoSelected();
                }
            } else if (id == AppResources.ColorRes.chat_content_video_selector) { // 视频
                if (null != listener) {
                    listener.onVideoSelected();
                }
            } else if (id == AppResources.ColorRes.chat_content_program_selector) { // 节目
                if (null != listener) {
                    listener.onProgramSelected();
                }
            } else if (id == AppResources.ColorRes.chat_content_take_pic_selector) { // 拍照
                if (null != listener) {
                    listener.onTakePicSelected();
                }
                // 素材中心
            } else if (id == AppResources.ColorRes.chat_content_material_center_selector) {
                if (null != listener) {
                    listener.onMaterialCenterSelected();
                }
                // 位置
            } else if (id == AppResources.ColorRes.chat_content_location_selector) {
                if (null != listener) {
                    listener.onLocationSelected();
                }
                // 活动
            } else if (id == AppResources.ColorRes.chat_content_activity_selector) {
                if (null != listener) {
                    listener.onActivitySelected();
                }
                // 卡券
            } else if (id == AppResources.ColorRes.chat_content_coupon_selector) {
                if (null != listener) {
                    listener.onCouponSelected();
                }
                // 个人卡片选择
            } else if (id == AppResources.ColorRes.chat_content_personal_card_selector) {
                if (null != listener) {
                    listener.onPersonalCardSelected();
                }
                // 商城
            } else if (id == AppResources.ColorRes.chat_content_mall_selector) {
                if (null != listener) {
                    listener.onMallSelected();
                }
                // VR
            } else if (id == AppResources.ColorRes.chat_content_vr_selector) {
                if (null != listener) {
                    listener.onVrSelected();
                }
                // 话术
            } else if (id == AppResources.ColorRes.chat_content_huashu_selector) {
                showHuaShuPanel();
                // 积分商城
            } else if (id == AppResources.ColorRes.chat_content_points_mall_selector) {
                if (null != listener) {
                    listener.onPointsMallSelected();
                }
            }
        }
    }

    /**
     * Extends the HuaShu click listener so one host object handles both. The return values of
     * onRecordTouch and onEditLongClick become the touch and long-click results.
     */
    public interface InputViewListener extends HuaShuPanelFragment.OnHuaShuClickListener {

        boolean onRecordTouch(View v, MotionEvent event);

        void onSendText(String content);

        boolean onEditLongClick();

        void onKeyboardStateChanged();

        void onPhotoSelected();

        void onVideoSelected();

        void onProgramSelected();

        void onTakePicSelected();

        void onMaterialCenterSelected();

        void onLocationSelected();

        void onActivitySelected();

        void onCouponSelected();

        void onPersonalCardSelected();

        void onMallSelected();

        void onVrSelected();

        void onPointsMallSelected();

    }
}
