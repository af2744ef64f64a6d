/*
 * Search screen for picking a place. On start it asks the presenter for places near the point
 * passed from the map screen. Typing schedules a keyword search through SearchHandler, 500 ms
 * after the last edit, so only the final text of a burst is sent. The presenter answers through
 * showResults and setLoadingState: the first page creates the adapter, later pages are appended,
 * and reaching the list end asks for the next page via searchPoi. Tapping a result returns it as
 * the activity result and closes the screen.
 */
package com.bellazo.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.LocationSearchResultAdapter;
import com.bellazo.im.ui.contract.LocationSearchContract;
import com.bellazo.im.ui.entity.LocationMapToSearchEntity;
import com.bellazo.im.ui.entity.LocationSearchResultEntity;
import com.bellazo.im.ui.utils.ActivityStack;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements the contract's view interface so that the presenter calls back into this activity
 * with results and paging state.
 */
public class LocationSearchActivity extends BaseAppCompatActivity implements TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        LocationSearchContract.LocationSearchView {

    @BindView(R.id.edit_search)
    EditText mSearchEdt;
    @BindView(R.id.txt_cancel)
    TextView mSearchCancelTv;
    @BindView(R.id.img_del)
    ImageView mSearchClearIv;
    @BindView(R.id.rv_asl_search_result)
    RecyclerView mResultRv;

    /**
     * Null until the first showResults call; showLoading quietly skips while it is null.
     */
    private LocationSearchResultAdapter adapter;

    /**
     * SearchHandler holds the activity only through a WeakReference, and onDestroy drops its
     * pending messages.
     */
    private Handler handler = new SearchHandler(this);

    /**
     * loadingView and emptyView are inflated once in initViews and swapped in as the adapter's
     * empty view. The loading view shows while a keyword search is pending; the tip view shows
     * when a finished search for non-empty text returned nothing.
     */
    private View loadingView;
    private View emptyView;

    @Override
    public ViewMarker createView() {
        // The base class pairs this view with the presenter from createPresenter.
        return getSearchView();
    }

    @Override
    public PresenterMarker createPresenter() {
        return createSearchPresenter();
    }

    public LocationSearchContract.LocationSearchPresenter createSearchPresenter() {
        return new com.bellazo.im.ui.presenter.LocationSearchPresenter();
    }

    public LocationSearchContract.LocationSearchView getSearchView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this, this.getClass());
        setContentView(AppResources.LayoutRes.activity_search_location);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews() {
        //搜索框的键盘搜索键点击回调
        mSearchEdt.setOnEditorActionListener(this);
        mSearchEdt.setHint(AppResources.StringRes.search_location_hint);

        //搜索取消
        mSearchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationSearchActivity.this.finish();
            }
        });

        //搜索框清空按钮
        mSearchClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdt.setText("");
                clearSearchResults();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // A color resource is loaded as the divider drawable between result rows.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, AppResources.ColorRes.divider_horizontal));
        mResultRv.addItemDecoration(dividerItemDecoration);
        mResultRv.setLayoutManager(layoutManager);

        // Inflated with no parent; the adapter attaches it later through setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_empty_layout, null);
        TextView tipTv = (TextView) emptyView.findViewById(AppResources.IdRes.tv_iiel_tip);
        tipTv.setText(getText(AppResources.StringRes.empty_location_tip));

        loadingView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.include_im_loading_view, null);

        //接收地图页面通过intent传递过来的数据对象，检索附近的地理位置
        LocationMapToSearchEntity entity = getIntent().getParcelableExtra("intern_key_bundle_info");
        ((LocationSearchContract.LocationSearchPresenter) getPresenter()).searchNearby(entity);

    }

    private void clearSearchResults() {
        // The adapter's empty view is cast to ViewGroup and emptied, which detaches whichever
        // loading or tip view was placed inside it, and is then hidden.
        View emptyView = adapter.getEmptyView();
        if (emptyView != null) {
            ((ViewGroup) emptyView).removeAllViews();
            emptyView.setVisibility(View.GONE);
        }
        // 10 equals SearchHandler.MSG_KEY_WORD, so any pending keyword search is dropped.
        handler.removeMessages(10);
        // Clears the adapter's backing list in place; results that arrive later are appended to
        // the now-empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResults(ArrayList<LocationSearchResultEntity> results) {
        // The first page creates the adapter and wires load-more and item clicks; every later page
        // is appended with addData.
        if (adapter == null) {
            adapter = new LocationSearchResultAdapter(getContext(), AppResources.LayoutRes.item_location_map_result, results);
            adapter.setOnLoadMoreListener(this, mResultRv);
            mResultRv.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.addData(results);
        }
    }

    @Override
    public void setLoadingState(boolean hasMore, boolean success) {
        // On success with more pages, load-more is re-enabled and this page is marked done. With
        // no more pages, loadMoreEnd(true) hides the end footer. On failure the footer switches to
        // its failed state.
        if (success) {
            if (hasMore) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            adapter.loadMoreFail();
        }

        String kw = mSearchEdt.getText().toString();
        //数据为空的时候就显示空布局
        if (adapter.getData().size() == 0 && !TextUtils.isEmpty(kw)) {
            adapter.setEmptyView(emptyView);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    @OnTextChanged(value = R.id.edit_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Non-empty text shows the loading view and queues a search; clearing the box cancels the
        // queued search and empties the list.
        if (!TextUtils.isEmpty(s)) {
            showLoading();

            scheduleSearch(s);
        } else {
            handler.removeMessages(SearchHandler.MSG_KEY_WORD);
            clearSearchResults();
        }
    }

    private void showLoading() {
        if (adapter != null) {
            adapter.setEmptyView(loadingView);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void scheduleSearch(Editable s) {
        // Each edit replaces any queued search. For example, typing four letters 100 ms apart
        // sends one search for the full word, 500 ms after the last letter.
        Message msg = handler.obtainMessage();
        msg.what = SearchHandler.MSG_KEY_WORD;
        // The text is copied into a String so that later edits to the Editable cannot change the
        // queued keyword.
        msg.obj = s.toString();
        handler.removeMessages(SearchHandler.MSG_KEY_WORD);
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onItemClick(BaseQuickAdapter helper, View view, int position) {
        //取出数据对象，作为结果返回
        if (position < adapter.getData().size()) {
            LocationSearchResultEntity locationEntity = adapter.getData().get(position);
            if (locationEntity != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen result under this key.
                bundle.putParcelable("key_search_location_result", locationEntity);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        ((LocationSearchContract.LocationSearchPresenter) getPresenter()).searchPoi();
    }

    private static class SearchHandler extends Handler {
        public static final int MSG_KEY_WORD = 10;

        WeakReference<LocationSearchActivity> activityRef;

        SearchHandler(LocationSearchActivity activity) {
            activityRef = new WeakReference<LocationSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationSearchActivity activity = activityRef.get();

            switch (msg.what) {
                case MSG_KEY_WORD:
                    // The keyword arrives as the String copied in scheduleSearch.
                    String s = (String) msg.obj;
                    ((LocationSearchContract.LocationSearchPresenter) activity.getPresenter()).searchKeyword(s);

                    break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send action or an Enter key press triggers the same debounced search. The event
        // is consumed even when the box is empty and nothing is scheduled.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            Editable s = mSearchEdt.getText();
            if (!TextUtils.isEmpty(s)) {
                scheduleSearch(s);
            }

            return true;
        }
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
