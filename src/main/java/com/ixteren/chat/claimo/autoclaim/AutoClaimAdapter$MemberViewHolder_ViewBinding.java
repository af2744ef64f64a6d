/*
 * Binds the views of one member row to the fields of AutoClaimAdapter.MemberViewHolder and
 * releases them again. The constructor looks up each view by id inside the given source view and
 * assigns it to the holder. unbind nulls the same fields so the holder no longer refers to them,
 * and it may succeed only once per binding.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;

public class AutoClaimAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private AutoClaimAdapter.MemberViewHolder target;

  public AutoClaimAdapter$MemberViewHolder_ViewBinding(AutoClaimAdapter.MemberViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: Utils.findRequiredViewAsType fails when the id is absent from
    // source, and the quoted field name is used in that failure message. The view_line lookup has
    // no type argument because its field is a plain View.
    target.mCheckClient = Utils.findRequiredViewAsType(source, R.id.check_client, "field 'mCheckClient'", CheckBox.class);
    target.mRlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'mRlCheck'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.txt_client_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.client_add_date, "field 'mTvDate'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.client_photo, "field 'mAvatar'", ImageView.class);
    target.mTvAddClientClick = Utils.findRequiredViewAsType(source, R.id.client_add_click, "field 'mTvAddClientClick'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.mRlItemView = Utils.findRequiredViewAsType(source, R.id.rl_item_view, "field 'mRlItemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AutoClaimAdapter.MemberViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckClient = null;
    target.mRlCheck = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mAvatar = null;
    target.mTvAddClientClick = null;
    target.line = null;
    target.mRlItemView = null;
  }
}
