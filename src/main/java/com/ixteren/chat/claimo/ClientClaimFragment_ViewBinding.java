/*
 * Finds the fragment's views by ID in the inflated layout and routes clicks on the bottom bar to
 * onViewClicked. Butter Knife's required-view lookups throw if an ID is missing or has the wrong
 * type. unbind clears every bound field and removes the click listener.
 */
package com.ixteren.chat.claimo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixteren.chat.R;

public class ClientClaimFragment_ViewBinding implements Unbinder {
  private ClientClaimFragment target;

  /**
   * Kept so unbind can remove the click listener after the target is released.
   */
  private View bottomView;

  public ClientClaimFragment_ViewBinding(final ClientClaimFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerClientClaim = Utils.findRequiredViewAsType(source, R.id.recycler_client_claim, "field 'mRecyclerClientClaim'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTxtCheckMore = Utils.findRequiredViewAsType(source, R.id.txt_check_more, "field 'mTxtCheckMore'", TextView.class);
    target.mLlClaimMore = Utils.findRequiredViewAsType(source, R.id.ll_claim_more, "field 'mLlClaimMore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom_view, "field 'mBottomMore' and method 'onViewClicked'");
    target.mBottomMore = Utils.castView(view, R.id.rl_bottom_view, "field 'mBottomMore'", RelativeLayout.class);
    bottomView = view;
    // Butter Knife's debouncing listener drops a click that follows another too quickly, which
    // limits repeated taps on the bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClientClaimFragment target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call is detected.
    this.target = null;

    target.mRecyclerClientClaim = null;
    target.mRefreshLayout = null;
    target.mTxtCheckMore = null;
    target.mLlClaimMore = null;
    target.mBottomMore = null;

    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
