/*
 * Butter Knife view binding for `AccountSafetyActivity`. The constructor looks up each required
 * view by id, assigns it to the activity's fields and wires the logout button to `onViewClicked`.
 * `unbind` reverses this, and it may run only once per instance.
 */
package com.ixteren.chat.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.common.widget.CustomTitleBar;

public class AccountSafetyActivity_ViewBinding implements Unbinder{
    private AccountSafetyActivity target;

    public AccountSafetyActivity_ViewBinding(AccountSafetyActivity target, View source){
        this.target = target;

        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", CustomTitleBar.class);
        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
        target.mTxtWxNo = Utils.findRequiredViewAsType(source, R.id.txt_wxNo, "field 'mTxtWxNo'", TextView.class);
        // This view is kept only as a local plus `view2`, not as an activity field; the debouncing
        // listener forwards clicks to `onViewClicked`.
        View view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        // Kept so `unbind` can detach the click listener later.
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked(v);

            }
        });
    }

    @Override
    public void unbind(){
        AccountSafetyActivity target = this.target;
        // A second `unbind` call finds `target` already null and throws, which prevents clearing
        // the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTitle = null;
        target.txtMobile = null;
        target.mTxtWxNo = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2.setOnClickListener(null);
        view2 = null;
    }

    private View view2;
}
