/*
 * Connects AutoClaimActivity to its inflated layout. The constructor looks up each required view
 * by id, stores it in the activity's field, and routes clicks on the get-QR and switch views to
 * onViewClicked. unbind reverses this by nulling the fields and removing the listeners. It may run
 * only once; a second call throws IllegalStateException.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class AutoClaimActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes this field the marker that bindings are already cleared.
   */
  private AutoClaimActivity target;

  /**
   * Kept so that unbind can remove the click listeners after the activity's own fields are nulled.
   */
  private View getQrCodeView;
  private View switchView;

  public AutoClaimActivity_ViewBinding(final AutoClaimActivity target, View source) {
    this.target = target;

    View view;
    target.mQrCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQrCodeIv'", ImageView.class);
    // A missing view makes Butterknife throw; the description names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.tv_get_qrcode, "field 'mGetQrCodeTv' and method 'onViewClicked'");
    target.mGetQrCodeTv = Utils.castView(view, R.id.tv_get_qrcode, "field 'mGetQrCodeTv'", TextView.class);
    getQrCodeView = view;
    // Butterknife's debouncing listener suppresses rapid repeated clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHint = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_hint, "field 'mHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'mSwitchTv' and method 'onViewClicked'");
    target.mSwitchTv = Utils.castView(view, R.id.tv_switch, "field 'mSwitchTv'", TextView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_claim_title, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_claim, "field 'mViewPager'", AutofitHeightViewPager.class);
    target.mBroderFr = Utils.findRequiredViewAsType(source, R.id.fr_qrcode, "field 'mBroderFr'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'titleBar'", IMTitleBar.class);
  }

  @Override
  public void unbind() {
    AutoClaimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCodeIv = null;
    target.mGetQrCodeTv = null;
    // Once mHint is null, the activity's countdown methods stop rescheduling themselves.
    target.mHint = null;
    target.mSwitchTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBroderFr = null;
    target.titleBar = null;

    getQrCodeView.setOnClickListener(null);
    getQrCodeView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
