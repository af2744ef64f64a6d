/*
 * Searches one customer's chat history by keyword and shows the matching messages page by page.
 * The keyword goes to a SearchChatLoader, which calls back into showResults, showNoResults and
 * setProgressVisible. The startIndex field is shared between the search triggers and showResults:
 * zero means a fresh search that replaces the list, and any other value means a further page that
 * is appended. Tapping a result opens the chat content screen for that message, and a
 * finishYourself result from any child screen closes this one and passes the flag on.
 */
package com.ixteren.trace.single;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteren.chat.R;
import com.ixteren.trace.single.date.ChooseDayActivity;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentIntentEntity;
import com.bellazo.im.ui.view.ChatContentActivity;

import java.util.List;

public class SearchChatActivity extends Activity {
    private EditText searchInput;
    private View clearButton;
    private View cancelButton;
    private TextView searchTip;
    private TextView noResultText;
    private View titleView;
    private View dateButton;
    private RecyclerView resultList;
    private SearchChatAdapter adapter;
    private SearchChatLoader loader;
    private View progressBar;
    /**
     * Offset sent with each request: 0 for a new search, otherwise the number of result rows
     * already shown. showResults reads it to choose between replacing and appending.
     */
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat);
        searchInput = (EditText) findViewById(R.id.edit_search);
        clearButton = findViewById(R.id.clear);
        cancelButton = findViewById(R.id.txt_cancel);
        searchTip = (TextView) findViewById(R.id.search_tip);
        noResultText = (TextView) findViewById(R.id.search_none);
        titleView = findViewById(R.id.search_title);
        dateButton = findViewById(R.id.date);
        resultList = (RecyclerView) findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        final String customerWx = getIntent().getStringExtra("customer_wx");

        String headAddress = getIntent().getStringExtra("head_address");
        String name = getIntent().getStringExtra("name");
        // The loader keeps this activity and the customer id, so every search it runs is limited
        // to this customer and reports back here.
        loader = new SearchChatLoader(this, customerWx);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchChatActivity.this, ChooseDayActivity.class);
                intent.putExtra("customer_wx", customerWx);
                // Uses the same request code as the chat content screen; onActivityResult treats
                // results from both alike.
                startActivityForResult(intent, 1000);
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
                // Typing shows the clickable search tip and the clear button in place of the title
                // and date button; emptying the field restores them.
                if (s.length() > 0) {
                    searchTip.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                    dateButton.setVisibility(View.INVISIBLE);
                    noResultText.setVisibility(View.INVISIBLE);
                } else {
                    searchTip.setVisibility(View.INVISIBLE);
                    clearButton.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    dateButton.setVisibility(View.VISIBLE);
                    noResultText.setVisibility(View.INVISIBLE);
                }
                // Any edit hides and empties the previous results, so a list never sits next to a
                // keyword it did not come from; a new search starts only from the keyboard action
                // or the tip.
                searchTip.setText(String.format(getString(R.string.search), s.toString()));
                resultList.setVisibility(View.INVISIBLE);
                adapter.clear();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which resets the views and clears the
                // list.
                searchInput.setText("");
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query; returning true consumes it, and
                // other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Resetting to 0 before searching makes showResults replace the list instead
                    // of appending to it.
                    startIndex = 0;
                    searchTip.setVisibility(View.INVISIBLE);
                    String input = searchInput.getText().toString().trim();
                    // A blank or whitespace-only keyword sends no request, so the list stays
                    // empty.
                    if (!TextUtils.isEmpty(input)) {
                        loader.search(input, startIndex);
                    }
                    return true;
                }
                return false;
            }

        });
        searchTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip runs the same steps as the keyboard search action.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                startIndex = 0;
                searchTip.setVisibility(View.INVISIBLE);
                String input = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    loader.search(input, startIndex);
                }
            }
        });

        adapter = new SearchChatAdapter(this, name, headAddress);
        adapter.setListener(new SearchChatAdapter.ItemListener() {
            @Override
            public void onMoreClick() {
                // The last row is the more row, so the offset equals the count of result rows:
                // with 20 results plus the more row, getItemCount is 21 and the next request
                // starts at 20.
                startIndex = adapter.getItemCount() - 1;
                // Because any edit clears the list, the current text is still the keyword that
                // produced the rows on screen.
                String input = searchInput.getText().toString().trim();
                loader.search(input, startIndex);
            }

            @Override
            public void onItemClick(SearchChatEntity entity) {
                Bundle bundle = new Bundle();
                ChatContentIntentEntity chatContentIntentEntity = new ChatContentIntentEntity();
                chatContentIntentEntity.setNoWx(customerWx);
                // The chat content screen gets the customer id, the shop and points-mall flags
                // from ImCore's user info, and the tapped message's create date.
                chatContentIntentEntity.setMallUser(ImCore.getUserInfo().isShowShop());
                // Points mall counts as shown only when its params exist and enable it; missing
                // params count as off.
                chatContentIntentEntity.setShowPointsMall(ImCore.getUserInfo().getPointsMallParams() != null && ImCore.getUserInfo().getPointsMallParams().isShowPointsMall());
                chatContentIntentEntity.setDate(entity.getCreateDate());
                chatContentIntentEntity.setKuickUserId(String.valueOf(ImCore.getUserInfo().getUser().getDealMember().getKuickUserId()));
                chatContentIntentEntity.setEntrance("key_search");
                bundle.putParcelable("key_chat_content_intent", chatContentIntentEntity);
                // Request code 1000 routes the result to onActivityResult, where the
                // finishYourself flag is handled.
                IntentUtil.startActivityForResultWithBundle(SearchChatActivity.this, ChatContentActivity.class, bundle, 1000);
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
    }


    /**
     * Called by the loader with a non-empty page. With startIndex 0 the list is replaced, adding
     * the more row on a full page; any other value appends the page after the rows already shown.
     */
    void showResults(List<SearchChatEntity> data) {
        if (startIndex == 0) {
            adapter.setItems(data);
        } else {
            adapter.appendItems(data);
        }
        noResultText.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        dateButton.setVisibility(View.INVISIBLE);
        resultList.setVisibility(View.VISIBLE);
    }

    void showNoResults() {
        // Called by the loader for an empty page or a failed request; the message repeats the
        // trimmed keyword through the search_none format string.
        String tip = String.format(getString(R.string.search_none), searchInput.getText().toString().trim());
        noResultText.setText(tip);
        noResultText.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        dateButton.setVisibility(View.INVISIBLE);
        resultList.setVisibility(View.INVISIBLE);
    }

    void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭聊天记录列表页的页面
        if (data != null && data.getBooleanExtra("finishYourself", false)) {
            // As in ChatDetailActivity, the flag is passed on with result code 211 and this screen
            // closes, whichever request the result answers.
            Intent intent = new Intent();
            intent.putExtra("finishYourself", true);
            setResult(211, intent);
            finish();
        }
    }
}
