/*
 * Wires the client-info screen's views into ClientInfoActivity fields and sends clicks on eight
 * views to its single onViewClicked handler. The constructor looks up each required view by id in
 * the source view and casts it to the field's type. For each clickable view it keeps a private
 * reference so that unbind can later detach the listener. unbind is meant to run once after the
 * constructor: it nulls every injected field and listener, and a second call throws
 * IllegalStateException.
 */
package com.ixteren.chat.clientinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ClientInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, and that null also marks the bindings
   * as already cleared.
   */
  private ClientInfoActivity target;

  /**
   * These click-target views are held here only so that unbind can remove their listeners; of
   * them, only the time line view also gets a field in the activity.
   */
  private View viewTimeLine;

  private View viewRelRemark;

  private View viewRelPhone;

  private View viewRelPhoto;

  private View viewRelGroup;

  private View viewRelLabel;

  private View viewRelData;

  private View viewTvSendMsg;

  public ClientInfoActivity_ViewBinding(final ClientInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field description, if the id is missing from the
    // layout or the view has another type, so the layout must contain every id used below.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", IMTitleBar.class);
    target.ivClientIcon = Utils.findRequiredViewAsType(source, R.id.iv_client_icon, "field 'ivClientIcon'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'tvName'", TextView.class);
    // tvSex is looked up as an ImageView, so the activity field must be declared with that type
    // despite its prefix.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_client_sex, "field 'tvSex'", ImageView.class);
    target.tvWxNo = Utils.findRequiredViewAsType(source, R.id.tv_client_wx_no, "field 'tvWxNo'", TextView.class);
    target.tvWxNick = Utils.findRequiredViewAsType(source, R.id.tv_client_wx_nick, "field 'tvWxNick'", TextView.class);
    // The time line view is both stored in an activity field and made clickable, so it is found
    // once as a plain View and then cast.
    view = Utils.findRequiredView(source, R.id.time_line, "field 'timeLine' and method 'onViewClicked'");
    target.timeLine = Utils.castView(view, R.id.time_line, "field 'timeLine'", TextView.class);
    viewTimeLine = view;
    // Each listener is debounced, so a second click that arrives before the first has been
    // dispatched is dropped. All eight views share onViewClicked, which must tell them apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining clickable rows get no activity field; only the local reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rel_remark, "method 'onViewClicked'");
    viewRelRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_phone, "method 'onViewClicked'");
    viewRelPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_photo, "method 'onViewClicked'");
    viewRelPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_group, "method 'onViewClicked'");
    viewRelGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_label, "method 'onViewClicked'");
    viewRelLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_data, "method 'onViewClicked'");
    viewRelData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The send-message view is the last of the eight click targets and is wired the same way.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "method 'onViewClicked'");
    viewTvSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClientInfoActivity target = this.target;
    // Guards against unbinding twice; copying the target to a local before clearing the field lets
    // the rest of the method still reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.ivClientIcon = null;
    target.tvRemark = null;
    target.tvPhone = null;
    target.tvPhoto = null;
    target.tvGroup = null;
    target.tvLabel = null;
    target.tvData = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvWxNo = null;
    target.tvWxNick = null;
    target.timeLine = null;

    // Listeners are removed as well as references dropped, so the views no longer call back into
    // the released activity.
    viewTimeLine.setOnClickListener(null);
    viewTimeLine = null;
    viewRelRemark.setOnClickListener(null);
    viewRelRemark = null;
    viewRelPhone.setOnClickListener(null);
    viewRelPhone = null;
    viewRelPhoto.setOnClickListener(null);
    viewRelPhoto = null;
    viewRelGroup.setOnClickListener(null);
    viewRelGroup = null;
    viewRelLabel.setOnClickListener(null);
    viewRelLabel = null;
    viewRelData.setOnClickListener(null);
    viewRelData = null;
    viewTvSendMsg.setOnClickListener(null);
    viewTvSendMsg = null;
  }
}
