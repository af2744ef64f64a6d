/*
 * Shows a searchable, letter-indexed list of members. Depending on the "chat_trace" intent flag,
 * it either returns the chosen member to the caller or opens a chat-trace screen for it. onCreate
 * reads the flag and the weixin_no extra, builds the views, shows the progress bar and asks
 * ChooseMemberPresenter to load from index 0. The presenter answers through showMembers or
 * showError. Search text goes to the presenter's filter, which calls showMembers with the matching
 * subset. The side bar gets its letters from the adapter's index callback, and picking a letter
 * scrolls the list.
 */
package com.ixteren.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ixteren.chat.R;
import com.ixteren.trace.all.TraceChatActivity;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.ui.adapter.ContactAdapter;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.im.ui.widget.SideBarForLetter;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChooseMemberActivity extends Activity {

    private RecyclerView recyclerView;
    private ContactAdapter adapter;
    private SideBarForLetter sideBar;
    private ContentLoadingProgressBar progressBar;
    private EditText searchInput;
    private ChooseMemberPresenter presenter;
    private View allButton;
    // 是否聊天追溯操作
    private boolean traceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_member);

        // 是否查看聊天追溯记录
        traceMode = getIntent().getBooleanExtra("chat_trace", false);
        String workingWeixinNo = getIntent().getStringExtra("weixin_no");

        // traceMode has to be read before initViews, which uses it for the all button's
        // visibility. initViews has to run before the next line, because it looks up the progress
        // bar.
        initViews();
        progressBar.setVisibility(View.VISIBLE);

        presenter = new ChooseMemberPresenter(this);
        presenter.loadMembers(workingWeixinNo, "0");
    }

    private void initViews() {

        allButton = findViewById(R.id.all);
        allButton.setVisibility(traceMode ? View.GONE : View.VISIBLE);

        searchInput = (EditText) findViewById(R.id.edit_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_fragment_contact);
        sideBar = (SideBarForLetter) findViewById(R.id.sidebar_view);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);

        IMTitleBar actionBar = (IMTitleBar) findViewById(R.id.action_bar);
        actionBar.setTextCenter(R.string.choose_member);
        actionBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ContactAdapter(this);

        sideBar.setOnTouchingLetterChangedListener(new SideBarForLetter.OnTouchingLetterChangedListener() {

            @Override
            public void onLetterSelected(String s) {

                scrollToLetter(s);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setContactClickListener(new ContactAdapter.ContactClickListener() {
            @Override
            public void onContactClick(View view, WxContactInfo contact) {

                if (traceMode) {
                    Intent intent = new Intent(ChooseMemberActivity.this, TraceChatActivity.class);
                    // The id passed here comes from the presenter, which parses it from the
                    // member's user id string.
                    intent.putExtra("kuick_user_id", contact.getId());
                    intent.putExtra("member_chose", contact);

                    startActivity(intent);
                } else {
                    Intent data = new Intent();
                    data.putExtra("member_chose", contact);
                    // In selection mode the caller receives the contact under "member_chose" with
                    // RESULT_OK, and this screen closes.
                    setResult(Activity.RESULT_OK, data);

                    ChooseMemberActivity.this.finish();
                }
            }
        });

        adapter.setIndexUpdateListener(new ContactAdapter.IndexUpdateListener() {
            @Override
            public void onIndexUpdated(String[] index) {

                // A null index leaves the side bar's previous letters in place.
                if (index != null) {
                    sideBar.setLetter(index);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit re-filters the members loaded so far. The presenter also stores the
                // text, so a load still in progress applies it when it finishes.
                presenter.filterMembers(s.toString());
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();

                // The only setter called on this placeholder contact is setMemberName, with the
                // company_data string; the caller gets it under the same "member_chose" key as a
                // real member.
                WxContactInfo info = new WxContactInfo();
                info.setMemberName(getString(R.string.company_data));
                data.putExtra("member_chose", info);
                setResult(Activity.RESULT_OK, data);

                ChooseMemberActivity.this.finish();
            }
        });

    }

    /**
     * Null or empty letters are ignored. "↑" scrolls to the very top. Any other letter scrolls to
     * the position the adapter reports for that index, and a result of -1 leaves the list where it
     * is.
     */
    public void scrollToLetter(String letter) {

        if (! TextUtils.isEmpty(letter)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if ("↑".equals(letter)) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                int position = adapter.getPositionForIndex(letter);
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    public void showMembers(List<WxContactInfo> members) {

        // Responses that arrive after the activity has started finishing are dropped.
        if (!isFinishing() && adapter != null) {

            adapter.setContacts(members);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showError(String error) {

        if (!isFinishing()) {

            progressBar.setVisibility(View.GONE);

            // Passing null clears the list. An empty error, which the presenter sends for a null
            // response body, shows no toast.
            adapter.setContacts(null);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showShortToast(error);
            }
        }
    }
}
