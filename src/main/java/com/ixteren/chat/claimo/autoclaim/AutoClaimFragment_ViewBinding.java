/*
 * Looks up each of the fragment's bound views in the inflated layout and routes taps on the bottom
 * bar to onViewClicked through a debouncing click listener. unbind clears those fields and the
 * listener, and throws IllegalStateException if called a second time.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixteren.chat.R;

public class AutoClaimFragment_ViewBinding implements Unbinder {
    private AutoClaimFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View view2131690055;

    public AutoClaimFragment_ViewBinding(final AutoClaimFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerClientClaim = Utils.findRequiredViewAsType(source, R.id.recycler_client_claim, "field 'mRecyclerClientClaim'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mTxtCheckMore = Utils.findRequiredViewAsType(source, R.id.txt_check_more, "field 'mTxtCheckMore'", TextView.class);
        target.mLlClaimMore = Utils.findRequiredViewAsType(source, R.id.ll_claim_more, "field 'mLlClaimMore'", RelativeLayout.class);
        // One lookup serves both the mBottomMore field and the click handler; the message names
        // both so a missing id reports which bindings failed.
        view = Utils.findRequiredView(source, R.id.rl_bottom_view, "field 'mBottomMore' and method 'onViewClicked'");
        target.mBottomMore = Utils.castView(view, R.id.rl_bottom_view, "field 'mBottomMore'", RelativeLayout.class);
        view2131690055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSelectAllCb = Utils.findRequiredViewAsType(source, R.id.ck_select_all, "field 'mSelectAllCb'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AutoClaimFragment target = this.target;
        // Clearing target first makes a second call hit this check instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerClientClaim = null;
        target.mRefreshLayout = null;
        target.mTxtCheckMore = null;
        target.mLlClaimMore = null;
        target.mBottomMore = null;
        target.mSelectAllCb = null;

        view2131690055.setOnClickListener(null);
        view2131690055 = null;

    }
}
