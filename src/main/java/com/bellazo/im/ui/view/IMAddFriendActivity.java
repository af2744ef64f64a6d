/*
 * Lets the user look up another user by a typed id or phone number and add them as a friend. A
 * search sends a find request over the shared NettySocketManager connection, and the reply arrives
 * later through onMessage. onMessage then shows either a one-row result list or an error. Tapping
 * that row checks the local contact store off the main thread and opens either the
 * add-from-contact flow or PersonalProfileActivity. The listener registered in onCreate is removed
 * again in onDestroy.
 */
package com.bellazo.im.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.AppResources;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.adapter.SearchAddFriendAdapter;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.FindWxInfoReturn;
import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.MessageCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class IMAddFriendActivity extends AppCompatActivity implements NettySocketManager.MessageListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @BindView(R.id.recycler_contact)
    RecyclerView mRecyclerContact;
    @BindView(R.id.edit_search)
    EditText mEditSearch;
    @BindView(R.id.txt_friend_tip)
    TextView txtFriendTip;
    @BindView(R.id.ctb_add_friend)
    IMTitleBar mMustomTitleBar;

    /**
     * Created once in initViews. It only ever receives one-element lists from onMessage, so it
     * shows at most one result.
     */
    private SearchAddFriendAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_add_friend_search);
        // Binding must come before initViews, which dereferences every bound view.
        ButterKnife.bind(this);
        initViews();
        // Registered only after the views and adapter exist, so a reply reaching onMessage finds
        // them in place.
        NettySocketManager.getInstance().addListener(this);
    }

    private void initViews() {
        mMustomTitleBar.setTextCenter(AppResources.StringRes.add_friends);
        mMustomTitleBar.setLeftImageResource(AppResources.DrawableRes.ic_header_back);
        mMustomTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion reports 0 and
                // hides the old result and tip. A deletion can be a backspace or onDelClicked
                // clearing the field. Typing one character reports 1 and leaves them as they are.
                if (count == 0) {
                    txtFriendTip.setVisibility(View.GONE);
                    mRecyclerContact.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (adapter == null) {
            adapter = new SearchAddFriendAdapter(this);
        }
        mRecyclerContact.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerContact.setAdapter(adapter);
        // Both start hidden. searchFriend shows the tip, and onMessage decides which of the two
        // ends up visible.
        txtFriendTip.setVisibility(View.GONE);
        mRecyclerContact.setVisibility(View.GONE);
        mEditSearch.setHint(getString(AppResources.StringRes.qr_or_mobile));
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Go, Search and Next all start a search. Returning true marks the action handled,
                // so the keyboard's default handling of that key does not run.
                if (
                        actionId == EditorInfo.IME_ACTION_GO ||
                                actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_NEXT) {
                    searchFriend();
                    handled = true;
                }
                return handled;
            }
        });

        mEditSearch.setFocusable(true);
        mEditSearch.setFocusableInTouchMode(true);
        mEditSearch.requestFocus();

        // Tapping the result row hands its FindWxInfoReturn to checkLocalContact.
        adapter.setOnItemClickListener(new SearchAddFriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FindWxInfoReturn fwir) {
                checkLocalContact(fwir);
            }
        });
    }

    /**
     * 查询好友
     */
    private void searchFriend() {
        // Input is trimmed, so a field holding only spaces counts as empty and only shows a hint
        // toast without sending a request.
        String friendIDStr = mEditSearch.getText().toString().trim();
        if (TextUtils.isEmpty(friendIDStr)) {
            ToastUtil.showShortToastRes(AppResources.StringRes.hint_contact_search);
            return;
        } else {
            // The tip shows a loading text and any previous result is hidden until onMessage
            // answers.
            txtFriendTip.setText(getString(AppResources.StringRes.im_search_loading));
            txtFriendTip.setVisibility(View.VISIBLE);
            mRecyclerContact.setVisibility(View.GONE);
            String user = ImCore.getUserInfo().getMemberNoGuid();
            String token = ImCore.getUserInfo().getNoWx();
            // Sends the current user's member GUID and noWx value with the search text. The reply
            // comes back through onMessage, not here.
            NettySocketManager.getInstance().requestFindWxInfo(user, token, friendIDStr);
        }
    }

    @OnClick(2131689681)
    public void onDelClicked(View v) {
        // Setting empty text fires onTextChanged with count 0, which also hides the result list
        // and the tip.
        mEditSearch.setText("");
    }

    @Override
    public void onMessage(MessageCode code, Object msg) {

        // Runs for every message the manager delivers, whatever its code. The tip is hidden and
        // any LoadingDialog tied to this activity is dismissed before the code is checked.
        txtFriendTip.setVisibility(View.GONE);
        LoadingDialog.with((Object) this).dismiss();
        try {
            if (code == MessageCode.FindWxInfoReturn) {
                FindWxInfoReturn ret = (FindWxInfoReturn) msg;
                if (ret.isResult()) {
                    txtFriendTip.setVisibility(View.GONE);
                    mRecyclerContact.setVisibility(View.VISIBLE);
                    // A successful reply is wrapped in a one-element list, replacing whatever the
                    // adapter showed before.
                    List<FindWxInfoReturn> list = new ArrayList<>();
                    list.add(ret);
                    adapter.setResults(list);
                }else {
                    // A reply carrying this one result code shows its message as a long toast,
                    // leaving the tip hidden and the list unchanged. Every other failure shows the
                    // message in the tip and hides the list.
                    if ("102001".equals(ret.getCode())) {
                        ToastUtil.showLongToast(ret.getMessage());
                    } else {
                        txtFriendTip.setVisibility(View.VISIBLE);
                        txtFriendTip.setText(ret.getMessage());
                        mRecyclerContact.setVisibility(View.GONE);

                    }
                }
            }
        } catch (Exception e) {
            // A msg that is not a FindWxInfoReturn, or any exception while updating the views,
            // ends here with a generic error toast.
            e.printStackTrace();
            ToastUtil.showLongToastRes(AppResources.StringRes.error_client_info);
        }
    }

    /**
     * 跳转个人信息纠面
     */
    private void openProfile(FindWxInfoReturn ret) {
        // A null reply opens nothing. Otherwise the reply is passed to PersonalProfileActivity as
        // a Serializable under "qr_scan_result".
        if (ret != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("qr_scan_result", ret);
            IntentUtil.startActivityWithBundle(this, PersonalProfileActivity.class,
                    bundle, true);
        }
    }

    /**
     * 如果对方在联系人里，需要直接弹出添加好友界面：
     */
    private void checkLocalContact(FindWxInfoReturn ret) {

        // The lookup runs on the io scheduler and the result is handled on the main thread,
        // because both outcomes start activities. A contact found locally goes to the
        // add-from-contact flow. A missing one ends in openProfile, either through the null branch
        // or through the error consumer, since RxJava 2 map rejects a null value.
        Observable.just(ret.getNoWx())
                .map(new Function<String, WxContactInfo>() {
                    @Override
                    public WxContactInfo apply(String wxNo) {
                        return ChatContactDaoManager.queryWxContactInfo(wxNo);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WxContactInfo>() {
                    @Override
                    public void accept(WxContactInfo compSubsc) throws Exception {
                        if (compSubsc == null) {
                            openProfile(ret);
                        } else {
                            FriendRouter.addFriendFromContact(IMAddFriendActivity.this, compSubsc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any lookup failure falls back to the profile screen, so the tap still
                        // leads somewhere.
                        openProfile(ret);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addListener in onCreate, so replies stop reaching this activity once it is
        // destroyed.
        NettySocketManager.getInstance().removeListener(this);
    }
}
