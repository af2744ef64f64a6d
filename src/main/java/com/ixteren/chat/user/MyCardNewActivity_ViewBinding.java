/*
 * Connects MyCardNewActivity's annotated fields to views in a layout and clears them again. The
 * constructor looks up each id under source, casts the view to the field's type and stores it in
 * the target. The share button also gets a debounced click listener that calls onViewClicked.
 * unbind undoes all of this once: it drops the target, nulls every field and removes the button's
 * listener, so it must follow the constructor and cannot run twice.
 */
package com.ixteren.chat.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.ixteren.chat.view.CircleImageView;
import com.bellazo.common.widget.CustomTitleBar;

public class MyCardNewActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; it is null afterwards, which is how a second unbind is detected.
     */
    private MyCardNewActivity target;

    /**
     * Kept only so that unbind can remove the click listener installed on the share button.
     */
    private View btnShareView;

    public MyCardNewActivity_ViewBinding(final MyCardNewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception quoting its description string if the id is absent
        // or the view has another type, so the layout must contain every one of these ids.
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", CustomTitleBar.class);
        target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", CircleImageView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
        target.mTxtShopName = Utils.findRequiredViewAsType(source, R.id.txt_shop_name, "field 'mTxtShopName'", TextView.class);
        target.mTxtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'mTxtRemark'", TextView.class);
        target.mTxtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'mTxtMobile'", TextView.class);
        target.mTxtShop = Utils.findRequiredViewAsType(source, R.id.txt_shop, "field 'mTxtShop'", TextView.class);
        target.mTxtShopAddr = Utils.findRequiredViewAsType(source, R.id.txt_shop_addr, "field 'mTxtShopAddr'", TextView.class);
        // The share button is found once and used both for the field and for the click wiring,
        // which is why its description names both.
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
        target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
        btnShareView = view;
        // Butterknife's debouncing listener drops a click that follows too closely on an earlier
        // one, so a quick double tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mLlCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mLlCard'", LinearLayout.class);
        target.mTxtSName = Utils.findRequiredViewAsType(source, R.id.txt_s_name, "field 'mTxtSName'", TextView.class);
        target.mTxtSPosition = Utils.findRequiredViewAsType(source, R.id.txt_s_position, "field 'mTxtSPosition'", TextView.class);
        target.mImgSPhoto = Utils.findRequiredViewAsType(source, R.id.img_s_photo, "field 'mImgSPhoto'", ImageView.class);
        target.mTxtSAddr = Utils.findRequiredViewAsType(source, R.id.txt_s_addr, "field 'mTxtSAddr'", TextView.class);
        target.mTxtSMobile = Utils.findRequiredViewAsType(source, R.id.txt_s_mobile, "field 'mTxtSMobile'", TextView.class);
        target.mTxtSFans = Utils.findRequiredViewAsType(source, R.id.txt_s_fans, "field 'mTxtSFans'", TextView.class);
        target.mTxtSPraise = Utils.findRequiredViewAsType(source, R.id.txt_s_praise, "field 'mTxtSPraise'", TextView.class);
        target.mTxtSSave = Utils.findRequiredViewAsType(source, R.id.txt_s_save, "field 'mTxtSSave'", TextView.class);
    }

    @Override
    public void unbind() {
        MyCardNewActivity target = this.target;
        // A second call finds target already null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTitle = null;
        target.mImgPhoto = null;
        target.mTxtName = null;
        target.mTxtShopName = null;
        target.mTxtRemark = null;
        target.mTxtMobile = null;
        target.mTxtShop = null;
        target.mTxtShopAddr = null;
        target.mBtnShare = null;
        target.mLlCard = null;
        target.mTxtSName = null;
        target.mTxtSPosition = null;
        target.mImgSPhoto = null;
        target.mTxtSAddr = null;
        target.mTxtSMobile = null;
        target.mTxtSFans = null;
        target.mTxtSPraise = null;
        target.mTxtSSave = null;

        // Removing the listener also drops the reference to the activity that the inner class
        // holds.
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
