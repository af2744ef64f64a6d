/*
 * Hosts two ClientClaimFragment pages in a tabbed ViewPager: the first is given claim status
 * "false" and the second "true". Selecting a page posts a delayed message to a static handler.
 * After 100 ms, the handler tells that page's fragment to start refreshing. Starting a drag
 * cancels any pending message, so swiping past a page does not refresh it. The handler holds the
 * activity weakly, and onDestroy empties it.
 */
package com.ixteren.chat.claimo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.TabPagerAdapter;

import java.lang.ref.WeakReference;

/**
 * 导购客户认领页面,可认领的客户
 */
public class ClientClaimActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_claim)
    ViewPager mViewPager;
    ClientClaimFragment unclaimedFragment = new ClientClaimFragment();
    ClientClaimFragment claimedFragment = new ClientClaimFragment();
    TabPagerAdapter adapter;
    private Handler handler = new ActivityHandler(this);

    @Override
    protected int createPresenter() {
        return R.layout.activity_client_claim_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        unclaimedFragment.setClaimStatus("false");
        claimedFragment.setClaimStatus("true");
        // Fragments and titles are paired by array index, so tab 0 is the unclaimed list and tab 1
        // the claimed list.
        adapter = new TabPagerAdapter(
                getSupportFragmentManager(),
                new Fragment[]{unclaimedFragment, claimedFragment},
                new String[]{getString(R.string.guide_claim_client_not), getString(R.string.guide_claim_client_already)});
        mViewPager.setAdapter(adapter);
        // With only two pages, this keeps both fragments alive, so the handler's fragment fields
        // stay attached while the other tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {//选择未认领客户列表
                    // What 101 refreshes the first page and 102 the second. If a drag starts
                    // within the 100 ms, the message is removed before it runs.
                    handler.sendEmptyMessageDelayed(101, 100);
                } else {//选择已认领客户列表
                    handler.sendEmptyMessageDelayed(102, 100);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING && handler != null) handler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops a delayed refresh from reaching the fragments after the
        // activity is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);//清理handler
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The class is static and holds the activity through a WeakReference, so queued messages do
     * not keep the activity from being collected.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ClientClaimActivity> activityRef;

        ActivityHandler(ClientClaimActivity activity) {
            this.activityRef = new WeakReference<ClientClaimActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message refreshes only the fragment that belongs to its code.
            ClientClaimActivity activity = activityRef.get();
            switch (msg.what) {
                case 101:
                    if (activity.unclaimedFragment != null) {
                        activity.unclaimedFragment.setRefreshing(true);
                    }
                    break;
                case 102:
                    if (activity.claimedFragment != null) {
                        activity.claimedFragment.setRefreshing(true);
                    }
                default:
                    break;
            }
        }
    }
}
