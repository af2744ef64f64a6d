/*
 * Wires TypeSelectActivity's fields and click handlers to its layout, as its @BindView and
 * @OnClick annotations declare, and undoes that on unbind. Each click listener is a ButterKnife
 * DebouncingOnClickListener, which ignores a second click that arrives in quick succession. The
 * send button is looked up once and serves both as the btnShare field and as the trigger for
 * onChooseClick.
 */
package com.bellazo.im.ui.view.grouping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellazo.im.AppResources;

public class TypeSelectActivity_ViewBinding implements Unbinder {
  private TypeSelectActivity target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners.
   */
  private View view2131689688;

  private View view2131689693;

  private View view2131689686;

  public TypeSelectActivity_ViewBinding(final TypeSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, AppResources.IdRes.btn_share_send, "field 'btnShare' and method 'onChooseClick'");
    target.btnShare = Utils.castView(view, AppResources.IdRes.btn_share_send, "field 'btnShare'", Button.class);
    view2131689688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClick(p0);
      }
    });
    target.mRecyLocal = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy_local_contact, "field 'mRecyLocal'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.txt_empty_tip, "field 'mEmptyText'", TextView.class);
    target.mAddMember = Utils.findRequiredViewAsType(source, AppResources.IdRes.lin_group, "field 'mAddMember'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_share_title, "field 'mTitleText'", TextView.class);
    // The add-member and back views have no field in the activity, only a click method, so only
    // this binding holds them.
    view = Utils.findRequiredView(source, AppResources.IdRes.txt_contact, "method 'onAddMember'");
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMember();
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes.tv_share_back, "method 'onShareBackClick'");
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TypeSelectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShare = null;
    target.mRecyLocal = null;
    target.mEmptyText = null;
    target.mAddMember = null;
    target.mTitleText = null;

    // Removing the listeners stops these views from calling into the released activity.
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
  }
}
