/*
 * Builds a dropdown popup from an inflated header layout, lets callers attach click handlers to
 * its six option rows through chainable setters, and shows it beside a given anchor view. The
 * constructor inflates the layout and creates the PopupWindow once, so listeners can be set before
 * or after show(). dismiss() acts only while the popup is visible.
 */
package com.bellazo.im.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellazo.im.AppResources;

public class HeaderPopupMenu {

    private PopupWindow popupWindow;

    private View header;

    private ViewGroup scanContainer;

    private ViewGroup addFriendContainer;

    private ViewGroup claimFriendContainer;

    private ViewGroup userContainer;

    private ViewGroup momentsContainer;

    private ViewGroup chatContainer;

    private View anchor;

    /**
     * The anchor passed here is kept for show(), which places the popup from the anchor's width
     * and screen location.
     */
    public HeaderPopupMenu(Context context, View anchor) {
        header = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_im_header_pop, null, false);
        scanContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_vihp_scan_container);
        addFriendContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_vihp_add_friend_container);
        claimFriendContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_claim_friend_container);
        userContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_user_container);
        momentsContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_moments_container);
        chatContainer = (ViewGroup) header.findViewById(AppResources.IdRes.llyt_chat_container);

        this.anchor = anchor;

        // Width comes from a dimension resource and height wraps the content, so show() can read a
        // fixed width back from the PopupWindow.
        int width = context.getResources().getDimensionPixelSize(AppResources.dimen.im_header_pop_width);
        popupWindow = new PopupWindow(header, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(AppResources.StyleRes.popupAnimation);
    }

    public void show() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's right edge ends 20% of its own width short of the anchor's width; for
        // example, anchor width 1080 and popup width 400 give 1080 - 400 - 80 = 600. Vertically it
        // starts at the anchor's top on screen.
        int offsetX = (int) (anchor.getWidth() - popupWindow.getWidth() - popupWindow.getWidth() * 0.2);
        int offsetY = location[1];
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, location[1]);
    }

    /**
     * Each setter skips a row that the layout lacks and returns this, so calls can be chained.
     */
    public HeaderPopupMenu setScanClickListener(View.OnClickListener listener) {
        if(scanContainer != null) {
            scanContainer.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderPopupMenu setAddFriendClickListener(View.OnClickListener listener) {
        if(addFriendContainer != null) {
            addFriendContainer.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderPopupMenu setClaimFriendClickListener(View.OnClickListener listener) {
        if(claimFriendContainer != null) {
            claimFriendContainer.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderPopupMenu setUserClickListener(View.OnClickListener listener) {
        if(userContainer != null) {
            userContainer.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderPopupMenu setMomentsClickListener(View.OnClickListener listener) {
        if(momentsContainer != null) {
            momentsContainer.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderPopupMenu setChatClickListener(View.OnClickListener listener) {
        if(chatContainer != null) {
            chatContainer.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Does nothing if the popup was never shown or is already closed.
     */
    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
