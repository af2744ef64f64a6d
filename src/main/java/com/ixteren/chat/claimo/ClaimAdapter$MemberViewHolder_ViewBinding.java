/*
 * Connects a ClaimAdapter.MemberViewHolder to the views of one inflated row. The constructor finds
 * each required view by id in the row and stores it in the holder's matching field. Later, unbind
 * nulls those fields so the holder no longer points at the row's views.
 */
package com.ixteren.chat.claimo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;

public class ClaimAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  private ClaimAdapter.MemberViewHolder target;

  public ClaimAdapter$MemberViewHolder_ViewBinding(ClaimAdapter.MemberViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or if its view is not of the requested
    // class. The quoted text names the field in that error.
    target.mCheckClient = Utils.findRequiredViewAsType(source, R.id.check_client, "field 'mCheckClient'", CheckBox.class);
    target.mRlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'mRlCheck'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.txt_client_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.client_add_date, "field 'mTvDate'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.client_photo, "field 'mAvatar'", ImageView.class);
    target.mTvAddClientClick = Utils.findRequiredViewAsType(source, R.id.client_add_click, "field 'mTvAddClientClick'", TextView.class);
    // The divider is stored as a plain View, so no class check is made for it.
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.mRlItemView = Utils.findRequiredViewAsType(source, R.id.rl_item_view, "field 'mRlItemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClaimAdapter.MemberViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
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
