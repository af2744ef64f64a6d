/*
 * Binds the image preview screen's button, title bar and pager to fields of
 * ChatImagePreviewActivity. Button taps go to onCheckBigImageClick and pager selections go to
 * onPageSelected. The constructor keeps the button, the pager and the page listener in its own
 * fields, so that unbind, which may run only once, can detach both listeners after nulling the
 * activity's fields.
 */
package com.bellazo.im.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.im.AppResources;

public class ChatImagePreviewActivity_ViewBinding implements Unbinder {
  private ChatImagePreviewActivity target;

  private View checkImgView;

  private View contentPagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  public ChatImagePreviewActivity_ViewBinding(final ChatImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field and method when the id is missing; castView
    // throws likewise when the view is not a TextView.
    view = Utils.findRequiredView(source, AppResources.IdRes.tv_acip_check_img, 
        "field 'mCheckImgTv' and method 'onCheckBigImageClick'");
    target.mCheckImgTv = Utils.castView(view, AppResources.IdRes.tv_acip_check_img, 
        "field 'mCheckImgTv'", TextView.class);
    checkImgView = view;
    // Ignores a repeat click that arrives before the previous one was handled, so one tap starts
    // one full-image load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBigImageClick();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.ctb_acip_title,
        "field 'mTitleTv'", CustomTitleBar.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.vp_acip_content,
        "field 'mContentVp' and method 'onPageSelected'");
    target.mContentVp = Utils.castView(view, AppResources.IdRes.vp_acip_content,
        "field 'mContentVp'", ViewPager.class);
    contentPagerView = view;
    // Only page selection is forwarded; scroll progress and scroll-state changes are ignored.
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
    ChatImagePreviewActivity target = this.target;
    // Refuses a second call instead of acting on a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckImgTv = null;
    target.mTitleTv = null;
    target.mContentVp = null;

    checkImgView.setOnClickListener(null);
    checkImgView = null;
    ((ViewPager) contentPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    contentPagerView = null;
  }
}
