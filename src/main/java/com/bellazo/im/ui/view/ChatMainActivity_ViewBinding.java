/*
 * Binds the main screen's bottom tab bar and view pager to fields of ChatMainActivity and forwards
 * each pager page selection to the activity's onPageSelected. The pager and the listener are kept
 * here so that unbind, which may run only once, can remove the exact listener it added after
 * nulling the activity's fields.
 */
package com.bellazo.im.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class ChatMainActivity_ViewBinding implements Unbinder {
  private ChatMainActivity target;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  public ChatMainActivity_ViewBinding(final ChatMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field when the id is missing or the view is of
    // another class.
    target.mBottomBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.tab_acm_bottom, "field 'mBottomBar'", PageNavigationView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.vp_acm_container, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, AppResources.IdRes.vp_acm_container, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // Only selections are forwarded; the scroll callbacks stay empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
  }

  @Override
  public void unbind() {
    ChatMainActivity target = this.target;
    // A second unbind fails here instead of touching a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.mViewPager = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    viewPagerView = null;
  }
}
