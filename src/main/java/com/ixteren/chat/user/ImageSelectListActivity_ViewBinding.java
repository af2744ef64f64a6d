/*
 * Looks up the view with id view_title as an IMTitleBar and assigns it to the activity's title
 * field, failing if it is missing or of another type; unbind clears the field.
 */
package com.ixteren.chat.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ImageSelectListActivity_ViewBinding implements Unbinder {
    private ImageSelectListActivity target;

    public ImageSelectListActivity_ViewBinding(ImageSelectListActivity target, View source) {
        this.target = target;

        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", IMTitleBar.class);
    }

    @Override
    public void unbind() {
        ImageSelectListActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTitle = null;
    }
}
