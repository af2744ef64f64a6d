/*
 * Provides a comment entry bar with an emoji panel that takes turns with the soft keyboard.
 * showCommentInput must run before the methods that use the input manager or the container view.
 * It stores the container whose height gets locked, registers the edit text listeners, fetches the
 * InputMethodManager and hides the bar. The emoji and keyboard buttons swap between panel and
 * keyboard, freezing the container's height during the swap and restoring its weight 200 ms later.
 * Sending clears the text, hands it with the current CommentConfig to the OnCommentSendListener
 * and hides the bar. setExpressionData fills the emoji pager and its tabs.
 */
package com.bellazo.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.ExpressionPagerAdapter;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.ImCommentInfoDto;
import com.bellazo.im.ui.utils.AppSettings;
import com.bellazo.im.ui.utils.CommentConfig;
import com.bellazo.im.ui.utils.DensityUtils;
import com.bellazo.im.ui.utils.KeyboardUtil;
import com.bellazo.im.ui.view.fragment.EmojiFragment;
import com.bellazo.im.ui.view.fragment.ExpressionFragment;
import com.bellazo.im.ui.widget.emojicon.Emojicon;
import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;

import java.util.List;

public class CommentInputView extends LinearLayout implements EmojiFragment.OnEmojiClickListener {

    @BindView(R.id.et_sendmessage)
    EditText mMessageEdt;

    /** 发送按钮 */
    @BindView(R.id.btn_send)
    Button mSendBtn;

    @BindView(R.id.ll_more)
    LinearLayout mMoreLayout;

    @BindView(R.id.tl_face_container)
    TabLayout mFaceContainerTl;

    @BindView(R.id.emoji_viewpager)
    ViewPager mEmojiVp;

    @BindView(R.id.ll_emoji)
    LinearLayout mEmojiLayout;

    /** 显示表情图标按钮 */
    @BindView(R.id.btn_emoticons_normal)
    Button mEmoticonsNormalBtn;

    /** 显示键盘按钮 */
    @BindView(R.id.btn_keyboard)
    Button mEmoticonsCheckedBtn;

    private Context context;
    private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;
    /**
     * Recorded the first time showMoreLayout measures an open keyboard; later measurements do not
     * overwrite it.
     */
    private int softInputHeight;

    private OnCommentSendListener inputViewListener;
    private CommentConfig commentConfig;


    /**
     * When true, the next text change rebuilds the whole text through EmojiconHandler;
     * afterTextChanged clears the flag before rebuilding.
     */
    private boolean emojiPending;

    /**
     * Container passed to showCommentInput; its layout params are cast to
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private View inputContainerView;

    private List<ExpressionPackageEntity> expressionPackages;
    private ExpressionPagerAdapter expressionAdapter;
    /**
     * Receives the edit text's touch events that handleEditTouch does not take; its return value
     * decides whether the edit text's own touch handling is skipped.
     */
    private GestureDetector gestureDetector;


    /**
     * Only long press is overridden, with an empty body.
     */
    private class InputGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public void onLongPress(MotionEvent e) {
        }
    }


    public CommentInputView(Context context) {
        super(context);
        init(context);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With no commentInfo, the hint is the generic comment prompt. Otherwise it is the reply
     * prompt formatted with the nickname, falling back to the username when the nickname is empty.
     * For example, nickname "" and username "u1" format the prompt with "u1". If both are empty,
     * the empty nickname is used.
     */
    private void setMessageEdtHint(CommentConfig config){
        ImCommentInfoDto commentInfo = config.commentInfo;
        if (commentInfo == null) mMessageEdt.setHint(
                context.getResources().getString(AppResources.StringRes.ppw_comment));
        else{
            String nickname = commentInfo.getNickname();
            String username = commentInfo.getUsername();
            if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(username)) nickname = username;
            String expectedSay = context.getResources().getString(AppResources.StringRes.reply_someone,nickname);
            mMessageEdt.setHint(expectedSay);
        }
    }

    /**
     * config must be non-null, because its commentInfo is read at once. It is also the value later
     * passed to the send listener.
     */
    public void setCommentConfig(CommentConfig config) {
        commentConfig = config;
        setMessageEdtHint(config);
    }

    /**
     * 显示表情布局
     */
    private void showMoreLayout() {
        // When the keyboard is open, its live height sizes the panel so the panel takes its place
        // at the same size. When the keyboard is closed, the height stored in AppSettings is used
        // instead.
        int supportHeight = getSupportSoftInputHeight();
        if (supportHeight == 0) {
            supportHeight = AppSettings.getKeyboardHeight();
        } else {
            if (softInputHeight == 0){
                softInputHeight = supportHeight;
            }
        }
        // Besides making the bar visible, this hides the keyboard through the input manager, so
        // showCommentInput must already have run.
        setInputVisibility(VISIBLE);

        mMoreLayout.getLayoutParams().height = supportHeight;

        // On one specific device brand and model, the panel gets an extra 48 dp, converted to
        // pixels by DensityUtils.
        int statusBarHeight = DensityUtils.dp2px(getContext(),48.0F);
        if (Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("MIX 2")){
            ViewGroup.LayoutParams params = mMoreLayout.getLayoutParams();
            params.height += statusBarHeight;
        }

        mMoreLayout.setVisibility(VISIBLE);
    }

    public void init(Context context) {

        this.context = context;

        layoutInflater = LayoutInflater.from(getContext());
        // Inflates into this view itself and binds the annotated fields against it, so every
        // @BindView id must exist in that layout.
        View view = layoutInflater.inflate(AppResources.LayoutRes.view_input_circle_edit, this);
        ButterKnife.bind(view);

        gestureDetector = new GestureDetector(context,new InputGestureListener());
    }



    public void showCommentInput(Activity activity, View container) {
        inputContainerView = container;
        setupListeners();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is why lockInputHeight
        // pins the container's height during swaps. STATE_ALWAYS_HIDDEN keeps the keyboard closed
        // when the window gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setInputVisibility(GONE);
    }


    public void setInputViewListener(OnCommentSendListener commentSendListener) {
        inputViewListener = commentSendListener;
    }



    /**
     * Returns true when the emoji panel was showing and has been closed without opening the
     * keyboard, with the emoji button restored. Returns false when nothing was shown, letting the
     * caller tell whether anything was closed.
     */
    public boolean hideExtendPanel() {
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
     * 点击表情按钮
     */
    @OnClick(R.id.btn_emoticons_normal)
    void onEmoticonsNormalBtnClick() {
        // 隐藏表情按钮，显示键盘按钮
        mEmoticonsCheckedBtn.setVisibility(VISIBLE);
        mEmoticonsNormalBtn.setVisibility(GONE);

        // With the keyboard closed, the panel simply opens. With it open, the container height is
        // frozen first; showMoreLayout then hides the keyboard and shows the panel in its place,
        // and the weight is restored 200 ms later.
        if (!isSoftInputShown()) { // no soft input
            // 显示表情
            showEmojiLayout();
            showMoreLayout();
        } else {
            lockInputHeight();
            // 显示输入更多布局
            showMoreLayout();
            resetInputWeight();
        }
    }

    /**
     * Reverse swap: freeze the container, close the panel and request the keyboard, then restore
     * the weight. If the panel is not shown, hideMoreLayout does nothing and no keyboard is
     * requested.
     */
    @OnClick(R.id.btn_keyboard)
    void onRightKeyBoardBtnClick() {
        mEmoticonsCheckedBtn.setVisibility(GONE);
        mEmoticonsNormalBtn.setVisibility(VISIBLE);

        mMessageEdt.requestFocus();

        lockInputHeight();
        hideMoreLayout(true);
        resetInputWeight();
    }

    /** 点击发送 */
    @OnClick(R.id.btn_send)
    void onSendBtnClick() {
        // 获得输入框内容
        String message = mMessageEdt.getText().toString();
        // 清空输入框内容
        mMessageEdt.setText("");
        // setInputViewListener must have been called before the send button is tapped. The text
        // was read before clearing, so the listener gets what the user typed.
        inputViewListener.onCommentSend(commentConfig,message);
        // Also resets the emoji buttons, closes the panel and hides the keyboard.
        setInputVisibility(GONE);
    }


    /**
     * setup the input listener callbacks before showing the input.
     */
    private void setupListeners(){
        mMessageEdt.requestFocus();
        mMessageEdt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On finger-up with the panel open, handleEditTouch swaps the panel for the
                // keyboard. Returning false then lets the edit text handle the touch normally, for
                // example to place the cursor. All other events go to the gesture detector.
                if (event.getAction() == MotionEvent.ACTION_UP && handleEditTouch()){
                    return false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });

        mMessageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // afterTextChanged sets the final enabled state from the new text, so an empty
                // field leaves the send button disabled.
                mSendBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the whole content with the emoji-rendered version of itself, then
                // clears the flag first so the rebuild's own change does not trigger another
                // rebuild.
                if (emojiPending) {
                    emojiPending = false;
                    Spannable smiled = EmojiconHandler.buildEmojiconText(getContext(),s);
                    s.clear();
                    s.append(smiled);
                }
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                mSendBtn.setEnabled(!isEmpty);
            }
        });
    }

    /**
     * 处理输入框点击事件
     */
    private boolean handleEditTouch() {
        // Returns true only when the emoji panel was open and has been replaced by the keyboard;
        // the emoji buttons are reset in every case.
        boolean result = false;
        if (!mEmoticonsNormalBtn.isShown()) {
            mEmoticonsCheckedBtn.setVisibility(GONE);
            mEmoticonsNormalBtn.setVisibility(VISIBLE);
        }
        if (mMoreLayout.isShown()) {
            lockInputHeight();
            hideMoreLayout(true);
            resetInputWeight();
            result = true;
        }
        return result;
    }


    /**
     * GONE also resets the emoji buttons and closes the panel without opening the keyboard. Every
     * call hides the keyboard, using the manager fetched in showCommentInput.
     */
    public void setInputVisibility(int visibility){

        if (visibility == GONE){
            mEmoticonsCheckedBtn.setVisibility(GONE);
            mEmoticonsNormalBtn.setVisibility(VISIBLE);
            hideMoreLayout(false);
        }

        inputMethodManager.hideSoftInputFromWindow(mMessageEdt.getWindowToken(), 0);
        setVisibility(visibility);
    }


    /**
     * 隐藏更多布局，可选弹出键盘
     */
    private void hideMoreLayout(boolean showKeyboard) {
        // isShown is false whenever this bar or any ancestor is hidden; in that case the panel
        // keeps its visibility and no keyboard is requested.
        if (mMoreLayout.isShown()) {
            mMoreLayout.setVisibility(GONE);
            if (showKeyboard) showKeyboard();
        }
    }

    /**
     * After a 200 ms delay, gives the container a weight of 1 again, undoing the zero weight set
     * by lockInputHeight.
     */
    private void resetInputWeight() {
        mMessageEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputContainerView.getLayoutParams();
                lp.weight = 1.0F;
            }
        }, 200L);
    }


    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Acts only when no keyboard is measured. The request is posted so it runs after the focus
        // change above has been processed.
        if (!isSoftInputShown()) {
            // 输入框显示焦点
            mMessageEdt.requestFocus();
            // 弹出键盘
            mMessageEdt.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(mMessageEdt, 0);
                }
            });
            setVisibility(VISIBLE);
        }
    }


    /**
     * 锁定输入栏高度
     */
    private void lockInputHeight() {
        // Pins the container at its current pixel height and removes its weight, so it keeps its
        // size while the window is resized by the keyboard opening or closing.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputContainerView.getLayoutParams();
        lp.height = inputContainerView.getHeight();
        lp.weight = 0.0F;
    }


    //是否正在显示键盘
    private boolean isSoftInputShown() {
        // A keyboard counts as shown whenever KeyboardUtil reports a positive height.
        return getSupportSoftInputHeight() != 0;
    }


    private void showEmojiLayout() {
        mEmojiLayout.setVisibility(VISIBLE);
    }



    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        // The cast requires this view's context to be an Activity; negative heights are clamped to
        // 0.
        int intHeight = KeyboardUtil.getKeyboardHeight((Activity) getContext());

        if (intHeight < 0){
            intHeight = 0;
        }

        return intHeight;
    }






    /**
     * The first call creates the pager adapter with this view as the emoji click listener; later
     * calls only notify the existing adapter. getContext must be an AppCompatActivity, for its
     * fragment manager.
     */
    public void setExpressionData(List<ExpressionPackageEntity> expressionPackages, ExpressionFragment.OnExpressionClickListener expressionClickListener) {

        this.expressionPackages = expressionPackages;
        if (expressionAdapter == null) {
            expressionAdapter = new ExpressionPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager(), this.expressionPackages, this, expressionClickListener);
        } else {
            expressionAdapter.notifyDataSetChanged();
        }

        // Adds dividers above and between the panel's children, drawn with the horizontal divider
        // color.
        mEmojiLayout.setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE);
        mEmojiLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.ColorRes.divider_horizontal));

        setupEmojiTabs();
    }


    @Override
    public void onDeleteClick() {
        deleteLastCharacter(mMessageEdt);
    }

    @Override
    public void onEmojiClick(Emojicon emojicon) {
        insertEmojicon(emojicon);
    }



    /**
     * Links the tabs to the pager and then, in a posted runnable, gives each tab a custom icon.
     * One tab is expected per expression package, all using the same icon. expressionPackages must
     * already be set by setExpressionData.
     */
    public void setupEmojiTabs() {
        if (expressionAdapter != null) {
            mEmojiVp.setAdapter(expressionAdapter);
            mFaceContainerTl.setupWithViewPager(mEmojiVp);
        }
        mEmojiVp.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab[] tabs = new TabLayout.Tab[expressionPackages.size()];
                for (int i = 0; i < tabs.length; i++) {
                    // getTabAt returns null when fewer tabs exist than packages; those slots get
                    // no icon.
                    tabs[i] = mFaceContainerTl.getTabAt(i);
                    if (tabs[i] != null) {
                        int tabLogoRes = AppResources.DrawableRes.ic_wx_emoji;
                        tabs[i].setCustomView(createTabIcon(tabLogoRes));
                    }
                    styleTabDividers();
                }
            }
        });

    }

    private View createTabIcon(int iconRes) {
        View view = layoutInflater.inflate(AppResources.LayoutRes.item_expression_tab_logo, null);
        ImageView iconIv = view.findViewById(AppResources.IdRes.iv_ietl_logo);
        iconIv.setImageResource(iconRes);
        return view;
    }



    private void styleTabDividers() {
        // A TabLayout's first child is its tab strip LinearLayout; dividers are drawn between the
        // tabs and after the last one.
        LinearLayout tabStrip = (LinearLayout) mFaceContainerTl.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.ColorRes.divider_vertical));
    }


    private void deleteLastCharacter(EditText editText) {
        if (!TextUtils.isEmpty(editText.getText())) {
            // Dispatches a single DEL key-down, so the edit text deletes like a keyboard
            // backspace. Nothing happens on empty text.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }

    private void insertEmojicon(Emojicon emojicon) {
        // Only WX_EMOJI emojis with a code are inserted; any other type is ignored.
        if (emojicon.getType() == Emojicon.EmojiconType.WX_EMOJI && emojicon.getCode() != null) {
            String code = emojicon.getCode();

            Spannable emojiStr = EmojiconHandler.buildEmojiconText(getContext(), code);

            // current selection bounds of the input
            int start = mMessageEdt.getSelectionStart();
            int end = mMessageEdt.getSelectionEnd();

            Editable editableText = mMessageEdt.getText();

            // no selection: insert at the cursor
            if (start == end) {
                // With no selection, start is the cursor position and the rendered emoji text goes
                // there.
                editableText.insert(start, emojiStr);
            } else {
                // replace the selected text with the emoji
                editableText.subSequence(start,end);
                Editable editable = editableText.delete(start,end);
                // After delete, the selection end sits at start. For a selection 2..5 and 4-char
                // emoji text, it is inserted at 2 and the cursor is set to 6.
                editable.insert(mMessageEdt.getSelectionEnd(),emojiStr);
                mMessageEdt.setSelection(start + emojiStr.length());
            }
        }
    }




    /**
     * 分发触摸事件，主要处理Viewpager的滑动冲突问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaching this bar asks the emoji pager's ancestors, this view included, not
        // to intercept, so horizontal swipes stay with the pager. It is set again in
        // onInterceptTouchEvent because a ViewGroup clears this flag when a new gesture begins.
        mEmojiVp.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mEmojiVp.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }



    /**
     * Receives the config last given to setCommentConfig, or null if it was never set, together
     * with the text typed before the field was cleared.
     */
    public interface OnCommentSendListener {
        void onCommentSend(CommentConfig commentConfig, String sendContent);
    }
}
