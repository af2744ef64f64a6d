/*
 * Shows grouped WordsInfo lists of HuaShuInfo entries for the current user and returns the chosen
 * entry's content to the caller under the "word" extra with result code 2001. The presenter loads
 * the groups on create and on pull-to-refresh and answers through showWords. showWords refills the
 * adapter and deletes stored history entries whose code no longer appears in any group. A search
 * header opens HuaShuSearchActivity for a result; a pick made there arrives in onActivityResult
 * and is passed on with the same 2001 code.
 */
package com.bellazo.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteren.chat.R;
import com.bellazo.common.log.IntentUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.AppResources;
import com.bellazo.im.greendao.manager.HuaShuDaoManager;
import com.bellazo.im.ui.contract.WordsContract;
import com.bellazo.im.ui.adapter.HuaShuAdapter;
import com.bellazo.im.ui.presenter.WordsPresenter;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.im.ui.entity.WordsInfo;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.widget.IMTitleBar;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class HuaShuManagementActivity extends BaseAppCompatActivity implements WordsContract.WordsView {

    @BindView(R.id.ctb_acc_header)
    IMTitleBar mTitleBar;
    @BindView(R.id.speech_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private HuaShuAdapter adapter;
    private ExpandableListView expandableListView;

    /**
     * Must stay in the same order as the groups given to the adapter, because the child click
     * handler indexes it with the group and child positions the list reports.
     */
    private List<WordsInfo> wordsList = new ArrayList<>();

    @Override
    public ViewMarker createView() {
        return getViewImpl();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createPresenter5();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_huashu_management);
        ButterKnife.bind(this);
        // initViews runs before the load so the adapter exists when showWords arrives; the refresh
        // listener is attached afterwards, and no spinner is shown for this first load.
        initViews();
        //加载话术
        loadSpeechCraft(ImCore.getUserInfo().getMemberNoMerchant());
        setupRefresh();
    }

    private void initViews() {

        mTitleBar.setTextCenter(AppResources.StringRes.speechcraft_manager);
        mTitleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expandableListView = (ExpandableListView)findViewById(AppResources.IdRes.expandable_lv);

        LayoutInflater inflater = LayoutInflater.from(this);
        expandableListView.addHeaderView(inflater.inflate(AppResources.LayoutRes.include_layout_huashu_search, null));

        adapter = new HuaShuAdapter(this);
        expandableListView.setAdapter(adapter);
        findViewById(AppResources.IdRes.rl_msg_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2002 is matched in onActivityResult together with the search
                // screen's result code 2003.
                IntentUtil.startActivityForResult(HuaShuManagementActivity.this, HuaShuSearchActivity.class, 2002);
            }
        });

        //选择话术
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                WordsInfo wordsInfo = wordsList.get(groupPosition);
                HuaShuInfo huaShuInfo = wordsInfo.getWordsList().get(childPosition);
                String content = huaShuInfo.getContent();
                // A child with empty content is ignored and the screen stays open; returning false
                // leaves the list's default click handling in place.
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent();
                    intent.putExtra("word", content);
                    setResult(2001, intent);
                    finish();
                }
                return false;
            }
        });
    }

    private void setupRefresh() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((WordsContract.WordsPresenter) getPresenter()).onWordSelected(ImCore.getUserInfo().getMemberNoMerchant());
            }
        });
        mRefreshLayout.setColorSchemeResources(AppResources.color.name_color, AppResources.color.color_325fe6);
    }

    private void loadSpeechCraft(String vegaCode) {
        ((WordsContract.WordsPresenter) getPresenter()).onWordSelected(vegaCode);
    }

    public WordsContract.WordsPresenter createPresenter5() {
        return new WordsPresenter();
    }

    public WordsContract.WordsView getViewImpl() {
        return this;
    }

    @Override
    public void showWords(List<WordsInfo> wordsInfoList) {
        wordsList = wordsInfoList;
        if (wordsInfoList != null) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            // Setting the adapter again after setGroups makes the list rebuild itself from the new
            // groups.
            if (adapter != null) {
                adapter.setGroups(wordsInfoList);
                expandableListView.setAdapter(adapter);
            }

            //删除历史记录里已经删除了话术 - start
            if (wordsInfoList.size() > 0) {
                // Flattens every group's entries into one list so each history entry can be looked
                // up by code.
                List<HuaShuInfo> tempList = new ArrayList<>();
                for (WordsInfo infoList: wordsInfoList) {
                    List<HuaShuInfo> list = infoList.getWordsList();
                    for (HuaShuInfo huaShuInfo: list) {
                        tempList.add(huaShuInfo);
                    }
                }

                /* 遍历判断是否储存在话术列表上 */
                List<HuaShuInfo> historyList = HuaShuDaoManager.selectAllHistory();
                for (HuaShuInfo historyInfo: historyList) {
                    // index ends at 0 on a code match and otherwise at the flattened list's size;
                    // with 5 entries and no match it is 5, so the history entry is deleted. If
                    // every group is empty, index stays 0 and nothing is deleted.
                    int index = 0;
                    for (HuaShuInfo tempInfo: tempList) {
                        if (historyInfo.getCode().equals(tempInfo.getCode())) {
                            index = 0;
                            break;
                        }
                        index ++;
                    }
                    if (index > 0) {
                        HuaShuDaoManager.deleteItemHuaShuHistory(historyInfo);
                    }
                }
            }
            //- end
        }
    }

    @Override
    public void showMessage(String message) {
        // Stops the spinner on errors as well, so a failed refresh does not leave it running.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        ToastUtil.showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the search screen's pick to this screen's caller with result code 2001, the same
        // contract as a direct child click; a reply without extras is ignored and the screen stays
        // open.
        if (requestCode == 2002 && resultCode == 2003) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String words = bundle.getString("word");
                Intent intent = new Intent();
                intent.putExtra("word", words);
                setResult(2001, intent);
                finish();
            }
        }
    }
}
