/*
 * Binds ClientClaimActivity's tab layout and pager fields to views found by id. Clicks on the back
 * area go to onViewClicked through ButterKnife's debouncing listener, which ignores rapid repeat
 * taps. The back view is kept so unbind can detach its listener as well as null the fields. unbind
 * may be called only once.
 */
package com.ixteren.chat.claimo;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;

public class ClientClaimActivity_ViewBinding implements Unbinder {
  private ClientClaimActivity target;

  private View rlBack;

  public ClientClaimActivity_ViewBinding(final ClientClaimActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_claim, "field 'mViewPager'", ViewPager.class);
    View view;
    // The lookup throws if the back view is missing, naming onViewClicked as the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClientClaimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Clearing the listener drops the view's path back to the activity through the anonymous
    // listener.
    rlBack.setOnClickListener(null);
    rlBack = null;
  }
}
