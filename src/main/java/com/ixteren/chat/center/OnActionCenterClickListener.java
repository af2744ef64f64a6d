/*
 * Called when a row whose link URL is not empty is tapped.
 */
package com.ixteren.chat.center;

public interface OnActionCenterClickListener {

  void onActionCenterClick(ActionCenter actionCenter);

}
