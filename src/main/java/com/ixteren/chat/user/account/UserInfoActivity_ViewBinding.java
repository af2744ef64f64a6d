/*
 * Butter Knife view binding for `UserInfoActivity`. The constructor finds every required view by
 * id and stores it in the activity's fields. The avatar and gender views also get debouncing click
 * listeners that forward to the single `onViewClicked` handler, which branches on the view id.
 * `unbind` nulls every field, detaches both listeners and throws if the bindings were already
 * cleared, so it may run only once per binding.
 */
package com.ixteren.chat.user.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class UserInfoActivity_ViewBinding implements Unbinder{
    private UserInfoActivity target;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source){
        this.target = target;

        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", IMTitleBar.class);
        // One lookup serves both the field and the click handler; `castView` then checks that the
        // view is an `ImageView` before it is assigned.
        View view = Utils.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto' and method 'onViewClicked'");
        target.mImgPhoto = Utils.castView(view, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
        // Both clickable views are kept so `unbind` can remove their listeners; the views bound
        // only as fields need no such reference.
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                // Forwards to the shared handler, which decides what to do by comparing the view
                // id with `img_photo` and `txt_sex`.
                target.onViewClicked(v);

            }
        });
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
        target.mEditMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEditMobile'", TextView.class);
        target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        // The gender text is bound the same way as the avatar: as a field and as a click source
        // for `onViewClicked`.
        View view3 = Utils.findRequiredView(source, R.id.txt_sex, "field 'mTxtSex' and method 'onViewClicked'");
        target.mTxtSex = Utils.castView(view3, R.id.txt_sex, "field 'mTxtSex'", TextView.class);
        view4 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked(v);

            }
        });
        target.mEditCompany = Utils.findRequiredViewAsType(source, R.id.edit_company, "field 'mEditCompany'", TextView.class);
        target.mEditFromStore = Utils.findRequiredViewAsType(source, R.id.edit_from_store, "field 'mEditFromStore'", TextView.class);
        target.mTxtAccountPermisson = Utils.findRequiredViewAsType(source, R.id.txt_account_permisson, "field 'mTxtAccountPermisson'", TextView.class);
    }

    @Override
    public void unbind(){
        UserInfoActivity target = this.target;
        // A second call finds `target` already null and throws instead of clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTitle = null;
        target.mImgPhoto = null;
        target.mEditName = null;
        target.mEditMobile = null;
        target.mEditEmail = null;
        target.mTvArea = null;
        target.mTxtSex = null;
        target.mEditCompany = null;
        target.mEditFromStore = null;
        target.mTxtAccountPermisson = null;

        // Detaching the listeners drops the anonymous classes' references to the activity before
        // the view fields are released.
        view2.setOnClickListener(null);
        view2 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }

    private View view2;
    private View view4;
}
